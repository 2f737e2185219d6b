/*
 * Holds typed references to the seven views of the email/password sign-in layout that
 * OAuthLoginFragment reads and writes. These are the two text fields with their layouts, the error
 * text, the loading button and the forgot-password button. inflate hands the new root to bind,
 * which checks every view before calling the private constructor. Callers get either a fully
 * populated binding or a NullPointerException naming the first missing view.
 */
package io.mitavik.authflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitavik.android.client.R;

import io.mitavik.ui.view.loading.LoadingButton;

/**
 * Binding for oauth_login_fragment (the email/password sign-in screen).
 */
public final class OauthLoginFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  /**
   * The layout, not the edit text, carries the field's error message; OAuthLoginFragment sets it
   * from the email validity flag of each view state.
   */
  @NonNull
  public final TextInputLayout userTextinputlayout;
  @NonNull
  public final TextInputEditText userTextinputedittext;
  @NonNull
  public final TextInputLayout passwordTextinputlayout;
  @NonNull
  public final TextInputEditText passwordTextinputedittext;
  @NonNull
  public final TextView errorMessageView;
  /**
   * OAuthLoginFragment starts and stops this button's loading display from the state's loading
   * flag and sends the credential exchange from its clicks.
   */
  @NonNull
  public final LoadingButton loadingButton;
  @NonNull
  public final Button forgotPasswordButton;

  private OauthLoginFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout userTextinputlayout,
      @NonNull TextInputEditText userTextinputedittext, @NonNull TextInputLayout passwordTextinputlayout,
      @NonNull TextInputEditText passwordTextinputedittext, @NonNull TextView errorMessageView,
      @NonNull LoadingButton loadingButton, @NonNull Button forgotPasswordButton) {
    this.rootView = rootView;
    this.userTextinputlayout = userTextinputlayout;
    this.userTextinputedittext = userTextinputedittext;
    this.passwordTextinputlayout = passwordTextinputlayout;
    this.passwordTextinputedittext = passwordTextinputedittext;
    this.errorMessageView = errorMessageView;
    this.loadingButton = loadingButton;
    this.forgotPasswordButton = forgotPasswordButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OauthLoginFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false, so the inflater only borrows the parent's layout parameters;
    // attaching happens here only when the caller asks for it.
    View root = inflater.inflate(R.layout.oauth_login_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OauthLoginFragmentBinding bind(@NonNull View rootView) {
    // Each step stores the id before its lookup and breaks out on null, so after the block id
    // holds the first view not found. For example, with both text layouts present and
    // password_textinputedittext absent, the message names password_textinputedittext.
    int id;
    missingId: {
      id = R.id.user_textinputlayout;
      TextInputLayout userTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (userTextinputlayout == null) break missingId;
      id = R.id.user_textinputedittext;
      TextInputEditText userTextinputedittext = ViewBindings.findChildViewById(rootView, id);
      if (userTextinputedittext == null) break missingId;
      id = R.id.password_textinputlayout;
      TextInputLayout passwordTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextinputlayout == null) break missingId;
      id = R.id.password_textinputedittext;
      TextInputEditText passwordTextinputedittext = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextinputedittext == null) break missingId;
      id = R.id.error_message_view;
      TextView errorMessageView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageView == null) break missingId;
      id = R.id.loading_button;
      LoadingButton loadingButton = ViewBindings.findChildViewById(rootView, id);
      if (loadingButton == null) break missingId;
      id = R.id.forgot_password_button;
      Button forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) break missingId;
      // Reached only when all seven lookups succeeded; the root must be a LinearLayout for the
      // cast to hold.
      return new OauthLoginFragmentBinding((LinearLayout) rootView, userTextinputlayout, userTextinputedittext,
          passwordTextinputlayout, passwordTextinputedittext, errorMessageView, loadingButton, forgotPasswordButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
