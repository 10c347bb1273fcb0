import rentevan.js.ParamTools.AbstractParamMethod;
import rentevan.js.param.Parameter;

import javax.measure.quantity.Angle;
import javax.measure.quantity.Dimensionless;

/**
 * A concreate extension of <code>ParamMethod</code> used to calculate the supersonic
 * Mach number just behind the shock on the cone's surface.
 */
public class McMethod extends AbstractParamMethod<Dimensionless> implements SharedData
{

    //Constructor:
    public McMethod(String Mach, String thetaS, String gamma)
    {
        // The label order sets the indices calc reads: 0 free-stream Mach, 1 shock angle, 2 gamma.
        // The labels and calc must be changed together.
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
     * @exception  Exception If needed. The upstream environment knows how to deal
     *          with Throwables and will handle them gracefully if they occur.
     */
    @Override
    public Parameter<Dimensionless> calc(Parameter[] inputs) throws Exception
    {

        //Convert the input parameters to their expected units of measure...
        //-- Supersonic free-stream Mach number...
        double Mach = inputs[0].doubleValue(Dimensionless.UNIT);
        //-- Shock angle...
        double thetaS = inputs[1].doubleValue(Angle.UNIT);    //Radians
        // -- Ratio of specific heats...
        double gamma = inputs[2].getValue();    //a Ratio

        //Calculate the cone's surface tangent Mach number...
        conicalShock.setGamma(gamma);  // Set the ratio of specific heats to use.
        // The ConicalShock is shared by all method classes and holds the last gamma given to it.
        // The setGamma call just above must therefore come before this call.
        double Mc = conicalShock.coneMach(Mach, thetaS);

        //Convert the calculated value to the correct units of measure...
        //-- Surface tangent Mach no.
        return Parameter.valueOf(Mc, Dimensionless.UNIT);
    }

}
