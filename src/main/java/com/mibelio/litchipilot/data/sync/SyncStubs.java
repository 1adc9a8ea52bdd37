/*
 * Holds noop, a static method that does nothing when called.
 */
package com.mibelio.litchipilot.data.sync;

public final class SyncStubs {
    public static void noop() {
    }
}
