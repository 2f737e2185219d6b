/*
 * Holds the card number, expiry month, expiry year, security code and zip code inputs plus the
 * save and delete buttons of the fragment_add_payment_credit layout. Unlike the bind-based
 * bindings, the constructor resolves every view with findViewById on the root as soon as the tree
 * is inflated, and stores whatever each lookup returns.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mitavik.android.client.R;

/**
 * Binding for fragment_add_payment_credit (add or replace a credit card).
 */
public final class FragmentAddPaymentCreditBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final EditText cardNumberInput;
  @NonNull public final EditText expiryMonthInput;
  @NonNull public final EditText expiryYearInput;
  @NonNull public final EditText securityCodeInput;
  @NonNull public final EditText zipCodeInput;
  @NonNull public final Button saveButton;
  @NonNull public final Button deleteButton;

  private FragmentAddPaymentCreditBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.cardNumberInput = rootView.findViewById(R.id.card_number_input);
    this.expiryMonthInput = rootView.findViewById(R.id.expiry_month_input);
    this.expiryYearInput = rootView.findViewById(R.id.expiry_year_input);
    this.securityCodeInput = rootView.findViewById(R.id.security_code_input);
    this.zipCodeInput = rootView.findViewById(R.id.zip_code_input);
    this.saveButton = rootView.findViewById(R.id.save_button);
    this.deleteButton = rootView.findViewById(R.id.delete_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddPaymentCreditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from one and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddPaymentCreditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_payment_credit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
    return new FragmentAddPaymentCreditBinding((LinearLayout) root);
  }
}
