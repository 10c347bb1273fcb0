/*
 * Checks that ParamInput copies the typed text into its Param each time getInput is called. It
 * also checks that resetText does not throw for a parameter with no unit.
 */
package rentevan.js.ParamTools;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.measure.quantity.Dimensionless;

import org.junit.jupiter.api.Test;

class ParamInputTest
{

@Test
void typedValueIsStoredFromTheFirstEditOn()
{
	Param<Dimensionless> param = new Param<Dimensionless>("M", 3, Dimensionless.UNIT);
	ParamInput<Dimensionless> input = new ParamInput<Dimensionless>(param);

	// "0" differs from the initial value of 3, so the check shows that the first edit is stored.
	input._theTField.setText("0");
	input.getInput();
	assertEquals(0, param.getValue());

	input._theTField.setText("3");
	input.getInput();
	assertEquals(3, param.getValue());
}


@Test
void parameterWithoutUnitIsRefreshed()
{
	// The null unit is the case under test.
	ParamInput<Dimensionless> input = new ParamInput<Dimensionless>(new Param<Dimensionless>("k", 2, null));
	assertDoesNotThrow(input::resetText);
}


}
