/*
 * Inflates and binds the session_empty_state layout, a LinearLayout root holding an icon, a title,
 * a subtitle and an action button. Both inflate overloads go through bind. bind looks up the four
 * children in a fixed order and fails fast on the first one that is missing. Callers then set the
 * texts and the button handler on the public fields.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.android.client.R;

/**
 * Binding for session_empty_state (empty state of the My parking tabs).
 */
public final class SessionEmptyStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final Button actionButton;

  private SessionEmptyStateBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionEmptyStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the parent provide layout params without attaching; addView below
    // attaches only when asked.
    View root = inflater.inflate(R.layout.session_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionEmptyStateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its resource id in id before searching, so the exception built after the
    // block names exactly the first child not found. For example, if title_text is missing, the
    // icon lookup succeeds and the message carries title_text's resource name.
    missingId: {
      id = R.id.icon_image;
      // findChildViewById searches below rootView, so the root itself never counts as a match.
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The cast assumes the view passed to bind is the layout's LinearLayout root.
      return new SessionEmptyStateBinding((LinearLayout) rootView, iconImage, titleText, subtitleText, actionButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, which keeps the
    // error message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
