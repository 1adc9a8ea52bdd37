/*
 * Binds the main screen layout: a CoordinatorLayout root holding buttons, text views, constraint
 * layouts, two RecyclerViews, a toggle group, a constraint Group, three FragmentContainerViews, a
 * FrameLayout and two included sub-layouts. bind finds every child by fixed resource ID, in
 * ascending ID order, inside one labeled block. The first lookup that returns null leaves the
 * block, and the shared id variable then names the missing view in a NullPointerException. The two
 * included sub-layouts are found as plain views and passed to ProgressBinding.bind and
 * CoordinatorBinding2.bind, and the results are kept as nested bindings. inflate inflates
 * detached, optionally attaches, and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mibelio.litchipilot.ui.view.LitchiMaterialButtonToggleGroup;

public final class MainScreenBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the supplied or inflated root to this type, so any other root
   * type fails with ClassCastException.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final Button fourthButton;

  @NonNull
  public final ConstraintLayout firstConstraintLayout;

  @NonNull
  public final Button fifthButton;

  @NonNull
  public final ConstraintLayout secondConstraintLayout;

  @NonNull
  public final Button sixthButton;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A second RecyclerView, found under its own ID and distinct from recyclerView.
   */
  @NonNull
  public final RecyclerView itemList;

  /**
   * A custom toggle group from the app's ui.view package. bind only requires that the view under
   * its ID can be assigned to this type.
   */
  @NonNull
  public final LitchiMaterialButtonToggleGroup toggleGroup;

  @NonNull
  public final Button seventhButton;

  @NonNull
  public final Button eighthButton;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final Button ninthButton;

  @NonNull
  public final TextView fourthTextView;

  @NonNull
  public final Button tenthButton;

  /**
   * Same object as rootView. bind casts the root rather than searching for it, because
   * findChildViewById looks only among the root's descendants.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ConstraintLayout thirdConstraintLayout;

  @NonNull
  public final Button actionButton;

  /**
   * One of three fragment hosts. bind checks only that the container exists, not what it holds.
   */
  @NonNull
  public final FragmentContainerView firstFragmentContainer;

  @NonNull
  public final TextView fifthTextView;

  @NonNull
  public final TextView sixthTextView;

  @NonNull
  public final TextView seventhTextView;

  @NonNull
  public final TextView eighthTextView;

  @NonNull
  public final TextView ninthTextView;

  @NonNull
  public final TextView tenthTextView;

  /**
   * A ConstraintLayout Group holds no children of its own. It refers to other views by ID so their
   * visibility can be changed together.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final TextView eleventhTextView;

  @NonNull
  public final TextView twelfthTextView;

  @NonNull
  public final TextView thirteenthTextView;

  @NonNull
  public final Button eleventhButton;

  /**
   * Nested binding for an included layout. Views inside that include are reached through this
   * object, not as fields of this class.
   */
  @NonNull
  public final ProgressBinding progressBinding;

  @NonNull
  public final Button twelfthButton;

  @NonNull
  public final Button thirteenthButton;

  @NonNull
  public final Button fourteenthButton;

  @NonNull
  public final FragmentContainerView secondFragmentContainer;

  /**
   * Nested binding returned by CoordinatorBinding2.bind for the included view found under its ID.
   */
  @NonNull
  public final CoordinatorBinding2 coordinatorBinding;

  @NonNull
  public final Button fifteenthButton;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final Button sixteenthButton;

  @NonNull
  public final Button seventeenthButton;

  @NonNull
  public final FragmentContainerView thirdFragmentContainer;

  @NonNull
  public final ConstraintLayout fourthConstraintLayout;

  /**
   * Stores each argument as given, with no checks of its own; bind is the path that makes sure
   * none is missing. The argument order must match bind's call exactly. Many neighbouring
   * parameters share a type, so a swap would still compile but would mix up fields.
   */
  public MainScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView firstTextView,
      @NonNull Button firstButton, @NonNull Button secondButton, @NonNull Button thirdButton,
      @NonNull ProgressBar progressBar, @NonNull TextView secondTextView,
      @NonNull Button fourthButton, @NonNull ConstraintLayout firstConstraintLayout,
      @NonNull Button fifthButton, @NonNull ConstraintLayout secondConstraintLayout,
      @NonNull Button sixthButton, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView itemList, @NonNull LitchiMaterialButtonToggleGroup toggleGroup,
      @NonNull Button seventhButton, @NonNull Button eighthButton,
      @NonNull TextView thirdTextView, @NonNull Button ninthButton,
      @NonNull TextView fourthTextView, @NonNull Button tenthButton,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ConstraintLayout thirdConstraintLayout, @NonNull Button actionButton,
      @NonNull FragmentContainerView firstFragmentContainer, @NonNull TextView fifthTextView,
      @NonNull TextView sixthTextView, @NonNull TextView seventhTextView,
      @NonNull TextView eighthTextView, @NonNull TextView ninthTextView,
      @NonNull TextView tenthTextView, @NonNull Group group, @NonNull TextView eleventhTextView,
      @NonNull TextView twelfthTextView, @NonNull TextView thirteenthTextView,
      @NonNull Button eleventhButton, @NonNull ProgressBinding progressBinding,
      @NonNull Button twelfthButton, @NonNull Button thirteenthButton,
      @NonNull Button fourteenthButton, @NonNull FragmentContainerView secondFragmentContainer,
      @NonNull CoordinatorBinding2 coordinatorBinding, @NonNull Button fifteenthButton,
      @NonNull FrameLayout frameLayout, @NonNull Button sixteenthButton,
      @NonNull Button seventeenthButton, @NonNull FragmentContainerView thirdFragmentContainer,
      @NonNull ConstraintLayout fourthConstraintLayout) {
    this.rootView = rootView;
    this.firstTextView = firstTextView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.progressBar = progressBar;
    this.secondTextView = secondTextView;
    this.fourthButton = fourthButton;
    this.firstConstraintLayout = firstConstraintLayout;
    this.fifthButton = fifthButton;
    this.secondConstraintLayout = secondConstraintLayout;
    this.sixthButton = sixthButton;
    this.recyclerView = recyclerView;
    this.itemList = itemList;
    this.toggleGroup = toggleGroup;
    this.seventhButton = seventhButton;
    this.eighthButton = eighthButton;
    this.thirdTextView = thirdTextView;
    this.ninthButton = ninthButton;
    this.fourthTextView = fourthTextView;
    this.tenthButton = tenthButton;
    this.coordinatorLayout = coordinatorLayout;
    this.thirdConstraintLayout = thirdConstraintLayout;
    this.actionButton = actionButton;
    this.firstFragmentContainer = firstFragmentContainer;
    this.fifthTextView = fifthTextView;
    this.sixthTextView = sixthTextView;
    this.seventhTextView = seventhTextView;
    this.eighthTextView = eighthTextView;
    this.ninthTextView = ninthTextView;
    this.tenthTextView = tenthTextView;
    this.group = group;
    this.eleventhTextView = eleventhTextView;
    this.twelfthTextView = twelfthTextView;
    this.thirteenthTextView = thirteenthTextView;
    this.eleventhButton = eleventhButton;
    this.progressBinding = progressBinding;
    this.twelfthButton = twelfthButton;
    this.thirteenthButton = thirteenthButton;
    this.fourteenthButton = fourteenthButton;
    this.secondFragmentContainer = secondFragmentContainer;
    this.coordinatorBinding = coordinatorBinding;
    this.fifteenthButton = fifteenthButton;
    this.frameLayout = frameLayout;
    this.sixteenthButton = sixteenthButton;
    this.seventeenthButton = seventeenthButton;
    this.thirdFragmentContainer = thirdFragmentContainer;
    this.fourthConstraintLayout = fourthConstraintLayout;
  }

  /**
   * Returns the same CoordinatorLayout that coordinatorLayout refers to.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root is bound the same way either way. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(2131492894, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    // Updated before each lookup. Once control leaves the block it is the only record of which
    // view failed.
    int id;
    // Every break jumps past the return at the end of this block to the error code below it.
    missingId: {
      id = 2131296356;
      // findChildViewById returns null when no descendant has this ID. The generic result is cast
      // to the declared type, so a view of another class here throws ClassCastException instead.
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = 2131296371;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131296393;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131296395;
      Button thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = 2131296396;
      // A ProgressBar under this ID is kept as a plain field, separate from the views inside the
      // included progressBinding layout.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131296409;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = 2131296411;
      Button fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = 2131296412;
      ConstraintLayout firstConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstConstraintLayout == null) {
        break missingId;
      }

      id = 2131296414;
      Button fifthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifthButton == null) {
        break missingId;
      }

      id = 2131296420;
      ConstraintLayout secondConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondConstraintLayout == null) {
        break missingId;
      }

      id = 2131296422;
      Button sixthButton = ViewBindings.findChildViewById(rootView, id);
      if (sixthButton == null) {
        break missingId;
      }

      id = 2131296423;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131296424;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = 2131296425;
      // A view under this ID that is not of the toggle group's type throws ClassCastException, not
      // the missing-view exception.
      LitchiMaterialButtonToggleGroup toggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleGroup == null) {
        break missingId;
      }

      id = 2131296426;
      Button seventhButton = ViewBindings.findChildViewById(rootView, id);
      if (seventhButton == null) {
        break missingId;
      }

      id = 2131296513;
      Button eighthButton = ViewBindings.findChildViewById(rootView, id);
      if (eighthButton == null) {
        break missingId;
      }

      id = 2131296525;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = 2131296543;
      Button ninthButton = ViewBindings.findChildViewById(rootView, id);
      if (ninthButton == null) {
        break missingId;
      }

      id = 2131296548;
      TextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = 2131296553;
      Button tenthButton = ViewBindings.findChildViewById(rootView, id);
      if (tenthButton == null) {
        break missingId;
      }

      // No lookup and no change to id: the root itself is cast. If the root is not a
      // CoordinatorLayout, the failure comes here after twenty successful lookups, as a
      // ClassCastException.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = 2131296611;
      ConstraintLayout thirdConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdConstraintLayout == null) {
        break missingId;
      }

      id = 2131296622;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131296636;
      // The first of three FragmentContainerView lookups. A missing container is reported like any
      // other missing view.
      FragmentContainerView firstFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstFragmentContainer == null) {
        break missingId;
      }

      id = 2131296746;
      TextView fifthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fifthTextView == null) {
        break missingId;
      }

      id = 2131296747;
      TextView sixthTextView = ViewBindings.findChildViewById(rootView, id);
      if (sixthTextView == null) {
        break missingId;
      }

      id = 2131296748;
      TextView seventhTextView = ViewBindings.findChildViewById(rootView, id);
      if (seventhTextView == null) {
        break missingId;
      }

      id = 2131296749;
      TextView eighthTextView = ViewBindings.findChildViewById(rootView, id);
      if (eighthTextView == null) {
        break missingId;
      }

      id = 2131296750;
      TextView ninthTextView = ViewBindings.findChildViewById(rootView, id);
      if (ninthTextView == null) {
        break missingId;
      }

      id = 2131296751;
      TextView tenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (tenthTextView == null) {
        break missingId;
      }

      id = 2131296752;
      // The Group is looked up like an ordinary child, so it must be a real element of this layout
      // with its own ID.
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = 2131296753;
      TextView eleventhTextView = ViewBindings.findChildViewById(rootView, id);
      if (eleventhTextView == null) {
        break missingId;
      }

      id = 2131296754;
      TextView twelfthTextView = ViewBindings.findChildViewById(rootView, id);
      if (twelfthTextView == null) {
        break missingId;
      }

      id = 2131296755;
      TextView thirteenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthTextView == null) {
        break missingId;
      }

      id = 2131296778;
      Button eleventhButton = ViewBindings.findChildViewById(rootView, id);
      if (eleventhButton == null) {
        break missingId;
      }

      id = 2131296796;
      // Found as a plain View because the included layout's root is passed whole to
      // ProgressBinding.bind. A missing include takes the same break as any other view.
      View includedRow = ViewBindings.findChildViewById(rootView, id);
      if (includedRow == null) {
        break missingId;
      }
      // id still holds the include's ID here. An exception thrown inside ProgressBinding.bind
      // leaves this method directly rather than through the missing-view path.
      ProgressBinding progressBinding = ProgressBinding.bind(includedRow);

      id = 2131296813;
      Button twelfthButton = ViewBindings.findChildViewById(rootView, id);
      if (twelfthButton == null) {
        break missingId;
      }

      id = 2131296814;
      Button thirteenthButton = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthButton == null) {
        break missingId;
      }

      id = 2131296841;
      Button fourteenthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourteenthButton == null) {
        break missingId;
      }

      id = 2131296842;
      FragmentContainerView secondFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondFragmentContainer == null) {
        break missingId;
      }

      id = 2131296856;
      // Same pattern as the first include: a plain View, checked for null, then handed to a nested
      // bind.
      View includedPanel = ViewBindings.findChildViewById(rootView, id);
      if (includedPanel == null) {
        break missingId;
      }
      // Nothing beyond the null check above is verified in this class before the nested bind runs.
      CoordinatorBinding2 coordinatorBinding = CoordinatorBinding2.bind(includedPanel);

      id = 2131296858;
      Button fifteenthButton = ViewBindings.findChildViewById(rootView, id);
      if (fifteenthButton == null) {
        break missingId;
      }

      id = 2131296868;
      // The only FrameLayout child. Like the others, it must exist or binding fails with its
      // resource name.
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131296897;
      Button sixteenthButton = ViewBindings.findChildViewById(rootView, id);
      if (sixteenthButton == null) {
        break missingId;
      }

      id = 2131296921;
      Button seventeenthButton = ViewBindings.findChildViewById(rootView, id);
      if (seventeenthButton == null) {
        break missingId;
      }

      id = 2131296973;
      FragmentContainerView thirdFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (thirdFragmentContainer == null) {
        break missingId;
      }

      id = 2131296975;
      // The last lookup. Reaching the return below means all forty-six lookups and both nested
      // binds succeeded.
      ConstraintLayout fourthConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthConstraintLayout == null) {
        break missingId;
      }

      // Every local is non-null at this point, so the constructor's @NonNull fields hold. rootView
      // is cast again, which gives the same object coordinatorLayout already holds.
      return new MainScreenBinding((CoordinatorLayout) rootView, firstTextView, firstButton,
          secondButton, thirdButton, progressBar, secondTextView, fourthButton,
          firstConstraintLayout, fifthButton, secondConstraintLayout, sixthButton, recyclerView,
          itemList, toggleGroup, seventhButton, eighthButton, thirdTextView, ninthButton,
          fourthTextView, tenthButton, coordinatorLayout, thirdConstraintLayout, actionButton,
          firstFragmentContainer, fifthTextView, sixthTextView, seventhTextView, eighthTextView,
          ninthTextView, tenthTextView, group, eleventhTextView, twelfthTextView,
          thirteenthTextView, eleventhButton, progressBinding, twelfthButton, thirteenthButton,
          fourteenthButton, secondFragmentContainer, coordinatorBinding, fifteenthButton,
          frameLayout, sixteenthButton, seventeenthButton, thirdFragmentContainer,
          fourthConstraintLayout);
    }
    // For example, if the FrameLayout is missing, id was last set to its ID before the break.
    // getResourceName then gives that view's resource name, which ends the message. An ID with no
    // resource name makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
