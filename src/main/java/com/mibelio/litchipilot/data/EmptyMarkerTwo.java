/*
 * Declares another empty final class that has no members and no behavior.
 */
package com.mibelio.litchipilot.data;

public final class EmptyMarkerTwo {
}
