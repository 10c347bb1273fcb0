package rentevan.js.ParamTools;

import rentevan.swing.undo.ExtendedUndoManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/** 
 * Class which presents a user interface for directly inputting
 * 	parameter values from a parameter database.
 */
public class ParamDBInputPanel extends JPanel
{

private static final long serialVersionUID = 3988173152776697237L;


/**
 * Create a panel for input of the parameters in the passed in database.
 *
 * @param pdb The Parameter Database containing the Parameters to be contained 
 * 	in this panel.
 * @param pLabels If not null this is a list of String objects which identify
 * 	the parameters to be included on this panel and specifies their display order.
 * 	If null, then all parameters in the database are included.
 * @param columns Number of columns to spread the parameters into.
 * @param resBundle The resource bundle used for the "parameter not found" message.
 * @param undo The current UndoManager for this application.  May be null to
 * 	disable undo/redo capabilities for the input fields.
 * @exception MalformedURLException Thrown if unable to create the icons for 
 * 	these parameter input panels.
 */
@SuppressWarnings("unchecked")
public ParamDBInputPanel(ParamDatabase pdb, List<String> pLabels, int columns, 
	ResourceBundle resBundle, ExtendedUndoManager undo) throws MalformedURLException
{
	super(new GridBagLayout());
	
	GridBagLayout gridbag = (GridBagLayout)getLayout();
	int xPos = 0, yPos = 0;
	GridBagConstraints constraints = new GridBagConstraints();
	
	AutoParam<?> theParam;
	AutoParamInput<?> thePI;
	Iterator<Param<?>> iterator = null;
	String label;
	// The database iterator is used only when no label list gives the order.
	if (pLabels==null)	iterator = pdb.iterator();
	
	int size = (pLabels != null) ? pLabels.size() : pdb.size();
	for (int i=0; i<size; i++)
	{
		//	Set up constraints for this parameter.
		buildConstraints(constraints, xPos, yPos, 1, 1, 100/columns, 10);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		
		//	Get the label and parameter for this input.
		if (pLabels!=null)
		{
			label = pLabels.get(i);
			// A label that is not in the database yields null. A parameter that is not an
			// AutoParam fails the cast.
			theParam = (AutoParam<?>)pdb.get(label);
		}
		else
		{
			theParam = (AutoParam<?>)iterator.next();
			label = theParam.getLabel();
		}
		
		// A missing parameter is reported as a NullPointerException naming the label.
		if (theParam==null)
		{
			throw new NullPointerException(resBundle.getString("paramNotFoundMsg1") + " "
				+ label + " " + resBundle.getString("paramNotFoundMsg2"));
		}

		//	Create input panel.
		thePI = new AutoParamInput(theParam);
		
		//	Add listener for undo-able edits in each panel.
		if (undo != null) thePI.addUndoableEditListener(undo);
		
		gridbag.setConstraints(thePI, constraints);
		add(thePI);
		
		xPos += 1;
		// Cells wrap row by row. With 3 columns, 7 parameters fill rows 0 to 2, and the last row
		// holds one.
		if (xPos>=columns) {xPos=0; yPos+=1;}
	}

}


/**	private helper function to help create a GridBagConstraints object */
private static void buildConstraints(GridBagConstraints gbc, int gx, int gy, int gw, 
	int gh, int wx, int wy)
{
	gbc.gridx = gx;
	gbc.gridy = gy;
	gbc.gridwidth = gw;
	gbc.gridheight = gh;
	gbc.weightx = wx;
	gbc.weighty = wy;
}


}
