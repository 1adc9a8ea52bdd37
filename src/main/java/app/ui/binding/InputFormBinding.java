/*
 * Binds a form layout whose LinearLayout root holds an email field with its TextInputLayout, a
 * password field and three buttons. bind looks up each child by resource ID in a fixed order
 * inside a labeled block. On the first miss it leaves the block, and the shared id variable still
 * names that view for the error. inflate inflates detached and goes through bind, so views created
 * either way pass the same checks.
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
import com.google.android.material.textfield.TextInputLayout;

public final class InputFormBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText passwordInput;

  /**
   * Not a separate child: bind stores the cast root here, so buttonRow and rootView are the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final Button middleButton;

  @NonNull
  public final Button rightButton;

  public InputFormBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText emailInput,
      @NonNull TextInputLayout emailLayout, @NonNull TextInputEditText passwordInput,
      @NonNull LinearLayout buttonRow, @NonNull Button leftButton, @NonNull Button middleButton,
      @NonNull Button rightButton) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.passwordInput = passwordInput;
    this.buttonRow = buttonRow;
    this.leftButton = leftButton;
    this.middleButton = middleButton;
    this.rightButton = rightButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView is called on parent directly, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(2131492898, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296630;
      // findChildViewById searches the root's descendants and returns null when nothing matches. A
      // match of the wrong widget type fails instead with ClassCastException at this assignment,
      // not with the missing-view message.
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = 2131296631;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = 2131296632;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      // Casting the root needs no lookup, so id keeps the password field's value. A root that is
      // not a LinearLayout throws ClassCastException here rather than taking the missing-view
      // path.
      LinearLayout buttonRow = (LinearLayout) rootView;

      id = 2131296767;
      Button leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = 2131296768;
      Button middleButton = ViewBindings.findChildViewById(rootView, id);
      if (middleButton == null) {
        break missingId;
      }

      id = 2131296769;
      Button rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      return new InputFormBinding((LinearLayout) rootView, emailInput, emailLayout, passwordInput,
          buttonRow, leftButton, middleButton, rightButton);
    }
    // Reached only by break. For example, if the password field is absent, id still holds the
    // third lookup's value, and that view's resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
