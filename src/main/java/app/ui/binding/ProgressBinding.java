/*
 * Binds a progress layout whose ConstraintLayout root holds a circular progress indicator and a
 * text label. bind() requires both children. The root itself serves as both rootView and
 * contentLayout, so those two fields refer to the same view. inflate() builds the tree from the
 * layout resource and binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ProgressBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final CircularProgressIndicator progressIndicator;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView label;

    public ProgressBinding(@NonNull ConstraintLayout rootView, @NonNull CircularProgressIndicator progressIndicator, @NonNull ConstraintLayout contentLayout, @NonNull TextView label) {
        this.rootView = rootView;
        this.progressIndicator = progressIndicator;
        this.contentLayout = contentLayout;
        this.label = label;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ProgressBinding bind(@NonNull View rootView) {
        // id starts at the indicator's ID, so a missing indicator is reported by that name. The
        // label's ID is assigned only after its lookup fails, which still leaves the right name
        // for the error message.
        int id = 2131296795;
        CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, 2131296795);
        if (progressIndicator != null) {
            // The root layout also serves as the content layout
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            TextView labelView = ViewBindings.findChildViewById(rootView, 2131296798);
            if (labelView != null) {
                return new ProgressBinding(contentLayout, progressIndicator, contentLayout, labelView);
            }

            id = 2131296798;
        }

        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied after inflation through addView, so passing true needs a
        // non-null parent.
        View root = inflater.inflate(2131493013, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
