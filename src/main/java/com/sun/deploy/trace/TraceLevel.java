package com.sun.deploy.trace;

/** The levels a trace message is written at. */
public enum TraceLevel {
    /**
     * Trace writes these names exactly as spelled here.
     */
    BASIC, UI
}
