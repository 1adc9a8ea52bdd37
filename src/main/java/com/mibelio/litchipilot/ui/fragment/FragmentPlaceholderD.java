/*
 * A final class with nothing inside it: no state and no behavior.
 */
package com.mibelio.litchipilot.ui.fragment;

public final class FragmentPlaceholderD {
}
