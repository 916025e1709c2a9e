package sun.plugin2.main.client;

import com.sun.deploy.trace.Trace;
import com.sun.deploy.trace.TraceLevel;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

import sun.plugin2.util.NativeLibLoader;

/**
 * Key handler feature for Mac OS X, intended to keep track of which keys are
 * currently depressed.
 */
public final class MacOSXKeyHandler {
    static {
        // The native library must be loaded before registerEventTap or nativeIsKeyDown is first
        // called, which the constructor does.
        NativeLibLoader.load(new String[] { "npjp2" });
    }

    // native constants
    public static final int NSAlphaShiftKeyMask         = 1 << 16;
    /**
     * Each mask is a single distinct bit, so masks can be ORed to test several keys at once.
     */
    public static final int NSShiftKeyMask              = 1 << 17;
    public static final int NSControlKeyMask            = 1 << 18;
    public static final int NSAlternateKeyMask          = 1 << 19;
    public static final int NSCommandKeyMask            = 1 << 20;
    public static final int NSNumericPadKeyMask         = 1 << 21;
    public static final int NSHelpKeyMask               = 1 << 22;
    public static final int NSFunctionKeyMask           = 1 << 23;

    /** Listener interface */
    public static interface Listener {
        /**
         * This method is called when the set of key flags changes. The
         * key flags are defined above.
         */
        public void keyChanged(long keysDown);
    }

    // native methods
    private static native void registerEventTap();
    /**
     * Returns whether the keys in the given mask are held, queried from native state rather than
     * tracked here.
     */
    private static native boolean nativeIsKeyDown(long keys);

    // instance
    private static MacOSXKeyHandler instance;
    /**
     * Lazy creation is synchronized; the first call installs the native event tap, and later
     * calls reuse it.
     */
    public static synchronized MacOSXKeyHandler getInstance() {
        if( instance == null ) {
            instance = new MacOSXKeyHandler();
        }
        return instance;
    }

    // instance fields
    final WeakHashMap weakListeners = new WeakHashMap(); 
    private static boolean debug = false; 

    // private constructor
    private MacOSXKeyHandler() {
        registerEventTap();
        Trace.println("tap installed", TraceLevel.BASIC);
    }

    /** Adds a listener for key-down events. */
    public void addListener(Listener listener) {
        // Listeners are weak keys, so an unreachable listener drops out without removeListener;
        // the value is unused.
        weakListeners.put(listener, this);
    }

    /** Removes a listener from the set of listeners for key-down events. */
    public void removeListener(Listener listener) {
        weakListeners.remove(listener);
    }

    /** Returns true if the given key (or combination of keys) is depressed. */
    public boolean isKeyDown(long keyCode) {
        if( debug ) Trace.println("Testing for keyDown.", TraceLevel.UI);
        return nativeIsKeyDown(keyCode);
    }

    // Dispatches to all of the weak listeners one at a time (on the EDT)
    void notifyFlagsChanged(long flags) {
        // Runs on the event dispatch thread; iterates over a copy, so a listener may add or remove
        // listeners during this loop.
        for (Iterator itr = new ArrayList(weakListeners.keySet()).iterator(); itr.hasNext(); ) {
            ((Listener)itr.next()).keyChanged(flags);
        }
    }

    // called by the native code when the modifiers change
    static void notifyFlagsChangedFromNative(final long flags) {
        // Native callbacks arrive off the event dispatch thread, so delivery is posted to it and
        // listeners run there.
        EventQueue.invokeLater(new Runnable() {
                public void run() {
                    MacOSXKeyHandler.getInstance().notifyFlagsChanged(flags);
                }
            });
    }
}
