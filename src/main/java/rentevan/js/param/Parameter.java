package rentevan.js.param;

import java.io.Serializable;

import javax.measure.converter.ConversionException;
import javax.measure.quantity.Angle;
import javax.measure.quantity.Quantity;
import javax.measure.unit.NonSI;
import javax.measure.unit.Unit;

/**
 *  An immutable measured value: a number together with the unit it is expressed in.
 */
public final class Parameter< Q extends Quantity > implements Serializable
{

private static final long serialVersionUID = -3318064305286376781L;


//------------------------------------------------------------------------------
//	Constant data

/** An angle of zero. */
public static final Parameter<Angle> ZERO_ANGLE = valueOf(0, Angle.UNIT);

/** An angle of 90 degrees. */
public static final Parameter<Angle> HALFPI_ANGLE = valueOf(90, NonSI.DEGREE_ANGLE);


//------------------------------------------------------------------------------
//	Member variables

private final double	_value;		//The number, in the unit below.
private final Unit<Q>	_unit;		//The unit the number is expressed in.


//------------------------------------------------------------------------------
//	Constructors

private Parameter(double value, Unit<Q> unit)
{
	_value = value;
	_unit = unit;
}


/**
 * Return a parameter of the specified value in the specified unit.
 */
public static <Q extends Quantity> Parameter<Q> valueOf(double value, Unit<Q> unit)
{
	return new Parameter<Q>(value, unit);
}


//------------------------------------------------------------------------------
//	Methods

/** Return the number, in this parameter's own unit. */
public double getValue()
{
	return _value;
}


/** Return the unit this parameter is expressed in. */
public Unit<Q> getUnit()
{
	return _unit;
}


/**
 * Return the number of this parameter converted to the specified unit.
 *
 * @exception ConversionException Thrown if the unit is not compatible with this one.
 */
public double doubleValue(Unit<Q> unit) throws ConversionException
{
	// This converts from this parameter's unit into the given unit.
	return _unit.getConverterTo(unit).convert(_value);
}


/**
 * Return this same quantity expressed in the specified unit.
 *
 * @exception ConversionException Thrown if the unit is not compatible with this one.
 */
public Parameter<Q> to(Unit<Q> unit) throws ConversionException
{
	// This returns a new parameter; this one is left unchanged.
	return valueOf(doubleValue(unit), unit);
}


/** Return true if the number of this parameter is NaN (undefined). */
public boolean isNaN()
{
	return Double.isNaN(_value);
}


/** Return true if this parameter is less than the specified one, whatever their units. */
public boolean isLessThan(Parameter<Q> that)
{
	// The other value is converted into this unit first. For example, 30° against 0.6 rad compares
	// 30 with 34.38. If either value is NaN, this is false, and so is isGreaterThan.
	return _value < that.doubleValue(_unit);
}


/** Return true if this parameter is greater than the specified one, whatever their units. */
public boolean isGreaterThan(Parameter<Q> that)
{
	return _value > that.doubleValue(_unit);
}


/** Return the value and its unit. */
public String toString()
{
	return _value + " " + _unit;
}


}
