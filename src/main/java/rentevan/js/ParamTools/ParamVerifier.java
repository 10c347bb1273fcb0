package rentevan.js.ParamTools;

import rentevan.js.param.Parameter;

import java.awt.Component;

/**
 * Checks a value typed in for a parameter, and modifies it if necessary.
 */
public interface ParamVerifier
{

/**
 * Check the value and return the value to actually be put in the field.
 *
 * @param root The root component of the GUI, the parent for any message dialog.
 * @param value The parameter the user typed in before pushing "Enter".
 * @return The parameter to actually be put in the field.  Never null.
 */
public Parameter check(Component root, Parameter value);


}
