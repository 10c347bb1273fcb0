package rentevan.js.ParamTools;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javolution.util.FastMap;
import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/** 
 * A database of parameter objects.  This database maintains a list of parameters 
 * and allows for quick access to the parameters via the parameter's label. 
 */
public	class ParamDatabase implements Iterable<Param<?>>, Serializable, XMLSerializable {

   	private static final long serialVersionUID = -194866493580603428L;
   	
	/** Database of parameters. The keys are the labels associated with each 
	 *	parameter object. The parameter objects are the values. */

	// NOTE: The transient keyword excludes this field from default serialization
	private transient FastMap<String,Param<?>> theDB = new FastMap<String,Param<?>>();

	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------
	/** Simple accessors and mutators -----------------------------------------
	* 	These methods are more or less copies of those found in java.util.Map
	* 	and	provide a simple interface to the parameter database itself. */
	
	
	/** Return the number of parameter objects in this database. */
	public int size()
	{
		return theDB.size();
	}
	
	
	/** Return true if this parameter database contains no parameter objects. */
	public boolean isEmpty()
	{
		return theDB.isEmpty();
	}
	
	
	/** Return a set of labels for the parameters in this database. */
	public Set<String> keySet()
	{
		// Like any Map key set this is a view, so removing a label from it removes the parameter.
		return theDB.keySet();
	}
	
	
	/** Return true if this parameter database contains a parameter with the 
	 * 	specified label. */
	public boolean containsKey(String label)
	{
		return theDB.containsKey(label);
	}
	
	
	/** Retrieve the parameter from the parameter database with the specified 
	 * 	name.  Either returns the reference to that parameter (note that this 
	 * 	parameter should not be changed unless you use the set functions below)
	 *	or null if no parameter with the specified name is found in this database. */
	public Param<?> get(String label)
	{
		// Returns the stored object, not a copy.
		return theDB.get(label);
	}
	
	
	/** Add a new parameter to this database.  A parameter with the same label
	 * 	already in this database is replaced. 
	 * 	Returns the parameter returned by calling get(label) 
	 * 	BEFORE this method was called, which will be null if there was no 
	 * 	parameter with the specified label already in the database.
	 *
	 *	@param label The label to store the parameter under.
	 *	@param value The new parameter to be stored in this database.
	 */
	public Param<?> put(String label, Param<?> value)
	{
		// A parameter already stored under this label is replaced.
		return theDB.put(label, value);
	}


	/**
	 * Add all of the elements in the specified parameter database to this one.
	 *
	 *	@param pdb The parameter database to be appended to this one.
	 */
	public void putAll(ParamDatabase pdb)
	{
		// Labels from pdb overwrite matching labels here. Both databases then share the same Param
		// objects, and pdb itself is unchanged.
		theDB.putAll(pdb.theDB);
	}


	/**
	 * Delete the specified parameter from the database.  Returns the parameter
	 *	that was deleted or null if there was no parameter with the specified
	 *	label in the database.
	 *
	 *	@param label The label of the parameter to be deleted in this database.
	 * @return The specified parameter or null if it was not in the database.
	 */
	public Param<?> remove(String label)
	{
		return theDB.remove(label);
	}
	
	
	/** Remove all mappings from this parameter database. */
	public void clear()
	{
		theDB.clear();
	}
	
	
	/** Iterate over all of the Parameter objects contained in this Database.  
	 * 	Note that the remove method should be avoided during iteration since it
	 *	may result in a ConcurrentModificationException being thrown. */
	public Iterator<Param<?>> iterator()
	{
		// Iterates the map's value view, in the map's own order.
		return theDB.values().iterator();
	}
	
	
	/** 
	 * Return a Set containing all of the labels and values in this database. The
	 *	labels are the keys and the parameters are the values in the Map for each
	 *	entry in the Set.
	 *
	 * @return A Set containing all of the labels and values in this database.
	 */
	public Set<Map.Entry<String, Param<?>>> entrySet()
	{
		return theDB.entrySet();
	}

	
	/**
	 *	Nicer string formatting of this class.
	 */
	public String toString()
	{
		return theDB.toString();
	}
		
	
	/**
	 * Pretty print all of the parameters in this database to the specified
	 *  print stream.  This method is mainly intended for use in debugging.
	 */
	public void list(PrintStream out)
	{
		Param<?> aParam;
		
		// Print every parameter.
		Iterator<Param<?>> i = iterator();
		while (i.hasNext())
		{
			aParam = i.next();

			out.println(aParam.toString());
		}
	}	
	

	
	// -----------------------------------------------------------------
	// Custom serialization of the database, since the FastMap field is transient.

	/**
	 *	Writes out this database.
 	 * @sertag The serialized data for this class consists of, in order:<br>
 	 * 	<ul>
 	 * 		<li><code>int</code> - The number of parameters in this database.
 	 * </ul>
 	 * Following the above data, there is a list of the parameter objects in this 
 	 * 	parameter database.  The list contains:<br>
 	 * 	<code>Param</code> objects </sertag>
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// The map is transient, so this writes no parameters. The count and each parameter follow
		// it.
		out.defaultWriteObject();

		//	Write out the number of parameters in this database.
		int size = this.size();
		out.writeInt(size);
			
		//	Write out the parameters in the database.
		Param<?> theParam;
		for (Iterator<Param<?>> it = this.iterator(); it.hasNext(); ) {
			theParam = it.next();
			// Labels are not written. Each entry is re-keyed by the parameter's label when it is
			// read back.
			out.writeObject(theParam);
		}
	}


	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException 
	{
		// Reads must mirror writeObject: default fields, then the count, then that many
		// parameters.
		in.defaultReadObject();

		//	Create a new Parameter Database to hold the data in the file.
		theDB = new FastMap<String,Param<?>>();
		
		//	Read the number of labels in this list.
		int size = in.readInt();
		
		//	Read in all of the labeled parameters.
		for (int i=0; i<size; i++) {
			Param<?> theParam = (Param<?>)in.readObject();
			// Parameters with the same label collapse to the last one read, and a key that
			// differed from its label is not preserved.
			theDB.put(theParam.getLabel(), theParam);
		}
	}

	
	// -----------------------------------------------------------------
	// Javolution XML serialization methods.
	
	/**
	 * This inner class handles the XML serialization of the parameter database.
	 */
	protected static final XMLFormat<ParamDatabase> XML = new XMLFormat<ParamDatabase>(ParamDatabase.class) {
	
		/**
		 * Reads in an XML parameter database and adds it's contents to this object.
		 */
		public void read(InputElement xml, ParamDatabase obj) throws XMLStreamException {

			//	Read objects from the database (Param objects)
			while(xml.hasNext()) {
				Param<?> param = xml.getNext();
				// XML input is keyed by each parameter's own label, adding to or replacing
				// existing entries.
				obj.put(param.getLabel(), param);
			}
		}
	
	
        /**
		 * Writes out this parameter database to XML.
		 */
		@SuppressWarnings("rawtypes")
		public void write(ParamDatabase obj, OutputElement xml) throws XMLStreamException {
		
			// Only the parameters are written. Their labels serve as keys when read back.
			Set<Map.Entry<String,Param<?>>> entries = obj.entrySet();
			for (Map.Entry<String,Param<?>> entry : entries) {
			
				//	Add the parameters.
				xml.add(entry.getValue());
			}
		}
	
	};

	
}
