/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.mibelio.litchipilot.ui.fragment;

public final class FragmentsPlaceholder {
}
