// Stand-in for androidx.viewbinding (the view-binding runtime of the Android build tools, not
// served): what every generated binding class implements.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
