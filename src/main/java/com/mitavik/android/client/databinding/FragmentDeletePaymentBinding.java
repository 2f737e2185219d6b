/*
 * Binds the fragment_delete_payment layout, which has a payment icon, a check box and save and
 * delete buttons under a FrameLayout root. Both inflate forms end in bind. bind checks the four
 * children in a fixed order and builds the binding only when every one is present; otherwise it
 * throws a NullPointerException naming the first one missing. The binding holds only view
 * references and adds no listeners or state.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for fragment_delete_payment (edit/delete a payment method).
 */
public final class FragmentDeletePaymentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView paymentIcon;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Button deleteButton;

  private FragmentDeletePaymentBinding(@NonNull FrameLayout rootView, @NonNull ImageView paymentIcon, @NonNull CheckBox checkBox, @NonNull Button saveButton, @NonNull Button deleteButton) {
    this.rootView = rootView;
    this.paymentIcon = paymentIcon;
    this.checkBox = checkBox;
    this.saveButton = saveButton;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeletePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeletePaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; addView below attaches it when
    // asked.
    View root = inflater.inflate(R.layout.fragment_delete_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeletePaymentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order payment_icon, check_box, save_button, delete_button, and id is set
    // before each, so the first one missing stops the rest: a layout lacking both check_box and
    // delete_button reports only check_box.
    missingId: {
      id = R.id.payment_icon;
      ImageView paymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentDeletePaymentBinding((FrameLayout) rootView, paymentIcon, checkBox, saveButton, deleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, so
    // the message shows which view is absent rather than a bare number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
