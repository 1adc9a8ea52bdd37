/*
 * Exposes a layout whose root is itself a CoordinatorLayout, as both rootView and contentRoot.
 * Either inflate it, which inflates detached and then calls bind, or pass an existing view
 * straight to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class CoordinatorBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Same object as rootView, because bind passes the one cast root view for both parameters.
   */
  @NonNull
  public final CoordinatorLayout contentRoot;

  public CoordinatorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout contentRoot) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoordinatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with parent used only for layout parameters, then adds the view by hand.
    // When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(2131492901, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CoordinatorLayout fails here with ClassCastException.
    CoordinatorLayout contentRoot = (CoordinatorLayout) rootView;
    return new CoordinatorBinding(contentRoot, contentRoot);
  }
}
