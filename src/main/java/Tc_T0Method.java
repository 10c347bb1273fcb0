import rentevan.js.ParamTools.AbstractParamMethod;
import rentevan.js.param.Parameter;

import javax.measure.quantity.Angle;
import javax.measure.quantity.Dimensionless;

/**
 * A concreate extension of <code>ParamMethod</code> used to calculate the [local]static-to-
 * stagnated [free-stream]temperature ratio at the cone's surface.
 */
public class Tc_T0Method extends AbstractParamMethod<Dimensionless> implements SharedData
{

    //Constructor:
    public Tc_T0Method(String Mach, String thetaS, String gamma)
    {
        // These labels fix calc's input indices: 0 free-stream Mach, 1 shock angle, 2 gamma. A
        // reorder here must be mirrored in calc.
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

        //Calculate the cone's surface temperature ratio...
        conicalShock.setGamma(gamma);  // Set the ratio of specific heats to use.
        // The shared ConicalShock holds the most recent gamma from any method class. Setting gamma
        // first keeps this ratio tied to the gamma passed in.
        double result = conicalShock.coneT_T0(Mach, thetaS);

        //Convert the calculated value to the correct units of measure...
        //-- Surface temperature ratio...
        return Parameter.valueOf(result, Dimensionless.UNIT);
    }

}
