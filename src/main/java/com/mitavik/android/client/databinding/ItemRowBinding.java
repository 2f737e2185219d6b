/*
 * Wraps the inflated row layout for zone redemption instructions, whose root is a FrameLayout, and
 * exposes its title, subtitle and instruction image as final fields. Both inflate methods end in
 * bind. bind checks the three children in order and throws for the first one it cannot find, so
 * every instance holds non-null views.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for item_row (zone redemption instruction row).
 */
public final class ItemRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView redeemInstructionImageview;

  private ItemRowBinding(@NonNull FrameLayout rootView, @NonNull TextView title, @NonNull TextView subtitle, @NonNull ImageView redeemInstructionImageview) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.redeemInstructionImageview = redeemInstructionImageview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent provides only layout params; with a null parent, as in
    // the single-argument overload, the row gets no params from a parent.
    View root = inflater.inflate(R.layout.item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts rootView to FrameLayout only after all three children are found, so a root of another
   * type fails with ClassCastException and not with the missing-view exception.
   */
  @NonNull
  public static ItemRowBinding bind(@NonNull View rootView) {
    int id;
    // The checks run title, then subtitle, then redeem_instruction_imageview, and the first null
    // breaks out with id still naming that view.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.redeem_instruction_imageview;
      ImageView redeemInstructionImageview = ViewBindings.findChildViewById(rootView, id);
      if (redeemInstructionImageview == null) {
        break missingId;
      }

      return new ItemRowBinding((FrameLayout) rootView, title, subtitle, redeemInstructionImageview);
    }
    // The same message format is used for every missing view, for example "Missing required view
    // with ID: " followed by the name of redeem_instruction_imageview when only the image is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
