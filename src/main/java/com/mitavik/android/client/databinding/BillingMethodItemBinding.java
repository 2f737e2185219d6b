/*
 * Binds the billing_method_item layout, whose one required child is an included
 * billing_method_row. That child is bound through BillingMethodRowBinding.bind and exposed as
 * paymentRow. inflate builds the tree and calls bind, and a missing id ends binding with a
 * NullPointerException naming that id.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for billing_method_item (billing method item).
 */
public final class BillingMethodItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested row binding. All of its views have been checked by BillingMethodRowBinding.bind before
   * this field is set.
   */
  @NonNull
  public final BillingMethodRowBinding paymentRow;

  private BillingMethodItemBinding(@NonNull FrameLayout rootView, @NonNull BillingMethodRowBinding paymentRow) {
    this.rootView = rootView;
    this.paymentRow = paymentRow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingMethodItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingMethodItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.billing_method_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingMethodItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.payment_row;
      View paymentRowRoot = ViewBindings.findChildViewById(rootView, id);
      if (paymentRowRoot == null) {
        break missingId;
      }
      // If a view inside the row is missing, the exception comes from the row's bind and names the
      // inner id, not payment_row.
      BillingMethodRowBinding paymentRow = BillingMethodRowBinding.bind(paymentRowRoot);

      return new BillingMethodItemBinding((FrameLayout) rootView, paymentRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
