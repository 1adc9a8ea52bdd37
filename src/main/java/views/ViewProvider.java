/*
 * Exposes a View that may be absent, in which case it returns null.
 */
package views;

import android.view.View;

import org.jetbrains.annotations.Nullable;

public interface ViewProvider {

   @Nullable
   View getView();
}
