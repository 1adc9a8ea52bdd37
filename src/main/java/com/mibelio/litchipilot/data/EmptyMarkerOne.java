/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.mibelio.litchipilot.data;

public final class EmptyMarkerOne {
}
