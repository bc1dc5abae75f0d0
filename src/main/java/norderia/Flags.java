package norderia;

/**
 * Settings shared by the whole program.
 */
public class Flags {

    /**
     * One instance for the whole program; getInstance always returns this object.
     */
    private static final Flags instance = new Flags();

    // strip OPT records from answers before they are sent
    public boolean stripOptRecords = false;

    public static Flags getInstance() {
        return instance;
    }
}
