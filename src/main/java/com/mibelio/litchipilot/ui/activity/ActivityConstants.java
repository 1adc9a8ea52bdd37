/*
 * Declares an empty final class with no constants or other members.
 */
package com.mibelio.litchipilot.ui.activity;

public final class ActivityConstants {
}
