import rentevan.aero.ConicalShock;

/**
 * Shared data for the parameters.
 */
public interface SharedData
{
    /**
     * This field is implicitly public static final, so all implementers share this single instance
     * and its current gamma.
     */
    public ConicalShock conicalShock = new ConicalShock();
}
