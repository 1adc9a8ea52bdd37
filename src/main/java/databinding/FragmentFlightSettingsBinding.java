package databinding;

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
 * The mission's settings tab of the side sheet (layout fragment_flight_settings); every view is
 * required. The rows hold a label and their value view.
 */
public final class FragmentFlightSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View lensRow, distanceRow, droneRow, engineRow, signalLossRow;
    @NonNull
    public final TextView cruisingSpeedView, headingModeView, captureIntervalView, engineView,
            signalLossView, maxSpeedView, pathModeView, finishActionView;

    private FragmentFlightSettingsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        lensRow = rootView.requireViewById(R.id.lens_row);
        distanceRow = rootView.requireViewById(R.id.distance_row);
        droneRow = rootView.requireViewById(R.id.drone_row);
        engineRow = rootView.requireViewById(R.id.engine_row);
        signalLossRow = rootView.requireViewById(R.id.signal_loss_row);
        cruisingSpeedView = rootView.requireViewById(R.id.cruising_speed_view);
        headingModeView = rootView.requireViewById(R.id.heading_mode_view);
        captureIntervalView = rootView.requireViewById(R.id.capture_interval_view);
        engineView = rootView.requireViewById(R.id.engine_view);
        signalLossView = rootView.requireViewById(R.id.signal_loss_view);
        maxSpeedView = rootView.requireViewById(R.id.max_speed_view);
        pathModeView = rootView.requireViewById(R.id.path_mode_view);
        finishActionView = rootView.requireViewById(R.id.finish_action_view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFlightSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_flight_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentFlightSettingsBinding((LinearLayout) root);
    }
}
