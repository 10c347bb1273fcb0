import rentevan.js.ParamTools.AbstractParamMethod;
import rentevan.js.ParamTools.ParamVerifier;
import rentevan.js.param.Parameter;

import java.awt.Component;

import javax.measure.quantity.Angle;
import javax.measure.quantity.Dimensionless;
import javax.swing.JOptionPane;

/**
 * A concreate extension of <code>ParamMethod</code> used to calculate the shock angle.
 */
public class ThetaSMethod extends AbstractParamMethod<Angle> implements SharedData, ParamVerifier
{

    //Constructor:
    public ThetaSMethod(String Mach, String thetaC, String gamma)
    {
        // The label order sets calc's indices: 0 Mach, 1 cone angle, 2 gamma. This is the inverse
        // of ThetaCMethod, which takes the shock angle in slot 1 and returns the cone angle.
        _inputLabels = new String[3];

        _inputLabels[0] = Mach;
        _inputLabels[1] = thetaC;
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
     * @exception  Exception If needed. The upstream environment knows how to deal
     *          with Throwables and will handle them gracefully if they occur.
     */
    @Override
    public Parameter<Angle> calc(Parameter[] inputs) throws Exception
    {

        //Convert the input parameters to their expected units of measure...
        //-- Supersonic free-stream Mach number...
        double Mach = inputs[0].doubleValue(Dimensionless.UNIT);
        //-- cone angle...
        double thetaC = inputs[1].doubleValue(Angle.UNIT);    //Radians
        // -- Ratio of specific heats...
        double gamma = inputs[2].getValue();    //a Ratio

        //Calculate the shock angle...
        conicalShock.setGamma(gamma);  // Set the ratio of specific heats to use.
        // setGamma must run immediately before this call. The ConicalShock is shared by every
        // method class and otherwise keeps another method's gamma.
        double thetaS = conicalShock.shockAngle(Mach, thetaC, false);

        //Convert the calculated value to the correct units of measure...
        //-- Shock angle...
        return Parameter.valueOf(thetaS, Angle.UNIT);
    }


    /**
     * Check the shock angle to assure that it stays less than 90 degrees.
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

        //First, check the shock angle parameter...
        Parameter outValue = value;
        // An angle of exactly 90 degrees is accepted; only larger angles are changed. No lower
        // bound is checked here.
        if (outValue.isGreaterThan(Parameter.HALFPI_ANGLE)) {
            // An angle above the limit is clamped to 90 degrees rather than replaced with NaN, so
            // the largest allowed angle is returned.
            outValue = Parameter.HALFPI_ANGLE;
            // The modal dialog blocks until it is dismissed, and only then is the clamped value
            // returned.
            JOptionPane.showMessageDialog(root, "The shock angle can not be greater than 90 degrees.", "Out of Range", JOptionPane.ERROR_MESSAGE);
        }

        // For a non-null entry this is never null: it is either the entry or HALFPI_ANGLE.
        return outValue;
    }

}
