/*
 * Binds the password change form: three TextInputLayout wrappers, each with its edit text, the
 * password criteria view and the submit button. inflate builds the layout unattached, adds it when
 * asked, and calls bind. bind checks the eight required views in a fixed order and throws with the
 * name of the first one missing. The holder is created only when all eight are found.
 */
package io.mitavik.settings.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitavik.android.client.R;
import io.mitavik.ui.view.PasswordCriteriaCompoundView;

/**
 * Binding for legacy_update_account_password_fragment (change password, legacy form).
 */
public final class LegacyUpdateAccountPasswordFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputLayout currentPasswordLayout;

  @NonNull
  public final TextInputEditText currentPassword;

  @NonNull
  public final TextInputLayout newPasswordLayout;

  @NonNull
  public final TextInputEditText passwordNew;

  @NonNull
  public final PasswordCriteriaCompoundView passwordCriteria;

  @NonNull
  public final TextInputLayout newPasswordConfirmationLayout;

  @NonNull
  public final TextInputEditText passwordNewConfirmation;

  @NonNull
  public final Button submitButton;

  private LegacyUpdateAccountPasswordFragmentBinding(@NonNull ScrollView rootView, @NonNull TextInputLayout currentPasswordLayout, @NonNull TextInputEditText currentPassword, @NonNull TextInputLayout newPasswordLayout, @NonNull TextInputEditText passwordNew, @NonNull PasswordCriteriaCompoundView passwordCriteria, @NonNull TextInputLayout newPasswordConfirmationLayout, @NonNull TextInputEditText passwordNewConfirmation, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.currentPasswordLayout = currentPasswordLayout;
    this.currentPassword = currentPassword;
    this.newPasswordLayout = newPasswordLayout;
    this.passwordNew = passwordNew;
    this.passwordCriteria = passwordCriteria;
    this.newPasswordConfirmationLayout = newPasswordConfirmationLayout;
    this.passwordNewConfirmation = passwordNewConfirmation;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LegacyUpdateAccountPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned unattached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegacyUpdateAccountPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand when asked. attachToParent set to true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.legacy_update_account_password_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegacyUpdateAccountPasswordFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before checking, so a break carries the ID of the first
    // missing view. For example, if both password_new and submit_button are absent, the error
    // names password_new, because it is checked earlier.
    missingId: {
      id = R.id.current_password_layout;
      // Each wrapper and its edit text are looked up separately from the root. findChildViewById
      // searches all descendants, so a field nested inside its layout is still found.
      TextInputLayout currentPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordLayout == null) {
        break missingId;
      }

      id = R.id.current_password;
      TextInputEditText currentPassword = ViewBindings.findChildViewById(rootView, id);
      if (currentPassword == null) {
        break missingId;
      }

      id = R.id.new_password_layout;
      TextInputLayout newPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordLayout == null) {
        break missingId;
      }

      id = R.id.password_new;
      TextInputEditText passwordNew = ViewBindings.findChildViewById(rootView, id);
      if (passwordNew == null) {
        break missingId;
      }

      id = R.id.password_criteria;
      // The criteria view is required like the text fields. A layout without it fails here, before
      // the confirmation fields are checked.
      PasswordCriteriaCompoundView passwordCriteria = ViewBindings.findChildViewById(rootView, id);
      if (passwordCriteria == null) {
        break missingId;
      }

      id = R.id.new_password_confirmation_layout;
      TextInputLayout newPasswordConfirmationLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordConfirmationLayout == null) {
        break missingId;
      }

      id = R.id.password_new_confirmation;
      TextInputEditText passwordNewConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (passwordNewConfirmation == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView. Any other root throws
      // ClassCastException.
      return new LegacyUpdateAccountPasswordFragmentBinding((ScrollView) rootView, currentPasswordLayout, currentPassword, newPasswordLayout, passwordNew, passwordCriteria, newPasswordConfirmationLayout, passwordNewConfirmation, submitButton);
    }
    // Only reached through a break, with id naming the missing view, whose resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
