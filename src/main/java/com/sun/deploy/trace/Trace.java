package com.sun.deploy.trace;

public final class Trace {
    /** Writes the message, with its level, to the console. */
    public static void println(String msg, TraceLevel level) {
        // An enum prints by its name, giving lines such as "UI: msg".
        System.out.println(level + ": " + msg);
    }
}
