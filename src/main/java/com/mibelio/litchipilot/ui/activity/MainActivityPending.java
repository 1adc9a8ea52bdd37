// Transitional, not a screen: MainActivity.kt is not in the build yet (its own issue brings it in).
// This empty class holds its name so that the launcher, LoginDispatchActivity, compiles; nothing
// starts it while the licence stand-in refuses. Delete this file when MainActivity.kt comes in.
package com.mibelio.litchipilot.ui.activity;

final class MainActivity extends android.app.Activity {
}
