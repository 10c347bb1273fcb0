package rentevan.js.ParamTools;

import rentevan.js.param.Parameter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.measure.quantity.Quantity;
import javax.measure.unit.Unit;

/**
 *  A parameter of a parameter database that is either manually input or 
 *  automatically calculated by its method from other parameters of that database.
 */
public class AutoParam< Q extends Quantity > extends Param<Q>
{

private static final long serialVersionUID = -2675036587512470325L;


//------------------------------------------------------------------------------
//	Member variables

private final ParamDatabase			_pdb;			//The database holding this parameter and its inputs.
private final String				_description;	//A few words on what this parameter is.
private final AbstractParamMethod<Q>	_method;	//Calculates this parameter; null if manual only.
private final ParamVerifier			_verifier;		//Checks typed in values; may be null.
private boolean						_manual;		//True if this parameter is manually input.

/** Tells the observers of each change of this parameter. */
private final transient Observable _observable = new Observable()
{
	// Observable notifies only after setChanged, which is protected, hence this subclass. Each
	// notify therefore always reaches the observers.
	public void notifyObservers(Object arg)
	{
		setChanged();
		super.notifyObservers(arg);
	}
};


//------------------------------------------------------------------------------
//	Constructors

/**
 * Create a new undefined parameter of the specified database, automatic unless it has no method.
 *
 * @param pdb The database that holds this parameter and the inputs of its method.
 * @param label The label of this parameter.
 * @param theUnits The units of this parameter.
 * @param description A few words on what this parameter is.
 * @param method The method that calculates this parameter, or null if it is manual only.
 * @param verifier The verifier for values typed in, or null.
 */
public AutoParam(ParamDatabase pdb, String label, Unit<Q> theUnits, String description, 
	AbstractParamMethod<Q> method, ParamVerifier verifier)
{
	super(label, theUnits);
	_pdb = pdb;
	_description = description;
	_method = method;
	_verifier = verifier;
	// A parameter without a method starts out manual.
	_manual = (method == null);
}


//------------------------------------------------------------------------------
//	Methods

/** Return the description of this parameter. */
public String getDescription()
{
	return _description;
}


/** Return the verifier for values typed in, or null if there is none. */
public ParamVerifier getVerifier()
{
	return _verifier;
}


/** Return true if this parameter has no method, so it can only be manually input. */
public boolean isManualOnly()
{
	return _method == null;
}


/** Return true if this parameter is manually input. */
public boolean isManuallyInput()
{
	return _manual;
}


/** Make this parameter manually input. */
public void makeManuallyInput()
{
	_manual = true;
	_observable.notifyObservers(this);
}


/** Make this parameter automatically calculated, unless it is manual only. */
public void makeAuto()
{
	// A manual-only parameter stays manual.
	_manual = isManualOnly();
	_observable.notifyObservers(this);
}


/**
 * Make this parameter automatic, calculate it and then update its children.
 *
 * @exception RuntimeException Thrown, with its message, if a method fails.
 */
public void makeAutoAndUpdate()
{
	makeAuto();
	// A manual parameter keeps its value, but its children are still recalculated.
	if (!_manual) calculate();
	updateChildren();
}


/**
 * Recalculate every automatic parameter of the database whose method reads this one, 
 * and in turn their children, each at most once.
 *
 * @exception RuntimeException Thrown, with its message, if a method fails.
 */
public void updateChildren()
{
	// This parameter is marked first so that a loop of methods leading back to it does not
	// recalculate it.
	Set<AutoParam<?>> updated = new HashSet<AutoParam<?>>();
	updated.add(this);
	updateChildren(updated);
}


private void updateChildren(Set<AutoParam<?>> updated)
{
	for (Param<?> param : _pdb)
	{
		if (!(param instanceof AutoParam)) continue;
		AutoParam<?> child = (AutoParam<?>)param;
		// add returns false for a parameter already calculated, so each parameter is recalculated
		// at most once. The walk is depth first.
		if (!child._manual && Arrays.asList(child._method.getInputLabels()).contains(getLabel())
			&& updated.add(child))
		{
			child.calculate();
			child.updateChildren(updated);
		}
	}
}


/**	Calculate this parameter with its method; undefined if an input is undefined. */
private void calculate()
{
	String[] labels = _method.getInputLabels();
	Parameter[] inputs = new Parameter[labels.length];
	for (int i=0; i<labels.length; i++)
	{
		Param<?> input = _pdb.get(labels[i]);
		// If any input is undefined, the method is not called and this parameter becomes
		// undefined.
		if (!input.isDefined())
		{
			makeUndefined();
			return;
		}
		inputs[i] = input.get();
	}

	// Checked exceptions are wrapped, so callers only ever see a RuntimeException carrying the
	// same message.
	try
	{
		set(_method.calc(inputs));
	}
	catch (RuntimeException err) { throw err; }
	catch (Exception err) { throw new RuntimeException(err.getMessage(), err); }
}


/**
 * Add an observer that is told of each change of this parameter, with this
 * parameter as the argument.
 */
public void addObserver(Observer o)
{
	_observable.addObserver(o);
}


/** Set the value of this parameter and tell the observers. */
public void set(Parameter<Q> value)
{
	// Observers are told only after the value is stored, so they read the new value.
	super.set(value);
	_observable.notifyObservers(this);
}


/** Set just the value of this parameter and tell the observers. */
public void setValue(double value)
{
	super.setValue(value);
	_observable.notifyObservers(this);
}


/** Make this parameter undefined and tell the observers. */
public void makeUndefined()
{
	super.makeUndefined();
	_observable.notifyObservers(this);
}


}
