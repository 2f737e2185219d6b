/*
 * Holds typed references to the email input, its Material text-input wrapper and the submit button
 * of the forgot_password_form layout, under a LinearLayout root. inflate builds the view tree and
 * hands its root to bind. bind looks up each required child by id and either returns a binding
 * over all three or throws naming the first one absent.
 */
package com.mitavik.android.client.databinding;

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
 * Binding for forgot_password_form (email form of the legacy forgot password screen).
 */
public final class ForgotPasswordFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText emailField;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final Button submitButton;

  private ForgotPasswordFormBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText emailField,
      @NonNull TextInputLayout emailLayout, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.emailField = emailField;
    this.emailLayout = emailLayout;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotPasswordFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the inflater use parent to build matching
    // layout params; attaching is done separately below, so the same root is returned either way.
    View root = inflater.inflate(R.layout.forgot_password_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotPasswordFormBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break leaves the failing id behind: if
    // email_field is found but email_layout is not, id is R.id.email_layout and the message names
    // it. The return inside the block is reached only when all three lookups succeed.
    missingId: {
      id = R.id.email_field;
      TextInputEditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }
      id = R.id.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }
      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }
      return new ForgotPasswordFormBinding((LinearLayout) rootView, emailField, emailLayout, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
