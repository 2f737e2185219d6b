/*
 * Wraps the action layout by inflating it or taking an already inflated root, then finding the
 * title, subtitle and two button views by ID and keeping them in final fields. Both inflate
 * overloads end in bind, so every instance goes through the same lookups. A missing view aborts
 * with a NullPointerException naming its resource ID, and a root that is not a ConstraintLayout
 * fails on the cast.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class ActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  private ActionBinding(@NonNull ConstraintLayout root, @NonNull MaterialButton firstButton,
      @NonNull MaterialButton secondButton, @NonNull TextView subtitleView,
      @NonNull TextView titleView) {
    this.root = root;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only to shape the root's layout params, and attaching is done separately,
    // because inflating with attach set to true returns parent instead of the new root that bind
    // needs. attachToParent may only be true with a non-null parent, since addView is called on it
    // directly.
    View root = inflater.inflate(res.LayoutIds.action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the first view not found;
    // lookups run title, first button, second button, subtitle, which is not the field order.
    int id;
    missingId: {
      id = res.DesignNavIds.action_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = res.DesignNavIds.action_first_button;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = res.DesignNavIds.action_second_button;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = res.DesignNavIds.action_subtitle;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      return new ActionBinding((ConstraintLayout) rootView, firstButton, secondButton,
          subtitleView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
