import rentevan.js.ParamTools.AbstractParamMethod;
import rentevan.js.ParamTools.ParamVerifier;
import rentevan.js.param.Parameter;

import java.awt.Component;

import javax.measure.quantity.Angle;
import javax.measure.quantity.Dimensionless;
import javax.swing.JOptionPane;

/**
 * A concreate extension of <code>ParamMethod</code> used to calculate the cone angle.
 */
public class ThetaCMethod extends AbstractParamMethod<Angle> implements SharedData, ParamVerifier
{

    //Constructor:
    public ThetaCMethod(String Mach, String thetaS, String gamma)
    {
        // The label order sets calc's indices: 0 Mach, 1 shock angle, 2 gamma. This is the inverse
        // of ThetaSMethod, which takes the cone angle in slot 1.
        _inputLabels = new String[3];

        _inputLabels[0] = Mach;
        _inputLabels[1] = thetaS;
        _inputLabels[2] = gamma;
    }


    /**
     * Given the inputs, calculate the outputs.
     *
     * @param  inputs  An array of object references of length <code>getNumParams()</code>,
     *          so this isn't just any old array, we know its length, and
     *          so can use it as an array of a particular length.
     *          The objects in this array will be parameters (Parameter Objects)
     *          in the order specified by the labels this method carries.
     * @return     A set of outputs derived from the inputs.
     */
    @Override
    public Parameter<Angle> calc(Parameter[] inputs)
    {

        //Convert the input parameters to their expected units of measure...
        //-- Supersonic free-stream Mach number...
        double Mach = inputs[0].doubleValue(Dimensionless.UNIT);
        //-- Shock angle...
        double thetaS = inputs[1].doubleValue(Angle.UNIT);    //Radians
        // -- Ratio of specific heats...
        double gamma = inputs[2].getValue();    //a Ratio

        //Calculate the cone angle...
        conicalShock.setGamma(gamma);  // Set the ratio of specific heats to use.
        // Gamma is set first because the ConicalShock is shared by every method class. The
        // returned angle is in Angle.UNIT and is wrapped in that unit below.
        double thetaC = conicalShock.coneAngle(Mach, thetaS);

        //Convert the calculated value to the correct units of measure...
        //-- Cone angle...
        return Parameter.valueOf(thetaC, Angle.UNIT);
    }


    /**
     * Check the cone angle to make sure it stays above or equal to zero, and refuse to let
     * it be set otherwise.
     *
     * @param  root A reference to the root component of the GUI (can be used
     *              as the parent parameter in a JOptionPane message dialog).
     * @param  value  The parameter user requested to be put in the field before
     *          the user pushed "Enter"
     * @return     The parameter to actually be put in the field.  This is not
     *          permitted to be null.
     */
    @Override
    public Parameter check(Component root, Parameter value)
    {

        //First, check the cone angle parameter...
        Parameter outValue = value;
        // Zero is accepted; only strictly negative angles are changed. There is no upper bound in
        // this check.
        if (outValue.isLessThan(Parameter.ZERO_ANGLE)) {
            // A negative angle is clamped to zero instead of being replaced with NaN, so a usable
            // value is still returned.
            outValue = Parameter.ZERO_ANGLE;
            // The modal dialog blocks until it is dismissed, and only then is the clamped value
            // returned.
            JOptionPane.showMessageDialog(root, "Cone half-angle must be >= 0.", "Out of Range", JOptionPane.ERROR_MESSAGE);
        }

        // For a non-null entry this is never null: it is either the entry or ZERO_ANGLE.
        return outValue;
    }

}
