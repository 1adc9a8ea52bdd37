package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mibelio.litchipilot.R;

/**
 * View binding of layout/fragment_settings: the settings host's toolbar, progress bar and version
 * text; the root is the layout that takes the cut-out padding.
 */
public final class FragmentSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final LinearLayout settingsRootLinearLayout;
    @NonNull
    public final Toolbar settingsToolbar;
    @NonNull
    public final TextView txtVersion;

    private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
            @NonNull Toolbar settingsToolbar, @NonNull TextView txtVersion) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.settingsRootLinearLayout = rootView;
        this.settingsToolbar = settingsToolbar;
        this.txtVersion = txtVersion;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        int id = R.id.progress_bar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar != null) {
            id = R.id.settings_toolbar;
            Toolbar settingsToolbar = ViewBindings.findChildViewById(rootView, id);
            if (settingsToolbar != null) {
                id = R.id.txt_version;
                TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
                if (txtVersion != null) {
                    return new FragmentSettingsBinding((LinearLayout) rootView, progressBar, settingsToolbar, txtVersion);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
