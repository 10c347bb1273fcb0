import rentevan.js.ParamTools.ParamVerifier;
import rentevan.js.param.Parameter;

import java.awt.Component;

import javax.measure.quantity.Dimensionless;
import javax.swing.JOptionPane;

/**
 * Verifies the value of gamma to be sure that it satisfies the condition that gamma > 1.
 *
 * @see ParamVerifier
 */
public class GammaVerifier implements ParamVerifier
{

    /**
     * Implement this method to check the value and modify it if necessary.  If all is well,
     * just return the <code>value</code> passed in.  If the value has to be modified,
     * then return the modified value.  If the value needs to be set to something and you already
     * have a parameter object to use, return that object (don't create a new one, this is bad).
     * Otherwise, create a new parameter object to be returned.
     * <p>
     * A typical thing to do when the value is found to be invalid is to put up a warning
     * message dialog and pause while the message is displayed.  Then after the user has
     * acknowledged the warning, return the correct value.  This makes it clear to the user
     * what is going on and helps eliminate a source of program problems.  There is a
     * static method for this:
     * 
     * <code><pre>
     * Parameter outValue = value;
     * if (outValue.doubleValue() > 100.0) {
     *     outValue = _outputParams[0];
     *     JOptionPane.showMessageDialog(_dialogParent, "The value can't be greater than 100.", "Out of Range", JOptionPane.ERROR_MESSAGE);
     * }
     * </pre></code>
     * 
     *
     * @param  root A reference to the root component of the GUI (can be used
     *              as the parent parameter in a JOptionPane message dialog).
     * @param  value  The Parameter user requested to be put in the field before
     *          the user pushed "Enter"
     * @return     The parameter to actually be put in the field.  This is not
     *          permitted to be null.
     */
    @Override
    public Parameter check(Component root, Parameter value)
    {

        //First, check the parameter...
        Parameter outValue = value;
        // Exactly 1.0 is rejected along with anything below it. A NaN entry fails the comparison
        // and is returned unchanged. getValue() is read without unit conversion because gamma is a
        // dimensionless ratio.
        if (outValue.getValue() <= 1.0) {
            // A rejected gamma becomes NaN rather than a clamped number, so no usable ratio is
            // returned until the user enters a valid one.
            outValue = Parameter.valueOf(Double.NaN, Dimensionless.UNIT);
            // The dialog is modal, so the replacement is returned only after the user dismisses
            // the warning.
            JOptionPane.showMessageDialog(root, "The ratio of specific heats must be > 1.", "Out of Range", JOptionPane.ERROR_MESSAGE);
        }

        return outValue;
    }

}
