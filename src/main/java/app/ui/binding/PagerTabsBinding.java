/*
 * Binds a ConstraintLayout that holds a ViewPager2, an action button and a TabLayout, and gives
 * callers typed references to all three. bind() looks the children up in order (pager, button,
 * then tabs) and stops at the first one missing. inflate() creates the tree from its layout
 * resource and hands it to bind().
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class PagerTabsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager2 viewPager;

    public PagerTabsBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 viewPager, @NonNull Button actionButton, @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.actionButton = actionButton;
        this.tabLayout = tabLayout;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static PagerTabsBinding bind(@NonNull View rootView) {
        // Before each lookup, id is set to the ID being searched, so the message built after the
        // nested checks names the first missing child. For example, a present pager with no button
        // leaves id at the button's ID, and the tab lookup never runs.
        int id = 2131296760;
        ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, 2131296760);
        if (viewPager != null) {
            id = 2131296854;
            Button actionButton = ViewBindings.findChildViewById(rootView, 2131296854);
            if (actionButton != null) {
                id = 2131296857;
                TabLayout tabLayout = ViewBindings.findChildViewById(rootView, 2131296857);
                if (tabLayout != null) {
                    return new PagerTabsBinding((ConstraintLayout) rootView, viewPager, actionButton, tabLayout);
                }
            }
        }

        // getResourceName turns the numeric ID into its resource name so the error is readable. It
        // throws Resources.NotFoundException if the ID has no name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static PagerTabsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PagerTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated unattached, and attachToParent is honoured afterwards by
        // addView, so a true flag requires a non-null parent.
        View root = inflater.inflate(2131493017, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
