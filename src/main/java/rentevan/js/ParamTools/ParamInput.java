package rentevan.js.ParamTools;

import rentevan.js.param.Parameter;
import rentevan.swing.DecimalField;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ResourceBundle;

import javax.measure.converter.ConversionException;
import javax.measure.quantity.Quantity;
import javax.measure.unit.Unit;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** 
 * Standard parameter input panel to display a parameter on a panel which allows it
 * to be manually input through a text field.
 */
@SuppressWarnings("unchecked")
public class ParamInput<Q extends Quantity> extends JPanel {

	private static final long	serialVersionUID = 3835734949707038858L;
	

/**
 *  The resource bundle for localizing this class. Use the default 
 *	locale unless the programmer changes it.
 */
protected static final ResourceBundle RESOURCES = Param.RESOURCES;


protected FocusListener			_tfFocusListener;	//text field focus listener
protected ActionListener		_tfActionListener;	//text field action listener

/**
 * Holds the value as formatted and reparsed, or NaN while the parameter is undefined.
 */
protected double	_oldValue;			//The original value of the parameter before the change.

protected DecimalField _theTField;	//Text field for displaying and entering the parameter's value.

private JComboBox	_unitList = null;	//Unit list combo box - used if there is a set of units defined for this parameter.
private JLabel		_unitLabel = null;	//Label with units only - used if there is just one unit defined for the parameter.
protected NumberFormat	_nf;			//Number format to be be used for displaying and/or inputing this
										//	parameter's value.

protected Param<Q>	_theParam;			//The Parameter object associated with this input panel.

	
/** 
 * A protected constructor so that an input panel can be initialized via a subclass.  
 * The new	panel object will have a FlowLayout by default.
 */
protected ParamInput()
{
}


/** 
 *	A protected constructor so that an component can be initialized via a subclass.
 * This constructor allows for another kind of LayoutManager to be used. 
 *
 * @param layout The LayoutManager to use in this panel. May not be null.
 */
protected ParamInput(LayoutManager layout)
{
	super(layout);
}
	

/** 
 * Create a new ParamInput panel object for entering values in the specified 
 * parameter.
 */
public ParamInput(Param<Q> param)
{
	_theParam = param;
	
	//	Use a border layout for the main panel.
	setLayout(new BorderLayout());

	//	Determine the number format.
	_nf = param.getNumberFormat();
	// Without a parameter format the default locale format is used.
	if (_nf==null) _nf = NumberFormat.getInstance();

	//	Create the text field for editing the parameter's value.	
	if (param.isDefined())
		_theTField = new DecimalField(param.getValue(), 10, _nf);
	else
		_theTField = new DecimalField(10, _nf);

	// Kept in fields so a subclass can remove and replace them.
	_tfActionListener = new TextFieldListener();
	_tfFocusListener = new TextFieldFocusL();
	_theTField.addActionListener(_tfActionListener);
	_theTField.addFocusListener(_tfFocusListener);
	
	//	Add the text field to the center of this panel.
	add(_theTField, BorderLayout.CENTER);

	//	Create a Label for the parameter and add it to the left of this panel.
	JLabel theLabel = new JLabel(param.getLabel() + " =", SwingConstants.RIGHT);
	theLabel.setFont(new Font("Serif", Font.PLAIN, 12));
	theLabel.setLabelFor(_theTField);
	add(theLabel, BorderLayout.WEST);

	//	Handle parameters which have a list of available units.
	if (param._availUnits != null && param._availUnits.length>1)
	{
		//	Add a pull-down menu for changing the units the parameter is displayed in
		//	to the right of the text field.
		_unitList = new JComboBox(param.getAvailUnits());
		_unitList.addActionListener(new UnitMenuListener());
		_unitList.setToolTipText(RESOURCES.getString("availUnitsToolTip"));
		// The listener is already attached, so this fires it, but it does nothing because the
		// selected unit equals the current one.
		_unitList.setSelectedItem(param.getUnit());
		add(_unitList, BorderLayout.EAST);
	}
	
	//	For all parameters which don't have a list of units, set up a simple label to
	//	display the current units.
	else
	{
		//	Add a label for displaying the units the parameter is in.
		String unitStr = " ";
		Unit<Q> theUnits = param.getUnit();
		// A null unit leaves the label as blank padding.
		if (theUnits!=null) unitStr += theUnits.toString();
		unitStr += " ";
		_unitLabel = new JLabel(unitStr, SwingConstants.LEFT);
		add(_unitLabel, BorderLayout.EAST);
	}

	// The first comparison in getInput must be against the formatted value the field shows.
	setOldValue();
}


/** Return the insets for this panel. */
public Insets getInsets() 
{
	 return new Insets(0,2,0,2);
}


/**
 * Sets the input value to the number entered.
 */
public void getInput()
{
	// NaN from the field makes the parameter undefined.
	double newValue = _theTField.getValue(); //Get new value for this parameter.

	if (Double.isNaN(newValue)) 
		_theParam.makeUndefined();
	else if (newValue != _oldValue)
		_theParam.setValue(newValue);
	setOldValue();	//The next comparison is against the value just stored.
}


/**
 * @return The Parameter object for this input.
 */
public Parameter<Q> get()
{
	// Any pending text in the field is applied before the parameter is returned.
	getInput();
	return _theParam.get();
}


/**
 * Convenience method to get just the value part of the parameter associated 
 *  with this panel. Changed the input value text field if necessary so that
 *	the parameter's value is updated.
 */
public double getValue()
{
	getInput();
	return _theParam.getValue();
}

	
/**
 * Update the fields in this panel with the current values in the attached Param.
 */
public void resetText()
{
	// An undefined parameter shows an empty field rather than NaN.
	if (_theParam.isDefined())
		_theTField.setValue(_theParam.getValue());
	else
		_theTField.setText("");

	if (_unitList != null)
		_unitList.setSelectedItem(_theParam.getUnit());
	else if (_unitLabel != null && _theParam.getUnit() != null)
		_unitLabel.setText(_theParam.getUnit().toString());

	// The comparison baseline must follow the value just displayed.
	setOldValue();	//To handle any changes to the text entered.
}


/** 
 * Sets the editable property of the value input text field.  
 * Labels and the value units cannot be edited.
 *
 * @param b If true the text field value will be editable.  If false, the
 *			text field value will not be editable.
 */
public void setEditable(boolean b)
{
	_theTField.setEditable(b);
}


/** 
 * Gets the editable property of the value input text field.  
 * Labels and the value units cannot be edited.
 *
 * @return If true the text field value is editable.  If false, the
 *			text field value is not be editable.
 */
public boolean isEditable()
{
	return _theTField.isEditable();
}


/**
 * Reset the old value to be the value that is in the text field
 * taking into account the current number format.  This is
 * necessary when the value string may have an exponent and the
 * getValue() method returns a completely different value
 * then is stored in the string (due to round off error).  Using
 * the string value as a source for finding changes avoids this
 * problem.
 */
protected void setOldValue()
{
	try
	{
		if (_theParam.isDefined())
		{
			_oldValue = _theParam.getValue();
			if (_nf != null)
			{
				// For example, a value of 1.23456789e-5 shown with few digits is reparsed to the
				// shown number, so unedited text never counts as a change.
				String text = _nf.format(_oldValue);
				_oldValue = _nf.parse(text).doubleValue();
			}
		}
		else
		{
			// NaN never equals anything, so any number typed into an undefined parameter counts as
			// a change.
			_oldValue = Double.NaN;
		}
	}
	catch (ParseException err) { err.printStackTrace(); }
}


/**
 * Generate a human readable string representation of this parameter input's
 * value.
 */
public String toString()
{
	if (_nf != null && _theParam != null)
		return _nf.format(_theParam.getValue());
	else
		return super.toString();
}



protected class UnitMenuListener implements ActionListener 
{
	public void actionPerformed(ActionEvent evt)
	{
		JComboBox unitList = (JComboBox)evt.getSource();
		Unit<Q> selectedUnit = (Unit)unitList.getSelectedItem();
		
		//	Don't do anything if the selected unit is the same as
		//	the current unit for this parameter.
		if (!selectedUnit.equals(_theParam.getUnit()))
		{
			try
			{
				_theParam.changeUnits(selectedUnit);
				resetText();
			}
			catch (ConversionException err) { }
		}
	}
}


protected class TextFieldListener implements ActionListener 
{
	/**
	 * Enter and focus loss both apply the text, so it may be applied twice with the same value.
	 */
	public void actionPerformed(ActionEvent e) { getInput(); }
}


protected class TextFieldFocusL extends FocusAdapter
{
	public void focusLost(FocusEvent e) {getInput();}
}


}
