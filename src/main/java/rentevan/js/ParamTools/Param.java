package rentevan.js.ParamTools;

import rentevan.js.param.Parameter;

import java.io.Serializable;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.measure.converter.ConversionException;
import javax.measure.quantity.Quantity;
import javax.measure.unit.Unit;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 *  This class provides the infrastructure necessary to use SI parameters with
 *  a label, a defined/undefined state and a set of available display units.
 */
public class Param< Q extends Quantity > implements Serializable
{
	
private static final long serialVersionUID = 8612771552684695545L;


//------------------------------------------------------------------------------
//	Constant data

/**
 *  The resource bundle for localizing this class.
 *  Use the default locale unless the programmer changes it.
 */
static final ResourceBundle RESOURCES = ResourceBundle.getBundle(
	"rentevan.js.ParamTools.ParamToolsResources", Locale.getDefault());


//------------------------------------------------------------------------------
//	Member variables

private Parameter<Q>	_theValue;		//The value of this parameter.
/**
 * Defined state is kept separately. An undefined parameter stores NaN in its units.
 */
private boolean		_defined;		//True if this parameter is defined.
private String		_labelStr;		//Label String associated with this parameter.
protected Unit<Q>[]	_availUnits;	//Array of Unit objects that this parameter may be 
									//  displayed in.
private NumberFormat _numFormat = null; //Number format for I/O of this parameter.


//------------------------------------------------------------------------------
//	Constructors

/**
 * Create a new Parameter object with the specified label String and value.
 */
public Param(String label, Parameter<Q> value)
{
	_labelStr = label;	//	Save the label for this parameter.
	_theValue = value;	//	Save the value for this parameter.
	_defined = true;	//	This parameter is defined.
}


/**
 * Create a new Parameter object with the specified label String and units.
 */
public Param(String label, Unit<Q> theUnits) 
{
	_labelStr = label;	//	Save the label for this parameter.
	// An undefined parameter still carries its units through a NaN value.
	_theValue = Parameter.valueOf(Double.NaN, theUnits);
	_defined = false;	//	This parameter is undefined.
}


/**
 * Create a new Parameter object with the specified label String, value and units.
 */
public Param(String label, double value, Unit<Q> theUnits) 
{
	_labelStr = label;	//	Save the label for this parameter.
	_theValue = Parameter.valueOf(value, theUnits);
	_defined = true;	//	This parameter is defined.
}


//------------------------------------------------------------------------------
//	Methods


/**
 * Return a reference to the parameter.  Note that changes should
 * not be made to this parameter unless using the set functions defined below.
 */
public Parameter<Q> get()
{
	// This returns the live object, not a copy.
	return _theValue;
}


/**
 * Get just the value part of this parameter.  The value is assumed
 * to be in the units defined for this parameter.
 *
 * @return The value of this parameter.
 */
public double getValue()
{
	// Returns NaN while the parameter is undefined.
	return _theValue.getValue();
}


/**
 * Set the value of this parameter to the specified Parameter value,
 * in this parameter's units.  Makes this parameter defined.
 */
public void set(Parameter<Q> value)
{
	if (!value.isNaN())
	{
		// The new value is converted to the current unit, so set never changes this parameter's
		// units.
		_theValue = value.to(_theValue.getUnit());
		_defined = true;
	}
	else
	{
		makeUndefined();
	}
}


/**
 * Set just the value in this parameter.  The value is assumed
 * to be in the units defined for this parameter.  
 * Makes this parameter defined.
 *
 * @param value Parameter value in the units defined for this parameter.
 */
public void setValue(double value)
{
	if (!Double.isNaN(value))
	{
		// The value is rebuilt only when it differs, but the parameter is marked defined either
		// way.
		if (value != _theValue.getValue())
			_theValue = Parameter.valueOf(value, _theValue.getUnit());
		_defined = true;
	}
	else
	{
		makeUndefined();
	}
}


/**
 * Get the input value from the specified String.  If a number format is set, it is
 * used to parse the value.
 *	If a null or zero length string is passed in to this routine, this parameter
 *	is set to undefined.
 * 
 * @param value String representation of the value for this parameter.
 * @exception NumberFormatException Thrown if the value is not a valid number
 * 	(when there is no number format set).
 * @exception java.text.ParseException Thrown if the value does not match
 * 	the required number format (when there is one set).
 */
public void setValue(String value) throws NumberFormatException, ParseException
{
	// A null or empty string makes the parameter undefined instead of throwing.
	if (value==null || value.equals("")) 
	{
		makeUndefined();
	}
	else
	{
		double dValue;
		if (_numFormat==null)
		{
			// Without a format, parsing is locale independent and throws NumberFormatException on
			// bad text.
			dValue = Double.valueOf(value).doubleValue();
		}
		else
		{
			// NumberFormat.parse reads a leading number and ignores trailing text, so "12abc"
			// yields 12. It throws ParseException only when no number starts the string.
			dValue = _numFormat.parse(value).doubleValue();
		}
		setValue(dValue);
	}
}


/** Return the label string for this parameter. */
public String getLabel() 
{
	return _labelStr;
}


/** Set the label string for this parameter. */
public void setLabel(String label)
{
	_labelStr = label;
}


/**
 * Get the current units of this parameter.
 */
public Unit<Q> getUnit()
{
	return _theValue.getUnit();
}


/**
 * Set the current units for this parameter.  The new units must be compatible
 * with the old units.
 * <br>
 * Note that changing units does not convert the value to the new units.
 *
 * @param newUnits The new units for this parameter.
 * @exception ConversionException Thrown if you try to change from incompatible
 * 		units.
 */
public void setUnit(Unit<Q> newUnits) throws ConversionException
{
	if (!_theValue.getUnit().isCompatible(newUnits))
		throw new ConversionException(RESOURCES.getString("incompatibleUnits").
			replace("<NAME/>", "new").replace("<TYPE/>", "the old units"));

	// The number is kept, not converted. A value of 5 in meters becomes 5 in kilometers.
	double value = _theValue.getValue();
	_theValue = Parameter.valueOf(value, newUnits);
}


/** 
 * Change the current parameter units and automatically calculate the 
 * corresponding parameter value in these new units.
 *
 * @param newUnits The new units to assign to this parameter.
 */
public void changeUnits(Unit<Q> newUnits)  throws ConversionException
{
	// The value is converted. 5000 meters becomes 5 kilometers.
	_theValue = _theValue.to(newUnits);
}


/** 
 * Set the list of units that this parameter can be displayed in.
 * 
 * @param newUnitArr An array of Unit objects that this parameter may be 
 * 		displayed in.  If the value is set to "null", it is turned off.  
 * 		This property is for use by the GUI interface elements only.  No
 * 		calculations in Params are affected by this property.
 * @exception IllegalArgumentException Thrown if one of the array elements is
 * 		null.
 * @exception ConversionException Thrown if the parameter in the array is not
 * 		compatible with the parameter's unit value.
 */
public void setAvailUnits(Unit<Q>[] newUnitArr)  throws ConversionException, IllegalArgumentException
{
	// A null array turns the unit list off.
	if (newUnitArr==null)
	{
		_availUnits = null;
		return;
	}
	
	//	Make sure none of these are null.
	for (int i=0; i<newUnitArr.length; i++)
	{
		if (newUnitArr[i]==null)
		{
			String idStr = "Param(" + getLabel() + ").setAvailUnits newUnitArr[" + i + "]";
			throw new IllegalArgumentException(RESOURCES.getString("paramNullErr").
				replace("<NAME/>", idStr));
		}
	}
	
	//	Make sure the units (after the first) are of the same type.
	Unit<Q> testUnit = _theValue.getUnit();
	// Elements from index 1 on must be compatible with the parameter's current unit.
	for (int i=1; i<newUnitArr.length; i++)
	{
		if (!testUnit.isCompatible(newUnitArr[i]))
		{
			String idStr = "Param(" + getLabel() + ").setAvailUnits newUnitArr[" + i + "]";
			throw new ConversionException(RESOURCES.getString("incompatibleUnits").
				replace("<NAME/>", idStr).replace("<TYPE/>", "other newUnitArr values"));
		}
	}
	
	// The caller's array is stored as is, so later changes to it show through.
	_availUnits = newUnitArr;
}


/**
 * Get the list of available units available to this parameter.
 */
public Unit<Q>[] getAvailUnits()
{
	return _availUnits;
}


/**
 * Set a preferred number format to be be used for displaying and/or inputing this
 *	parameter's value.
 */
public void setNumberFormat(NumberFormat nf)
{
	_numFormat = nf;
}


/**
 * Return the number format to be be used for displaying and/or inputing this
 *	parameter's value.
 */
public NumberFormat getNumberFormat()
{
	return _numFormat;
}


/** Return true if this parameter is defined. */
public boolean isDefined()
{
	return _defined;
}


/**
 * This method makes this parameter undefined.
 */
public void makeUndefined()
{
	_defined = false;
	// Undefining keeps the current unit.
	_theValue = Parameter.valueOf(Double.NaN, _theValue.getUnit());
}


/** Generate a human readable string representation for this parameter, 
 * 	including the parameter label (if any) */
public String toString()
{
	String s;
	// Without a label, only the value is printed.
	if (_labelStr==null) 
	{
		s = _theValue.toString();
	}
	else
	{
		StringBuilder buf = new StringBuilder(_labelStr);
		buf.append(" = ");
		buf.append(_theValue.toString());
		s = buf.toString();
	}

	return s;
}


//------------------------------------------------------------------------------
//	Javolution XML serialization

/**
 * The XML format of a parameter: its label, value, unit and defined state.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
protected static final XMLFormat<Param> XML = new XMLFormat<Param>(Param.class) {

	/**
	 * Creates the parameter from its XML attributes, since Param has no empty constructor.
	 */
	public Param newInstance(Class<Param> cls, InputElement xml) throws XMLStreamException {
		Param param = new Param(xml.getAttribute("label", ""), Unit.valueOf(xml.getAttribute("unit", "")));
		if (xml.getAttribute("defined", false))
			param.setValue(xml.getAttribute("value", Double.NaN));
		return param;
	}


	/**
	 * Everything is read in by newInstance.
	 */
	public void read(InputElement xml, Param obj) throws XMLStreamException {
	}


	/**
	 * Writes out this parameter to XML.
	 */
	public void write(Param obj, OutputElement xml) throws XMLStreamException {
		xml.setAttribute("label", obj.getLabel());
		xml.setAttribute("value", obj.getValue());
		xml.setAttribute("unit", obj.getUnit().toString());
		xml.setAttribute("defined", obj.isDefined());
	}

};

	
}
