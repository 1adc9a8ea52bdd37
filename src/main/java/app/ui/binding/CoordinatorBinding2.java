/*
 * Binds a layout whose CoordinatorLayout root holds a FrameLayout content area and an included
 * pager-and-tabs layout, and gives callers typed references to them. inflate() builds the view
 * tree, then bind() looks up each required child by ID and fails if any is absent. The included
 * views are reached through pagerTabs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CoordinatorBinding2 implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;
    @NonNull
    public final FrameLayout content;
    @NonNull
    public final PagerTabsBinding pagerTabs;

    public CoordinatorBinding2(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout content, @NonNull PagerTabsBinding pagerTabs) {
        this.rootView = rootView;
        this.content = content;
        this.pagerTabs = pagerTabs;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CoordinatorBinding2 bind(@NonNull View rootView) {
        // id always holds the ID currently being searched, so the exception after the lookups
        // names whichever required view was missing first. For example, if content is found but
        // the included layout is not, id has already moved to the second ID.
        int id = 2131296853;
        FrameLayout content = ViewBindings.findChildViewById(rootView, 2131296853);
        if (content != null) {
            id = 2131296855;
            View pagerTabsView = ViewBindings.findChildViewById(rootView, 2131296855);
            if (pagerTabsView != null) {
                // Included layout is bound with its own binding
                PagerTabsBinding pagerTabs = PagerTabsBinding.bind(pagerTabsView);
                // The cast assumes the bound view is a CoordinatorLayout; any other root type
                // throws ClassCastException.
                return new CoordinatorBinding2((CoordinatorLayout) rootView, content, pagerTabs);
            }
        }

        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static CoordinatorBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoordinatorBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still applies the parent's layout params, while this
        // method decides separately whether to add the view.
        View root = inflater.inflate(2131493018, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
