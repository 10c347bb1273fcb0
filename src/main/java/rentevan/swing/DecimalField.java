package rentevan.swing;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;

/**
 * A text field for a number in a given number format.
 */
public class DecimalField extends JTextField
{

private static final long	serialVersionUID = 4621784736934311526L;


private final NumberFormat	_format;	//Format of the number in this field.


/**
 * Create a field showing the specified value.
 *
 * @param value The value to show.
 * @param columns The width of the field in columns.
 * @param format The format of the number in this field.
 */
public DecimalField(double value, int columns, NumberFormat format)
{
	this(columns, format);
	setValue(value);
}


/**
 * Create an empty field.
 *
 * @param columns The width of the field in columns.
 * @param format The format of the number in this field.
 */
public DecimalField(int columns, NumberFormat format)
{
	super(columns);
	_format = format;
}


/** Return the number in this field, or NaN if it holds no number. */
public double getValue()
{
	try
	{
		// NumberFormat.parse reads only the leading number. Empty text, or text that starts with
		// no number, throws and so gives NaN.
		return _format.parse(getText()).doubleValue();
	}
	catch (ParseException err) { return Double.NaN; }
}


/** Show the specified value in this field. */
public void setValue(double value)
{
	// The text holds the formatted, possibly rounded, number, so getValue reads back the rounded
	// value.
	setText(_format.format(value));
}


}
