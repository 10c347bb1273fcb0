package rentevan.js.ParamTools;

/** Class for throwing parameter exceptions. */
public class ParamException extends Exception {
        private static final long serialVersionUID = 7406064628981491722L;


/**
 * Create a new parameter exception with the specified message.
 */
public ParamException(String msg) {
	super(msg);
}


/**
 * @return The exception's message.
 */
public String toString() {
	// Returns only the message, without the class-name prefix that Throwable adds.
	return getMessage();
}


}
