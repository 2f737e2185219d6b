/*
 * Wraps the inflated availability info panel, whose root is a FrameLayout, and exposes its image,
 * message text, upgrade banner and upgrade button as final fields. Both inflate methods create the
 * layout without attaching it, attach it only on request and then call bind. bind checks each
 * required child in a fixed order and fails with the id of the first one it cannot find, so a
 * returned binding always holds four non-null views.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for info_availability_panel (availability info panel).
 */
public final class InfoAvailabilityPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView messageText;

  /**
   * Typed as the LinearLayout found under upgrade_banner; upgradeButton is looked up separately
   * and is not taken from inside this field.
   */
  @NonNull
  public final LinearLayout upgradeBanner;

  @NonNull
  public final Button upgradeButton;

  private InfoAvailabilityPanelBinding(@NonNull FrameLayout rootView, @NonNull ImageView image, @NonNull TextView messageText, @NonNull LinearLayout upgradeBanner, @NonNull Button upgradeButton) {
    this.rootView = rootView;
    this.image = image;
    this.messageText = messageText;
    this.upgradeBanner = upgradeBanner;
    this.upgradeButton = upgradeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoAvailabilityPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation itself never attaches, so the root's layout params come from parent while the single
   * addView below does the attaching.
   */
  @NonNull
  public static InfoAvailabilityPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_availability_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the root's children and their subtrees, not the root
   * itself, so an id set only on the root view is not found here.
   */
  @NonNull
  public static InfoAvailabilityPanelBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out of this block leaves id holding the
    // first missing view; for example, if message_text is absent, id is R.id.message_text and
    // image has already been found.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.upgrade_banner;
      LinearLayout upgradeBanner = ViewBindings.findChildViewById(rootView, id);
      if (upgradeBanner == null) {
        break missingId;
      }

      id = R.id.upgrade_button;
      Button upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      return new InfoAvailabilityPanelBinding((FrameLayout) rootView, image, messageText, upgradeBanner, upgradeButton);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception text
    // names the missing view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
