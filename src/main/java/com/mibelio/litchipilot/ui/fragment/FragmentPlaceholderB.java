/*
 * A final class with no members, so it holds no state and does nothing.
 */
package com.mibelio.litchipilot.ui.fragment;

public final class FragmentPlaceholderB {
}
