/*
 * Holds typed references to all seventeen views of the sign-up layout besides the root. It also
 * supplies the lookup helper that AccountAlreadyExistDialogFragmentBinding uses. inflate and bind
 * both reach the private constructor, which fills each field through find in declaration order.
 * The first absent view stops construction with a NullPointerException, so no binding is ever
 * returned half filled.
 */
package io.mitavik.authflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitavik.android.client.R;

import io.mitavik.ui.view.PasswordCriteriaCompoundView;
import io.mitavik.ui.view.loading.LoadingButton;

/**
 * Binding for oauth_create_account_fragment (the sign-up screen).
 */
public final class OauthCreateAccountFragmentBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final Toolbar toolbar;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final ScrollView scrollView;
  @NonNull public final LinearLayout layoutMain;
  @NonNull public final TextView titleText;
  @NonNull public final Button continueWithGoogleButton;
  @NonNull public final View googleSeparatorView;
  @NonNull public final TextInputLayout confirmLayout;
  @NonNull public final TextInputEditText userTextinputedittext;
  @NonNull public final TextInputLayout passwordTextinputlayout;
  @NonNull public final TextInputEditText passwordTextinputedittext;
  @NonNull public final PasswordCriteriaCompoundView passwordCriteriaView;
  @NonNull public final TextView magicLinkInfo;
  @NonNull public final TextView errorMessageView;
  @NonNull public final LoadingButton loadingButton;
  @NonNull public final TextView termsAndConditionsTextview;
  @NonNull public final Button button;

  /**
   * Lookups run in field order, so when several views are missing the error names the first one in
   * this list, for example the toolbar before the progress bar.
   */
  private OauthCreateAccountFragmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    toolbar = find(rootView, R.id.toolbar);
    progressBar = find(rootView, R.id.progress_bar);
    scrollView = find(rootView, R.id.scroll_view);
    layoutMain = find(rootView, R.id.layout_main);
    titleText = find(rootView, R.id.title_text);
    continueWithGoogleButton = find(rootView, R.id.continue_with_google_button);
    googleSeparatorView = find(rootView, R.id.google_separator_view);
    confirmLayout = find(rootView, R.id.confirm_layout);
    userTextinputedittext = find(rootView, R.id.user_textinputedittext);
    passwordTextinputlayout = find(rootView, R.id.password_textinputlayout);
    passwordTextinputedittext = find(rootView, R.id.password_textinputedittext);
    passwordCriteriaView = find(rootView, R.id.password_criteria_view);
    magicLinkInfo = find(rootView, R.id.magic_link_info);
    errorMessageView = find(rootView, R.id.error_message_view);
    loadingButton = find(rootView, R.id.loading_button);
    termsAndConditionsTextview = find(rootView, R.id.terms_and_conditions_textview);
    button = find(rootView, R.id.button);
  }

  /**
   * Returns the view with the given id from anywhere under rootView, including rootView itself,
   * typed as the caller's target. The cast is unchecked, so a view of the wrong class shows up as
   * a ClassCastException at the assigning line in the constructor, not inside this method.
   */
  static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    // A null result means no view under rootView has this id. Throwing here puts the resource name
    // in the message instead of leaving a null in a field marked non-null.
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OauthCreateAccountFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.oauth_create_account_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OauthCreateAccountFragmentBinding bind(@NonNull View rootView) {
    // The cast requires the layout's root to be a LinearLayout.
    return new OauthCreateAccountFragmentBinding((LinearLayout) rootView);
  }
}
