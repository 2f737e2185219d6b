/*
 * Binds a ConstraintLayout holding a Barrier, a button, three text views and an ActiveSessionTime
 * view, each reachable as a typed final field. inflate creates the tree and delegates to bind,
 * which checks six children in the fixed order barrier, actionButton, footer, label, sessionTime,
 * value and returns only when all are found. The Barrier is a layout helper rather than visible
 * content, yet it is still required: if absent, binding fails like for any other child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.mitavik.ui.view.ActiveSessionTime;

public final class SessionTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView footer;

  @NonNull
  public final TextView label;

  /**
   * findChildViewById's generic result is cast to this type on assignment, so a different view
   * class under this id throws ClassCastException.
   */
  @NonNull
  public final ActiveSessionTime sessionTime;

  @NonNull
  public final TextView value;

  private SessionTimeBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull Button actionButton, @NonNull TextView footer, @NonNull TextView label,
      @NonNull ActiveSessionTime sessionTime, @NonNull TextView value) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.actionButton = actionButton;
    this.footer = footer;
    this.label = label;
    this.sessionTime = sessionTime;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493106, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionTimeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = 2131296614;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // This id is also the one ButtonTextBinding reads as actionButton, and 2131298314,
      // 2131298315 and 2131298317 reappear in ThreeTextBinding; each binding looks them up only
      // under its own root.
      id = 2131296745;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131298314;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = 2131298315;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The order of these checks decides which id the message names when several are missing:
      // with both label and value absent, label is reported.
      id = 2131298316;
      ActiveSessionTime sessionTime = ViewBindings.findChildViewById(rootView, id);
      if (sessionTime == null) {
        break missingId;
      }

      id = 2131298317;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeeded.
      return new SessionTimeBinding((ConstraintLayout) rootView, barrier, actionButton, footer,
          label, sessionTime, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
