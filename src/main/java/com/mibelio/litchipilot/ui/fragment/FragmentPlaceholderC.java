/*
 * An empty final class; it declares no fields, methods or constructors.
 */
package com.mibelio.litchipilot.ui.fragment;

public final class FragmentPlaceholderC {
}
