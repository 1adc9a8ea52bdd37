/*
 * Binds the fragment_flight_info layout's eleven text views into public fields. Only inflate is
 * public: it inflates the layout, optionally adds it to the parent, and passes the root to the
 * private constructor. The constructor looks up each view with requireViewById.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mibelio.litchipilot.R;

/**
 * The mission's info tab of the side sheet (layout fragment_flight_info); every view is required.
 */
public final class FragmentFlightInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView nameText, droneNameLabel, cameraNameLabel, lensNameLabel, droneNameText,
            cameraNameText, lensNameText, distanceText, durationText, createdDateText, updatedDateText;

    private FragmentFlightInfoBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // requireViewById throws IllegalArgumentException when an id is not found. A layout
        // lacking any of these views therefore fails during construction, never with a null field.
        nameText = rootView.requireViewById(R.id.name_text);
        droneNameLabel = rootView.requireViewById(R.id.drone_name_label);
        cameraNameLabel = rootView.requireViewById(R.id.camera_name_label);
        lensNameLabel = rootView.requireViewById(R.id.lens_name_label);
        droneNameText = rootView.requireViewById(R.id.drone_name_text);
        cameraNameText = rootView.requireViewById(R.id.camera_name_text);
        lensNameText = rootView.requireViewById(R.id.lens_name_text);
        distanceText = rootView.requireViewById(R.id.distance_text);
        durationText = rootView.requireViewById(R.id.duration_text);
        createdDateText = rootView.requireViewById(R.id.created_date_text);
        updatedDateText = rootView.requireViewById(R.id.updated_date_text);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFlightInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout root itself, which the constructor
        // casts to LinearLayout. Attaching happens just below when asked and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_flight_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentFlightInfoBinding((LinearLayout) root);
    }
}
