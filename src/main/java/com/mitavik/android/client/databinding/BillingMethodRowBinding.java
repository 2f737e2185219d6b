/*
 * Binds the billing_method_row layout: one image and three text views under a FrameLayout root.
 * bind looks them up in a fixed order and throws a NullPointerException naming the first id it
 * cannot find. It can be reached through inflate, or by BillingMethodItemBinding.bind when the row
 * is included there.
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
 * Binding for billing_method_row (billing method row).
 */
public final class BillingMethodRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Name taken as it stands from the id billing_method_selectedirvw, and typed as ImageView, so
   * the layout must declare an ImageView or subclass for that id.
   */
  @NonNull
  public final ImageView billingMethodSelectedirvw;

  @NonNull
  public final TextView billingMethodDescription;

  @NonNull
  public final TextView billingMethodDetails;

  /**
   * Required like the other views, so every layout variant must contain add_payment even if it is
   * hidden.
   */
  @NonNull
  public final TextView addPayment;

  private BillingMethodRowBinding(@NonNull FrameLayout rootView, @NonNull ImageView billingMethodSelectedirvw, @NonNull TextView billingMethodDescription, @NonNull TextView billingMethodDetails, @NonNull TextView addPayment) {
    this.rootView = rootView;
    this.billingMethodSelectedirvw = billingMethodSelectedirvw;
    this.billingMethodDescription = billingMethodDescription;
    this.billingMethodDetails = billingMethodDetails;
    this.addPayment = addPayment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingMethodRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingMethodRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.billing_method_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingMethodRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order sets which id is reported. For example, if both the image and add_payment
      // are missing, only billing_method_selectedirvw is named, because binding stops at the first
      // failure.
      id = R.id.billing_method_selectedirvw;
      ImageView billingMethodSelectedirvw = ViewBindings.findChildViewById(rootView, id);
      if (billingMethodSelectedirvw == null) {
        break missingId;
      }

      id = R.id.billing_method_description;
      TextView billingMethodDescription = ViewBindings.findChildViewById(rootView, id);
      if (billingMethodDescription == null) {
        break missingId;
      }

      id = R.id.billing_method_details;
      TextView billingMethodDetails = ViewBindings.findChildViewById(rootView, id);
      if (billingMethodDetails == null) {
        break missingId;
      }

      id = R.id.add_payment;
      TextView addPayment = ViewBindings.findChildViewById(rootView, id);
      if (addPayment == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout. When the row is bound through
      // BillingMethodItemBinding, the view found under payment_row must therefore be a
      // FrameLayout.
      return new BillingMethodRowBinding((FrameLayout) rootView, billingMethodSelectedirvw, billingMethodDescription, billingMethodDetails, addPayment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
