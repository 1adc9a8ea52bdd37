/*
 * Binds a layout with a LinearLayout root that holds a text input and a button, and exposes them
 * as final fields. bind finds the children by fixed resource IDs. inflate creates the tree
 * detached, optionally attaches it, then calls bind, so views made either way pass the same check
 * that both children exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

public final class EditFieldBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextInputEditText textInput;

  @NonNull
  public final Button actionButton;

  public EditFieldBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText textInput,
      @NonNull Button actionButton) {
    this.rootView = rootView;
    this.textInput = textInput;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView is called directly on parent after inflation, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(2131492900, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFieldBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when the labeled block is left early it still holds the ID of the
    // view that was not found.
    int id;
    missingId: {
      id = 2131296628;
      TextInputEditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      id = 2131296629;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      return new EditFieldBinding((LinearLayout) rootView, textInput, actionButton);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its resource name
    // for the message. Only the first missing child in lookup order is reported, since the block
    // is left at that point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
