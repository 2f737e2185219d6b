/*
 * Exposes the views of fragment_payment_edit_googlepay as typed fields: a FrameLayout root, a
 * check box and a button. Both inflate overloads end in bind, which finds check_box and then
 * button below the root. The instance is built only when both exist, and a missing id ends in a
 * NullPointerException naming it.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for fragment_payment_edit_googlepay (edit Google Pay).
 */
public final class FragmentPaymentEditGooglepayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final Button button;

  private FragmentPaymentEditGooglepayBinding(@NonNull FrameLayout rootView, @NonNull CheckBox checkBox, @NonNull Button button) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.button = button;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentEditGooglepayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentEditGooglepayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned root is this layout's own view. A given parent only
    // lends layout params, and addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_payment_edit_googlepay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentEditGooglepayBinding bind(@NonNull View rootView) {
    int id;
    // If check_box is absent, the break fires before button is searched, so only the first missing
    // id is reported.
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a FrameLayout.
      return new FragmentPaymentEditGooglepayBinding((FrameLayout) rootView, checkBox, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
