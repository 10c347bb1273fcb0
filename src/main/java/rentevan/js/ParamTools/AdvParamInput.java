package rentevan.js.ParamTools;

import rentevan.js.param.Parameter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.measure.quantity.Quantity;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** 
 * A parameter input panel with a panel under the text field for further controls, 
 * which checks each value typed in with the parameter's verifier.
 */
public class AdvParamInput<Q extends Quantity> extends ParamInput<Q>
{

private static final long	serialVersionUID = -5271180472519744064L;


protected JPanel	_bottomPanel;		//Panel under the text field for further controls.


/** 
 * Create a new AdvParamInput panel object for entering values in the specified 
 * parameter.
 */
public AdvParamInput(AutoParam<Q> param)
{
	super(param);

	// This lays controls out left to right with no gaps.
	_bottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	add(_bottomPanel, BorderLayout.SOUTH);
}


/**
 * Sets the input value to the number entered, as checked by the parameter's verifier.
 */
@SuppressWarnings("unchecked")
public void getInput()
{
	ParamVerifier verifier = ((AutoParam<Q>)_theParam).getVerifier();
	double newValue = _theTField.getValue();
	// With no verifier, text that is no number, or an unchanged value, the base class handles the
	// input.
	if (verifier == null || Double.isNaN(newValue) || newValue == _oldValue)
	{
		super.getInput();
		return;
	}

	Parameter<Q> value = Parameter.valueOf(newValue, _theParam.getUnit());
	// The verifier may change the value, so the value it returns is the one stored. The root is
	// the parent of any dialog the verifier shows.
	_theParam.set(verifier.check(SwingUtilities.getRoot(this), value));
	// The text is refreshed to show the value actually stored.
	resetText();
}


}
