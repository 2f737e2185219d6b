/*
 * Binds the phone number form: the phone input, the current password wrapper with its input, and
 * the save button. inflate builds the layout unattached, adds it when asked, and calls bind. bind
 * checks the four required views in order and throws with the ID name of the first one missing.
 * The holder is created only when all four are present.
 */
package io.mitavik.settings.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitavik.android.client.R;

/**
 * Binding for legacy_update_account_phone_number_fragment (change phone number, legacy forms).
 */
public final class LegacyUpdateAccountPhoneNumberFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText phoneNumberInput;

  @NonNull
  public final TextInputLayout passwordCurrentLayout;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final Button saveButton;

  private LegacyUpdateAccountPhoneNumberFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText phoneNumberInput, @NonNull TextInputLayout passwordCurrentLayout, @NonNull TextInputEditText passwordInput, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.phoneNumberInput = phoneNumberInput;
    this.passwordCurrentLayout = passwordCurrentLayout;
    this.passwordInput = passwordInput;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegacyUpdateAccountPhoneNumberFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned unattached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegacyUpdateAccountPhoneNumberFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand when asked. attachToParent set to true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.legacy_update_account_phone_number_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegacyUpdateAccountPhoneNumberFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before checking, so a break leaves with the first missing
    // view's ID. For example, a layout missing only save_button passes the first three checks and
    // reports save_button.
    missingId: {
      id = R.id.phone_number_input;
      TextInputEditText phoneNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInput == null) {
        break missingId;
      }

      id = R.id.password_current_layout;
      // The wrapper and the password field inside it are found separately from the root, because
      // findChildViewById searches every descendant.
      TextInputLayout passwordCurrentLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordCurrentLayout == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root throws
      // ClassCastException.
      return new LegacyUpdateAccountPhoneNumberFragmentBinding((LinearLayout) rootView, phoneNumberInput, passwordCurrentLayout, passwordInput, saveButton);
    }
    // Only reached through a break, with id still naming the missing view, whose resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
