/*
 * Binds the fragment_edit_payment_wallet layout: an auto-complete text field, a check box, an
 * action button, a second button and a progress bar under a FrameLayout root. Both inflate forms
 * end in bind. bind looks up the five children in order and builds the binding only when every one
 * is present; otherwise it throws a NullPointerException naming the first one missing. The binding
 * exposes the views as public final fields and keeps no other state.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for fragment_edit_payment_wallet (edit the wallet).
 */
public final class FragmentEditPaymentWalletBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteText;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentEditPaymentWalletBinding(@NonNull FrameLayout rootView, @NonNull AutoCompleteTextView autoCompleteText, @NonNull CheckBox checkBox, @NonNull Button actionButton, @NonNull Button secondButton, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.autoCompleteText = autoCompleteText;
    this.checkBox = checkBox;
    this.actionButton = actionButton;
    this.secondButton = secondButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPaymentWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPaymentWalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; addView below attaches it when
    // asked.
    View root = inflater.inflate(R.layout.fragment_edit_payment_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPaymentWalletBinding bind(@NonNull View rootView) {
    int id;
    // The five children are checked in the order auto_complete_text, check_box, action_button,
    // second_button, progress_bar. id holds the last id tried, so with the first four present and
    // progress_bar absent, the message names progress_bar.
    missingId: {
      id = R.id.auto_complete_text;
      AutoCompleteTextView autoCompleteText = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteText == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.second_button;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentEditPaymentWalletBinding((FrameLayout) rootView, autoCompleteText, checkBox, actionButton, secondButton, progressBar);
    }
    // Labels and local variables live in separate Java namespaces, so this String can share its
    // name with the missingId label without a clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
