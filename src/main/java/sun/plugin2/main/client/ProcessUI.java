package sun.plugin2.main.client;

/** The user interface of this applet process; one per process. */
public final class ProcessUI {
    /**
     * Made when the class loads; every getInstance returns this same object.
     */
    private static final ProcessUI instance = new ProcessUI();

    private boolean inflated;

    public static ProcessUI getInstance() {
        return instance;
    }

    public boolean isInflated() {
        return inflated;
    }

    /** Inflates the process's dock icon, once. */
    public void inflateDockIcon() {
        // Only sets the flag, which nothing resets, so later calls change nothing.
        inflated = true;
    }
}
