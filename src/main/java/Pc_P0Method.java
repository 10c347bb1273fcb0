import rentevan.js.ParamTools.AbstractParamMethod;
import rentevan.js.param.Parameter;

import javax.measure.quantity.Angle;
import javax.measure.quantity.Dimensionless;

/**
 * A concreate extension of <code>ParamMethod</code> used to calculate the static pressure ratio
 * across the shock versus free-stream.
 */
public class Pc_P0Method extends AbstractParamMethod<Dimensionless> implements SharedData
{

    //Constructor:
    public Pc_P0Method(String Mach, String thetaS, String gamma)
    {
        // The labels fix the input order calc relies on: 0 free-stream Mach, 1 shock angle, 2
        // gamma. Any reordering here must be matched in calc.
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

        //Calculate the cone's surface static pressure ratio...
        conicalShock.setGamma(gamma);  // Set the ratio of specific heats to use.
        // setGamma has to run first. The ConicalShock is shared across all method classes and
        // otherwise keeps the gamma from the previous calculation.
        double result = conicalShock.coneP_P0(Mach, thetaS);

        //Convert the calculated value to the correct units of measure...
        //-- Surface static pressure ratio...
        return Parameter.valueOf(result, Dimensionless.UNIT);
    }

}
