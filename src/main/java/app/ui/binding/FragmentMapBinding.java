/*
 * Binds the map screen's layout (fragment_map) to typed fields for its two buttons. inflate builds
 * the view tree without attaching it, adds it to the parent only when asked, and then passes the
 * root to bind. bind looks up both buttons by id and wraps them with the root, so a binding exists
 * only once both are found; otherwise bind throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mibelio.litchipilot.R;

/**
 * The map screen's layout: the map goes beneath the size toggle and recenter buttons.
 */
public final class FragmentMapBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button mapSizeButton;
    @NonNull
    public final Button recenterButton;

    /**
     * Only bind calls this, and only after both lookups have succeeded, so neither button field is
     * ever null.
     */
    private FragmentMapBinding(@NonNull ConstraintLayout rootView, @NonNull Button mapSizeButton, @NonNull Button recenterButton) {
        this.rootView = rootView;
        this.mapSizeButton = mapSizeButton;
        this.recenterButton = recenterButton;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the layout's own root that bind received, not the parent given to inflate.
        return rootView;
    }

    @NonNull
    public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the view afterwards makes root the layout's own
        // root, which bind needs. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.fragment_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMapBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup fails it still holds the id of the
        // view that was missing, and the exception names that view.
        int id = R.id.map_size_button;
        Button mapSizeButton = ViewBindings.findChildViewById(rootView, id);
        if (mapSizeButton != null) {
            id = R.id.recenter_button;
            Button recenterButton = ViewBindings.findChildViewById(rootView, id);
            if (recenterButton != null) {
                // The cast requires the layout's root to be a ConstraintLayout; any other root
                // type throws ClassCastException here.
                return new FragmentMapBinding((ConstraintLayout) rootView, mapSizeButton, recenterButton);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // Reached when either button is absent. getResourceName gives the id in package:type/entry
        // form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
