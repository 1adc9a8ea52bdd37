/*
 * Binds the multi_video_channel layout to typed fields: a fragment container, several buttons, a
 * status label, and an exposure picker with its enclosing layout. inflate builds the tree
 * unattached, adds it to the parent only when asked, and delegates to bind. bind looks up every
 * view in a fixed order and stops at the first one that is absent, so a binding is only
 * constructed when all views are present.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mibelio.litchipilot.R;

/**
 * View binding of the camera view's layout, multi_video_channel (MultiVideoChannelFragment).
 */
public final class MultiVideoChannelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FragmentContainerView primaryVideoChannelFragmentContainer;
    @NonNull
    public final Button videoSlotSwitchBtn;
    @NonNull
    public final Button islandPreview;
    @NonNull
    public final Button islandIr;
    @NonNull
    public final Button islandPause;
    @NonNull
    public final TextView arStatusLabel;
    @NonNull
    public final ConstraintLayout exposurePickerLayout;
    @NonNull
    public final NumberPicker cameraExposurePicker;
    @NonNull
    public final Button lockButton;
    @NonNull
    public final Button autoButton;
    @NonNull
    public final Button exposureButton;
    @NonNull
    public final Button isoButton;
    @NonNull
    public final Button shutterSpeedButton;
    @NonNull
    public final Button apertureButton;
    @NonNull
    public final Button evButton;

    /**
     * Only bind calls this, after every lookup has succeeded, so none of the fields is ever null.
     */
    private MultiVideoChannelBinding(@NonNull ConstraintLayout rootView, @NonNull FragmentContainerView primaryVideoChannelFragmentContainer, @NonNull Button videoSlotSwitchBtn, @NonNull Button islandPreview, @NonNull Button islandIr, @NonNull Button islandPause, @NonNull TextView arStatusLabel, @NonNull ConstraintLayout exposurePickerLayout, @NonNull NumberPicker cameraExposurePicker, @NonNull Button lockButton, @NonNull Button autoButton, @NonNull Button exposureButton, @NonNull Button isoButton, @NonNull Button shutterSpeedButton, @NonNull Button apertureButton, @NonNull Button evButton) {
        this.rootView = rootView;
        this.primaryVideoChannelFragmentContainer = primaryVideoChannelFragmentContainer;
        this.videoSlotSwitchBtn = videoSlotSwitchBtn;
        this.islandPreview = islandPreview;
        this.islandIr = islandIr;
        this.islandPause = islandPause;
        this.arStatusLabel = arStatusLabel;
        this.exposurePickerLayout = exposurePickerLayout;
        this.cameraExposurePicker = cameraExposurePicker;
        this.lockButton = lockButton;
        this.autoButton = autoButton;
        this.exposureButton = exposureButton;
        this.isoButton = isoButton;
        this.shutterSpeedButton = shutterSpeedButton;
        this.apertureButton = apertureButton;
        this.evButton = evButton;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the layout's own root that bind received, not the parent given to inflate.
        return rootView;
    }

    @NonNull
    public static MultiVideoChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the view afterwards makes root the layout's own
        // root, which bind casts. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.multi_video_channel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MultiVideoChannelBinding bind(@NonNull View rootView) {
        // id is assigned inside each lookup's argument, so at any check it holds the id just
        // searched. When a lookup fails, missing reports exactly that view.
        int id;
        FragmentContainerView primaryVideoChannelFragmentContainer = ViewBindings.findChildViewById(rootView, id = R.id.primary_video_channel_fragment_container);
        // Each check returns through missing, which never returns normally because it always
        // throws. The return statements only satisfy the compiler, and if several views are
        // absent, the first one in this order is the one reported.
        if (primaryVideoChannelFragmentContainer == null) return missing(rootView, id);
        Button videoSlotSwitchBtn = ViewBindings.findChildViewById(rootView, id = R.id.videoSlotSwitchBtn);
        if (videoSlotSwitchBtn == null) return missing(rootView, id);
        Button islandPreview = ViewBindings.findChildViewById(rootView, id = R.id.islandPreview);
        if (islandPreview == null) return missing(rootView, id);
        Button islandIr = ViewBindings.findChildViewById(rootView, id = R.id.islandIr);
        if (islandIr == null) return missing(rootView, id);
        Button islandPause = ViewBindings.findChildViewById(rootView, id = R.id.islandPause);
        if (islandPause == null) return missing(rootView, id);
        TextView arStatusLabel = ViewBindings.findChildViewById(rootView, id = R.id.arStatusLabel);
        if (arStatusLabel == null) return missing(rootView, id);
        ConstraintLayout exposurePickerLayout = ViewBindings.findChildViewById(rootView, id = R.id.exposurePickerLayout);
        if (exposurePickerLayout == null) return missing(rootView, id);
        NumberPicker cameraExposurePicker = ViewBindings.findChildViewById(rootView, id = R.id.cameraExposurePicker);
        if (cameraExposurePicker == null) return missing(rootView, id);
        Button lockButton = ViewBindings.findChildViewById(rootView, id = R.id.lockButton);
        if (lockButton == null) return missing(rootView, id);
        Button autoButton = ViewBindings.findChildViewById(rootView, id = R.id.autoButton);
        if (autoButton == null) return missing(rootView, id);
        Button exposureButton = ViewBindings.findChildViewById(rootView, id = R.id.exposureButton);
        if (exposureButton == null) return missing(rootView, id);
        Button isoButton = ViewBindings.findChildViewById(rootView, id = R.id.isoButton);
        if (isoButton == null) return missing(rootView, id);
        Button shutterSpeedButton = ViewBindings.findChildViewById(rootView, id = R.id.shutterSpeedButton);
        if (shutterSpeedButton == null) return missing(rootView, id);
        Button apertureButton = ViewBindings.findChildViewById(rootView, id = R.id.apertureButton);
        if (apertureButton == null) return missing(rootView, id);
        Button evButton = ViewBindings.findChildViewById(rootView, id = R.id.evButton);
        if (evButton == null) return missing(rootView, id);
        // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
        // ClassCastException here.
        return new MultiVideoChannelBinding((ConstraintLayout) rootView, primaryVideoChannelFragmentContainer, videoSlotSwitchBtn, islandPreview, islandIr, islandPause, arStatusLabel, exposurePickerLayout, cameraExposurePicker, lockButton, autoButton, exposureButton, isoButton, shutterSpeedButton, apertureButton, evButton);
    }

    /**
     * Declared to return the binding type so that bind can write return missing(...) in a single
     * line. It always throws NullPointerException, naming the view by its resource name in
     * package:type/entry form.
     */
    private static MultiVideoChannelBinding missing(View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
