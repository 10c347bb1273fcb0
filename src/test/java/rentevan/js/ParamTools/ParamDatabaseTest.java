/*
 * Round-trips a two-entry ParamDatabase through Java serialization and Javolution XML. After each
 * round trip it checks the values, units, defined state and listing of the entries. A second test
 * checks unit conversion, the rejection of incompatible units, and comparisons of Parameter values
 * given in different units.
 */
package rentevan.js.ParamTools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import rentevan.js.param.Parameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;

import javax.measure.converter.ConversionException;
import javax.measure.quantity.Angle;
import javax.measure.quantity.Dimensionless;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

import javolution.xml.XMLObjectReader;
import javolution.xml.XMLObjectWriter;

import org.junit.jupiter.api.Test;

class ParamDatabaseTest
{

private static ParamDatabase database()
{
	ParamDatabase pdb = new ParamDatabase();
	pdb.put("θs", new Param<Angle>("θs", 31.2, NonSI.DEGREE_ANGLE));
	// The constructor without a value leaves M undefined, and the listing prints it as NaN.
	pdb.put("M", new Param<Dimensionless>("M", Dimensionless.UNIT));
	return pdb;
}


private static void assertSame(ParamDatabase pdb)
{
	// A size of 2 shows that no entry was lost or duplicated by the round trip.
	assertEquals(2, pdb.size());
	assertEquals(31.2, pdb.get("θs").getValue());
	assertEquals(NonSI.DEGREE_ANGLE, pdb.get("θs").getUnit());
	assertTrue(pdb.get("θs").isDefined());
	assertEquals(Dimensionless.UNIT, pdb.get("M").getUnit());
	assertFalse(pdb.get("M").isDefined());

	ByteArrayOutputStream listed = new ByteArrayOutputStream();
	pdb.list(new PrintStream(listed, true));
	// The listing writes each entry as "name = value unit".
	assertTrue(listed.toString().contains("θs = 31.2 °") && listed.toString().contains("M = NaN"));
}


@Test
void savesAndReadsBackBySerializationAndXml() throws Exception
{
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	// The try-with-resources block closes the stream before its bytes are read back.
	try (ObjectOutputStream out = new ObjectOutputStream(bytes)) { out.writeObject(database()); }
	try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())))
	{
		assertSame((ParamDatabase)in.readObject());
	}

	// Reset empties the buffer, so the XML reader sees only the XML output.
	bytes.reset();
	XMLObjectWriter writer = XMLObjectWriter.newInstance(bytes);
	writer.write(database());
	// The writer is closed before reading so that all its output is in the buffer.
	writer.close();
	XMLObjectReader reader = XMLObjectReader.newInstance(new ByteArrayInputStream(bytes.toByteArray()));
	assertSame(reader.<ParamDatabase>read());
	reader.close();
}


@SuppressWarnings({"unchecked", "rawtypes"})
@Test
void unitsConvertCompareAndRejectIncompatibleOnes()
{
	Param<Angle> angle = new Param<Angle>("θc", 90, NonSI.DEGREE_ANGLE);
	// changeUnits converts the stored value: 90° becomes π/2, which is about 1.5708.
	angle.changeUnits(SI.RADIAN);
	assertEquals(1.5708, angle.getValue(), 1e-4);

	// The raw cast lets METER reach a Param<Angle>. setUnit must then reject it with this exact
	// message.
	ConversionException err = assertThrows(ConversionException.class, () -> angle.setUnit((Unit)SI.METER));
	assertEquals("The new units are not compatible with the old units.", err.getMessage());

	// The comparison works across units: 100° is greater than π/2 rad, which is 90°.
	assertTrue(Parameter.valueOf(100, NonSI.DEGREE_ANGLE).isGreaterThan(Parameter.valueOf(Math.PI / 2, SI.RADIAN)));
	assertFalse(Parameter.valueOf(89, NonSI.DEGREE_ANGLE).isGreaterThan(Parameter.HALFPI_ANGLE));
	assertTrue(Parameter.valueOf(-0.1, SI.RADIAN).isLessThan(Parameter.ZERO_ANGLE));
}


}
