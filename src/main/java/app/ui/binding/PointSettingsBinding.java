/*
 * Binds the point_settings layout, which is inflated and then resolved in a single pass. inflate
 * builds the tree unattached, adds it to the parent only when asked, and hands the root to the
 * private constructor, which looks up every child view by id. There is no bind entry point, so the
 * root is always a freshly inflated layout whose top element must be a LinearLayout.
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
import androidx.viewpager2.widget.ViewPager2;

import com.mibelio.litchipilot.R;

/**
 * The selected point's tab of the side sheet (layout point_settings): the pager of point names
 * between the previous and next buttons, then each setting's label and value; every view is
 * required.
 */
public final class PointSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * These two are typed as plain View, so any view type placed under these ids fits them.
     */
    @NonNull
    public final View previousButton, nextButton;
    @NonNull
    public final ViewPager2 pointPager;
    @NonNull
    public final TextView altitudeValue, positionValue, speedLabel, speedValue, poiLabel, poiValue,
            headingLabel, headingValue, gimbalLabel, gimbalValue, photoLabel, photoValue,
            actionsLabel, actionsCount;
    @NonNull
    public final LinearLayout actionsList;

    /**
     * requireViewById throws IllegalArgumentException when an id is absent. A layout that lacks
     * any of these views therefore fails while the binding is built, instead of leaving a field
     * null.
     */
    private PointSettingsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        previousButton = rootView.requireViewById(R.id.previous_button);
        nextButton = rootView.requireViewById(R.id.next_button);
        pointPager = rootView.requireViewById(R.id.point_pager);
        altitudeValue = rootView.requireViewById(R.id.altitude_value);
        positionValue = rootView.requireViewById(R.id.position_value);
        speedLabel = rootView.requireViewById(R.id.speed_label);
        speedValue = rootView.requireViewById(R.id.speed_value);
        poiLabel = rootView.requireViewById(R.id.poi_label);
        poiValue = rootView.requireViewById(R.id.poi_value);
        headingLabel = rootView.requireViewById(R.id.heading_label);
        headingValue = rootView.requireViewById(R.id.heading_value);
        gimbalLabel = rootView.requireViewById(R.id.gimbal_label);
        gimbalValue = rootView.requireViewById(R.id.gimbal_value);
        photoLabel = rootView.requireViewById(R.id.photo_label);
        photoValue = rootView.requireViewById(R.id.photo_value);
        actionsLabel = rootView.requireViewById(R.id.actions_label);
        actionsCount = rootView.requireViewById(R.id.actions_count);
        actionsList = rootView.requireViewById(R.id.actions_list);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        // Returns the inflated layout's own root, never the parent passed to inflate.
        return rootView;
    }

    @NonNull
    public static PointSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps root as the layout's own root, which the cast below needs. When
        // attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.point_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        return new PointSettingsBinding((LinearLayout) root);
    }
}
