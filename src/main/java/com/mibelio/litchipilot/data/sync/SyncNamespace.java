/*
 * Empty final class with no members or behavior.
 */
package com.mibelio.litchipilot.data.sync;

public final class SyncNamespace {
}
