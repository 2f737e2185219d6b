/*
 * Gives typed access to the update layout's title, its message and its two buttons, update and
 * later. inflate creates the layout and hands its root to bind. bind resolves the four views in a
 * fixed order and either returns a binding holding all of them or throws, so callers never see a
 * null field.
 */
package io.mitavik.killswitchupdate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding of fragment_update_app: the forced and optional update screens.
 */
public final class FragmentUpdateAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView updateTitle;

  @NonNull
  public final TextView updateMessage;

  @NonNull
  public final Button updateButton;

  @NonNull
  public final Button laterButton;

  private FragmentUpdateAppBinding(@NonNull LinearLayout rootView, @NonNull TextView updateTitle, @NonNull TextView updateMessage, @NonNull Button updateButton, @NonNull Button laterButton) {
    this.rootView = rootView;
    this.updateTitle = updateTitle;
    this.updateMessage = updateMessage;
    this.updateButton = updateButton;
    this.laterButton = laterButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent's layout params size the root without adding it.
    // addView below then does the attaching, and only when attachToParent is true.
    View root = inflater.inflate(com.mitavik.android.client.R.layout.fragment_update_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateAppBinding bind(@NonNull View rootView) {
    // Checked in the order title, message, update button, later button. The first absent view
    // stops the search, and id still holds its id for the error message. So a layout lacking both
    // buttons reports only update_button.
    int id;
    missingId: {
      id = com.mitavik.android.client.R.id.update_title;
      TextView updateTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateTitle == null) {
        break missingId;
      }

      id = com.mitavik.android.client.R.id.update_message;
      TextView updateMessage = ViewBindings.findChildViewById(rootView, id);
      if (updateMessage == null) {
        break missingId;
      }

      id = com.mitavik.android.client.R.id.update_button;
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = com.mitavik.android.client.R.id.later_button;
      Button laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type fails here with
      // a ClassCastException instead of the missing-id error.
      return new FragmentUpdateAppBinding((LinearLayout) rootView, updateTitle, updateMessage, updateButton, laterButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
