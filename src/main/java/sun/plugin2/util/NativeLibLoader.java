package sun.plugin2.util;

public final class NativeLibLoader {
    /** Loads each of the named native libraries from java.library.path. */
    public static void load(String[] libNames) {
        // Loads in array order; the first library that fails throws and stops the rest.
        for (int i = 0; i < libNames.length; i++) {
            System.loadLibrary(libNames[i]);
        }
    }
}
