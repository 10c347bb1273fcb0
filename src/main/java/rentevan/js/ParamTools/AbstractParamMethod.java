package rentevan.js.ParamTools;

import rentevan.js.param.Parameter;

import javax.measure.quantity.Quantity;

/**
 * The method that calculates an automatic parameter from the parameters whose
 * labels it carries.
 */
public abstract class AbstractParamMethod< Q extends Quantity >
{

/** The labels of the input parameters, in the order that calc reads them. */
protected String[]	_inputLabels;


/** Return the number of input parameters this method reads. */
public int getNumParams()
{
	// The subclass must set _inputLabels before this is called.
	return _inputLabels.length;
}


/** Return the labels of the input parameters, in the order that calc reads them. */
public String[] getInputLabels()
{
	// This returns the field itself, not a copy, so callers must not modify it.
	return _inputLabels;
}


/**
 * Given the inputs, calculate the output.
 *
 * @param inputs The input parameters, in the order of this method's labels.
 * @return The calculated parameter.
 * @exception Exception If the calculation fails.
 */
public abstract Parameter<Q> calc(Parameter[] inputs) throws Exception;


}
