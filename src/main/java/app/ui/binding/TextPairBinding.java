/*
 * Binds a layout made of a single TextView, wrapping it for callers that expect two text fields.
 * bind() casts the root to TextView and stores it as both firstText and secondText, so writes
 * through either field change the same view. getRoot() returns that view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class TextPairBinding implements ViewBinding {
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;

    public TextPairBinding(@NonNull TextView firstText, @NonNull TextView secondText) {
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return this.firstText;
    }

    @NonNull
    public static TextPairBinding bind(@NonNull View rootView) {
        // The explicit check reports a null root as NullPointerException carrying the parameter
        // name, instead of building a binding around null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            // The root view is the only text view of this layout
            TextView textView = (TextView) rootView;
            return new TextPairBinding(textView, textView);
        }
    }

    @NonNull
    public static TextPairBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextPairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root must itself be a TextView, since bind() casts it directly.
        View root = inflater.inflate(2131492937, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
