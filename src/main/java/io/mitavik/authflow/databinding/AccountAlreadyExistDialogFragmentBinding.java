/*
 * Wraps the inflated "account already exists" layout and holds its two buttons, which are found
 * once when the binding is built. inflate and bind both end in the private constructor, and that
 * constructor uses the lookup helper of OauthCreateAccountFragmentBinding. A missing button
 * therefore fails at bind time, with a NullPointerException naming the resource, rather than at
 * first use.
 */
package io.mitavik.authflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mitavik.android.client.R;

/**
 * Binding for account_already_exist_dialog_fragment (the "account already exists" sheet).
 */
public final class AccountAlreadyExistDialogFragmentBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final Button tryAlternativeLoginButton;
  @NonNull public final Button firstButton;

  private AccountAlreadyExistDialogFragmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    tryAlternativeLoginButton = OauthCreateAccountFragmentBinding.find(rootView, R.id.try_alternative_login_button);
    firstButton = OauthCreateAccountFragmentBinding.find(rootView, R.id.first_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountAlreadyExistDialogFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout parameters without adding
    // the view; the view is added by hand only when the caller asks.
    View root = inflater.inflate(R.layout.account_already_exist_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountAlreadyExistDialogFragmentBinding bind(@NonNull View rootView) {
    return new AccountAlreadyExistDialogFragmentBinding((LinearLayout) rootView);
  }
}
