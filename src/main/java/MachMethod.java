import rentevan.js.ParamTools.AbstractParamMethod;
import rentevan.js.ParamTools.ParamVerifier;
import rentevan.js.param.Parameter;

import java.awt.Component;

import javax.measure.quantity.Angle;
import javax.measure.quantity.Dimensionless;
import javax.swing.JOptionPane;

/**
 * A concreate extension of <code>ParamMethod</code> used to calculate the supersonic free stream Mach number.
 */
public class MachMethod extends AbstractParamMethod<Dimensionless> implements SharedData, ParamVerifier
{

    //Constructor:
    public MachMethod(String thetaC, String thetaS, String gamma)
    {
        // The label order fixes the index each input has in calc: 0 cone angle, 1 shock angle, 2
        // gamma. Reordering the labels without changing calc swaps the inputs.
        _inputLabels = new String[3];

        _inputLabels[0] = thetaC;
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
     * @exception  Exception If needed. The upstream environment knows how to deal
     *          with Throwables and will handle them gracefully if they occur.
     */
    @Override
    public Parameter<Dimensionless> calc(Parameter[] inputs) throws Exception
    {

        //Convert the input parameters to their expected units of measure...
        double thetaC = inputs[0].doubleValue(Angle.UNIT);    //Radians
        // Both angles are converted to Angle.UNIT here, whatever unit the user entered.
        double thetaS = inputs[1].doubleValue(Angle.UNIT);    //Radians
        // -- Ratio of specific heats...
        double gamma = inputs[2].getValue();    //a Ratio

        //Calculate the supersonic free stream Mach number...
        conicalShock.setGamma(gamma);  // Set the ratio of specific heats to use.
        // conicalShock is one instance shared by every method class and keeps the last gamma set.
        // setGamma must stay immediately before this call, or the result uses another method's
        // gamma.
        double M = conicalShock.freeStreamMach(thetaC, thetaS);

        //Convert the calculated value to the correct units of measure...
        //-- Mach no.
        return Parameter.valueOf(M, Dimensionless.UNIT);
    }


    /**
     * Check the free-stream Mach number to make sure it stays above 1.0.
     * For the rest of them, just use the user requested value.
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

        //First, check the Mach parameter...
        Parameter outValue = value;
        // Mach 1.0 itself is rejected, since the flow must be strictly supersonic. A NaN entry
        // fails the comparison and passes through unchanged.
        if (outValue.getValue() <= 1.0) {
            // A subsonic Mach number is replaced with NaN instead of being clamped to a limit,
            // unlike the angle checks.
            outValue = Parameter.valueOf(Double.NaN, Dimensionless.UNIT);
            JOptionPane.showMessageDialog(root, "Free-stream Mach number must be supersonic.", "Out of Range", JOptionPane.ERROR_MESSAGE);
        }

        // For a non-null entry this is never null: it is either the entry or the NaN replacement.
        return outValue;
    }

}
