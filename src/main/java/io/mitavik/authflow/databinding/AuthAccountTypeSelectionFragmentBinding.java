/*
 * Holds typed references to the six views of the sign-in method layout, so callers avoid repeated
 * lookups and casts. Every inflate overload ends in bind. bind looks up each view, fails if any is
 * missing, and only then calls the private constructor, so a binding object never exists with a
 * null field.
 */
package io.mitavik.authflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.android.client.R;

/**
 * Binding for auth_account_type_selection_fragment (sign-in method selection).
 */
public final class AuthAccountTypeSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button button;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button continueWithGoogleButton;

  @NonNull
  public final TextView termsAndConditionsTextview;

  private AuthAccountTypeSelectionFragmentBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ProgressBar progressBar, @NonNull Button button, @NonNull Button secondButton, @NonNull Button continueWithGoogleButton, @NonNull TextView termsAndConditionsTextview) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
    this.button = button;
    this.secondButton = secondButton;
    this.continueWithGoogleButton = continueWithGoogleButton;
    this.termsAndConditionsTextview = termsAndConditionsTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthAccountTypeSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthAccountTypeSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auth_account_type_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthAccountTypeSelectionFragmentBinding bind(@NonNull View rootView) {
    // id is assigned just before each lookup, so after a break it still names the view that was
    // not found. For example, with the toolbar present but progress_bar absent, the message names
    // progress_bar.
    int id;
    // The labeled block gives one exit for every missing view: any break skips the return and
    // falls through to the single error path below.
    missingId: {
      id = R.id.toolbar;
      // ViewBindings.findChildViewById searches the children of the root, not the root itself, and
      // returns null instead of throwing.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.second_button;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.continue_with_google_button;
      Button continueWithGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWithGoogleButton == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions_textview;
      TextView termsAndConditionsTextview = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsTextview == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of another type throws
      // ClassCastException.
      return new AuthAccountTypeSelectionFragmentBinding((LinearLayout) rootView, toolbar, progressBar, button, secondButton, continueWithGoogleButton, termsAndConditionsTextview);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
