/*
 * An empty final class with no fields, methods or behavior of its own.
 */
package com.mibelio.litchipilot.ui.fragment;

public final class FragmentPlaceholderA {
}
