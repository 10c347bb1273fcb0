package rentevan.js.ParamTools;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.measure.quantity.Quantity;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/** 
 * A special parameter input panel for an automatic parameter.  Displays the parameter
 * on a panel which allows it to be manually input through a text field or automatically
 * calculated.
 */
public class AutoParamInput<Q extends Quantity> extends AdvParamInput<Q> implements Observer
{
private static final long	serialVersionUID = 6410350548798767148L;
	

private JCheckBox	_manInputCB;	//Selected if the value of this parameter is
									//	manually input, not selected if it is automatically
									//	determined (when possible).
	
// List of UndoableEdit event listeners interested in edits made to this component.
private final List<UndoableEditListener> _editListeners = new ArrayList<UndoableEditListener>();
	

/** 
 * Create a new ParamInput panel object for entering values in the specified parameter.
 */
public AutoParamInput(AutoParam<Q> param) throws MalformedURLException
{
	// The base constructor builds the text field and attaches its own listeners, which are swapped
	// out below.
	super(param);
	
	//	Change the text field listeners.
	_theTField.removeFocusListener(_tfFocusListener);
	// Remove the base listeners first, or both handlers would run on every Enter or focus loss,
	// and the base one records no undoable edit.
	_theTField.removeActionListener(_tfActionListener);
	_tfFocusListener = new TextFieldFocusL2();
	_tfActionListener = new TextFieldListener2();
	_theTField.addFocusListener(_tfFocusListener);
	_theTField.addActionListener(_tfActionListener);

	//	Add a checkbox for setting the manual input flag.
	_manInputCB = new JCheckBox(RESOURCES.getString("manBtnText"), param.isManuallyInput());
	_manInputCB.addActionListener(new CheckboxListener());
	_manInputCB.setFont(new Font("SansSerif", Font.PLAIN, 9));
	_manInputCB.setToolTipText(RESOURCES.getString("manBtnToolTip"));
	_bottomPanel.add(_manInputCB);
	
	//	If the only input allowed is from manual input, then disable the checkbox.
	if (param.isManualOnly()) _manInputCB.setEnabled(false);
	
	//	Tell this object to update the display when the parameter observed by this object 
	//		is changed.
	param.addObserver(this);

	// The first comparison in handleInput must be against the formatted value the field shows.
	setOldValue();	//To handle any changes to the text entered.
}


/**
 * Sets the input value to the number entered.  If a null or empty string has been
 * entered and the parameter is not already undefined, the parameter is made
 * manually input and undefined.
 */
public void getInput()
{
	// Only a defined parameter is switched to manual and undefined on empty text. An undefined one
	// falls through to the base handling.
	if (_theParam.isDefined())
	{
		//	If the current value is defined, check to see if the new one is defined.
		String s = _theTField.getText();
		if (s == null || s.equals("")) 
		{
			((AutoParam)_theParam).makeManuallyInput();
			_theParam.makeUndefined();
			return;	//Input value is undefined.
		}
	}

	super.getInput();
}


/** This method is called by the parameter if it is changed. */
public void update(Observable o, Object arg)
{
	// The notification argument must be an AutoParam, or this cast throws ClassCastException.
	AutoParam<?> parentParam = (AutoParam<?>)arg;	//The parent parameter of this parameter input panel.
	
	resetText();
	_manInputCB.setSelected(parentParam.isManuallyInput());
}


/** Inserts the specified UndoableEdit listener at the end of the list of listeners.
 *
 *  @param l A new UndoableEdit listener to be registered with this object.
 */
public synchronized void addUndoableEditListener(UndoableEditListener l)
{
	_editListeners.add(l);
}


/** Remove the specified UndoableEdit listener from the list of listeners.
 *  If no such listener has been added, this fails silently.
 *
 *  @param l A new UndoableEdit listener to be de-registered with this object.
 */
public synchronized void removeUndoableEditListener(UndoableEditListener l) 
{
	_editListeners.remove(l);
}


/** 
 * Notify all listeners that registered interest for notification on this 
 * event type.
 *
 * @param e The UndoableEdit to be registered with all objects listening
 * 			to changes to this object.
 */
protected void notifyEditListeners(UndoableEdit e)
{
	//	Create the event.
	UndoableEditEvent ev = new UndoableEditEvent(this, e);
	
	//	Distribute the event to all listeners.
	for (UndoableEditListener next : _editListeners)
	{
		next.undoableEditHappened(ev);
	}
}


/**
 *	Listener for a change in the automatic/manual input status change checkbox to update
 *	the associated parameter and the user interface.
 */
private class CheckboxListener implements ActionListener 
{
	public void actionPerformed(ActionEvent evt) 
	{
		JCheckBox theCB = (JCheckBox)evt.getSource();
		@SuppressWarnings("unchecked")
		AutoParam<Q> theAutoParam = (AutoParam<Q>)_theParam;
		
		//	Prepare an UndoableEdit for this change.
		UndoableEdit edit = new AutoParamEdit(theAutoParam, theAutoParam.getValue(), 
			theCB.isSelected(), RESOURCES.getString("changePrefix") + " " + 
			theAutoParam.getDescription());

		// Unchecked means automatic. The value is made undefined, then recomputed by
		// makeAutoAndUpdate.
		if (!theCB.isSelected())
		{
			//	Make this parameter automatically determined.
			try
			{
				theAutoParam.makeUndefined();
				theAutoParam.makeAutoAndUpdate();
			}
			catch (Exception e)	{ e.printStackTrace(); }
		}
		else
		{
			//	Make this parameter manually input.
			theAutoParam.makeManuallyInput();
		}

		//	Register an undoable edit for this change.
		notifyEditListeners(edit);
	}
}


/** Handle input from the UI elements. */
private void handleInput()
{
	//	See if the value in the text field has changed or not.

	double prevValue = 0;
	double newValue = 0.;
	double origValue = _theParam.getValue();	//The value before this input, for undo.
	try
	{
		// Both values round-trip through the number format, so only digits the field can show
		// count. With two fraction digits, 1.23456 compares as 1.23.
		String text = _nf.format(_theParam.getValue());
		prevValue = _nf.parse(text).doubleValue();

		//	Force parameter to get new value and formatting.
		getInput();
				
		//	Check to see if value changed, if not, return.
		text = _nf.format(_theParam.getValue());
		newValue = _nf.parse(text).doubleValue();
	}
	catch (ParseException err) { err.printStackTrace(); }
	
	// NaN means the field now holds no value, and an equal value means nothing changed. Neither
	// records an edit.
	if (Double.isNaN(newValue) || newValue==prevValue) return;
		
	@SuppressWarnings("unchecked")
	AutoParam<Q> theAutoParam = (AutoParam<Q>)_theParam;

	try
	{
		//	Create and undo-able edit.
		AutoParamEdit edit = new AutoParamEdit(theAutoParam, newValue, 
			true, RESOURCES.getString("changePrefix") + " " + 
			theAutoParam.getDescription());
		edit._origValue = origValue;

		//	Save the new value.
		_oldValue = newValue;
		
		// Typing a number pins the parameter to manual input before the dependent parameters are
		// recomputed.
		theAutoParam.makeManuallyInput();
		theAutoParam.updateChildren();
				
		//	Register an undoable edit for this change.
		notifyEditListeners(edit);
	}
	catch (Exception err)
	{
		//	If something goes wrong, display a message and leave the
		//		parameter un-defined.
		err.printStackTrace();
		// The exception message replaces the <NAME/> marker in the localized text.
		JOptionPane.showMessageDialog(this, RESOURCES.getString
			("badValueErr").replace("<NAME/>", String.valueOf(err.getMessage())),
			RESOURCES.getString("updateErrTitle"), JOptionPane.ERROR_MESSAGE);
		// On failure the parameter falls back to undefined and automatic.
		theAutoParam.makeUndefined();
		theAutoParam.makeAuto();
	}
	
}


/**
 *	A class which allows undo and redo of edits made to this object.
 */
private class AutoParamEdit extends AbstractUndoableEdit
{
	/**
	 * The Parameter that changed due to this edit.
	 */
	private AutoParam<Q> _theParam;
	
