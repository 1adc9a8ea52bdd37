/*
 * Holds direct references to the views of the activity_flight_chooser layout, so callers need not
 * look them up by id. inflate builds the view tree and passes it to bind. bind finds the four
 * child views and fails at once if any is absent. It then takes the root itself as the
 * LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mibelio.litchipilot.R;

/**
 * The mission browser: count label, the swipe-to-refresh grid and the local/shared tabs.
 */
public final class FlightChooserBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final BottomNavigationView bottomNav;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final TextView countText;

    public FlightChooserBinding(@NonNull LinearLayout rootView, @NonNull BottomNavigationView bottomNav, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView countText) {
        this.rootView = rootView;
        this.bottomNav = bottomNav;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.countText = countText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FlightChooserBinding bind(@NonNull View rootView) {
        BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, R.id.bottomNav);
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
        SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, R.id.swipeRefresh);
        TextView countText = ViewBindings.findChildViewById(rootView, R.id.countText);
        // All four views are required, so a missing one throws NullPointerException naming the
        // layout resource instead of leaving a null field.
        if (bottomNav == null || recyclerView == null || swipeRefresh == null || countText == null) {
            throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(R.layout.activity_flight_chooser));
        }
        // The cast assumes the layout's root is a LinearLayout. Any other root type throws
        // ClassCastException here.
        return new FlightChooserBinding((LinearLayout) rootView, bottomNav, recyclerView, swipeRefresh, countText);
    }

    @NonNull
    public static FlightChooserBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attaching, the result is a detached view tree that the caller
        // places itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FlightChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets the parent supply layout params. It returns
        // the layout root rather than the parent, so bind always receives the inflated view. When
        // attachToParent is true, parent must be non-null, or addView throws.
        View root = inflater.inflate(R.layout.activity_flight_chooser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
