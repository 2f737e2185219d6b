/*
 * Binds a ConstraintLayout root holding an ImageButton, a ConstraintLayout Group and five
 * TextViews, with contentLayout being the root itself. No inflate method is offered, so callers
 * inflate the layout themselves and pass its root to bind. bind checks the children in order,
 * casting the root partway through. It throws a NullPointerException with the first missing view's
 * resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GroupedActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * A ConstraintLayout Group references other views by id so their visibility can change together;
   * here it is required like any other child.
   */
  @NonNull
  public final Group groupView;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  /**
   * labelFive is the last lookup, so it is checked only once the other six children are found.
   */
  @NonNull
  public final TextView labelFive;

  private GroupedActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull ConstraintLayout contentLayout,
      @NonNull Group groupView, @NonNull TextView labelOne, @NonNull TextView labelTwo,
      @NonNull TextView labelThree, @NonNull TextView labelFour, @NonNull TextView labelFive) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.groupView = groupView;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupedActionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the required view is missing.
    int id;
    missingId: {
      id = 2131296748;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The root cast sits between lookups: a missing closeButton is reported as a missing view,
      // but once it is found, a root that is not a ConstraintLayout throws ClassCastException
      // before groupView is searched.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131298173;
      // The result is cast to Group at this assignment, so a different view type under this id
      // throws ClassCastException.
      Group groupView = ViewBindings.findChildViewById(rootView, id);
      if (groupView == null) {
        break missingId;
      }

      id = 2131298530;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131298531;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = 2131298532;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = 2131298535;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = 2131298587;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      // rootView and contentLayout are the same object, passed twice.
      return new GroupedActionBinding((ConstraintLayout) rootView, closeButton, contentLayout,
          groupView, labelOne, labelTwo, labelThree, labelFour, labelFive);
    }
    // If labelTwo is missing, for example, id was set to labelTwo's id just before the break, so
    // that name is reported and later labels are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