	private double	_origValue;			//The original value of the parameter before the change.
	private double	_newValue;			//The new value of the parameter after the change.
	private String	_presName;			//	Presentation name for this event.

	private boolean _wasManuallyInput;	//True if the parameter was manually input before this change.
	private boolean _newManualInputFlag;//True if the parameter will be manually input after this change.

	/**
	 *	Construct a new UndoableEdit for an Auto Parameter editor.
	 *
	 * @param theParam The Auto Parameter that has changed.
	 * @param newValue The parameter's new value.
	 * @param newManualInputFlag New manual input flag for this parameter.
	 * @param presentationName	Presentation name for this event.
	 */
	public AutoParamEdit(AutoParam<Q> theParam, double newValue, boolean newManualInputFlag, 
		String presentationName)
	{
		_theParam = theParam;
		// The value and manual flag are snapshots taken at construction time.
		_origValue = theParam.getValue();
		_newValue = newValue;
		_presName = presentationName;
		
		_wasManuallyInput = theParam.isManuallyInput();
		_newManualInputFlag = newManualInputFlag;
	}
	

	public void undo() throws CannotUndoException 
	{
		// super.undo throws CannotUndoException if this edit cannot be undone now.
		super.undo();

		// A manual parameter gets its old value back. An automatic one is recomputed rather than
		// restored.
		if (_wasManuallyInput) 
		{
			_theParam.makeManuallyInput();
			setParamValue(_origValue);
		}
		else
		{
			_theParam.makeUndefined();
			_theParam.makeAutoAndUpdate();
		}
			
		// Undo changes the parameter directly, so the text field must be refreshed.
		resetText();
	}

  	public void redo() throws CannotRedoException 
	{
		super.redo();

		if (_newManualInputFlag)
		{
			_theParam.makeManuallyInput();
			setParamValue(_newValue);
		}
		else
		{
			_theParam.makeUndefined();
			_theParam.makeAutoAndUpdate();
		}

		resetText();
	}

	private void setParamValue(double newValue)
	{
		// A NaN snapshot restores the undefined state instead of storing NaN as a defined value.
		if (Double.isNaN(newValue))
			_theParam.makeUndefined();
		else
			_theParam.setValue(newValue);

		// Dependent parameters are recomputed after every value change.
		_theParam.updateChildren();
	}

	public String getPresentationName() { return _presName; }
}


	/**
	 * True only while the action listener is running handleInput. A focus loss in that window,
	 * such as the error dialog taking focus, is then not handled a second time.
	 */
	private boolean _keyPressed = false;
	
	/* Separate action and focus listeners for the text field.  The focus listener
		skips handling the input when it was just handled by the action listener. */
	
	private class TextFieldListener2 implements ActionListener 
	{
		public void actionPerformed(ActionEvent e)
		{
			_keyPressed = true;
			handleInput();
			_keyPressed = false;
		}
	}
	
	
	private class TextFieldFocusL2 extends FocusAdapter
	{
		public void focusLost(FocusEvent e)
		{
			// The flag is cleared here too, so one skipped focus loss cannot suppress the next
			// one.
			if (!_keyPressed) handleInput();
			_keyPressed = false;
		}
	}
	
	
}
