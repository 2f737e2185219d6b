/*
 * Wraps the inflated form layout with a FrameLayout root, exposing a nested country section
 * binding, licence plate and password inputs, a state dropdown with its layout, an email layout, a
 * remember checkbox, two buttons and a progress bar. Both inflate methods inflate without
 * attaching, attach only on request and then delegate to bind. bind finds each required child in a
 * fixed order, wrapping the country section subtree in its own binding as soon as it is found, and
 * throws a NullPointerException that names the first missing id. Every field is final and set once
 * in the private constructor.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for login_form3 (add/edit vehicle form).
 */
public final class LoginFormBinding3 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds a separate binding for the subtree rooted at country_section, so views inside that
   * section are reached through this object rather than as fields of this class.
   */
  @NonNull
  public final CountrySectionBinding countrySection;

  @NonNull
  public final TextInputEditText licensePlate;

  /**
   * The TextInputLayout around the state dropdown; stateComplete is the AutoCompleteTextView that
   * is looked up separately and stored in its own field.
   */
  @NonNull
  public final TextInputLayout dropdownLayout;

  @NonNull
  public final AutoCompleteTextView stateComplete;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final CheckBox rememberCheckBox;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Takes twelve references in the same order bind passes them; the constructor only assigns them
   * and does not check them again.
   */
  private LoginFormBinding3(@NonNull FrameLayout rootView, @NonNull CountrySectionBinding countrySection, @NonNull TextInputEditText licensePlate, @NonNull TextInputLayout dropdownLayout, @NonNull AutoCompleteTextView stateComplete, @NonNull TextInputLayout emailLayout, @NonNull TextInputLayout passwordLayout, @NonNull TextInputEditText passwordInput, @NonNull CheckBox rememberCheckBox, @NonNull Button primaryButton, @NonNull Button secondaryButton, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.countrySection = countrySection;
    this.licensePlate = licensePlate;
    this.dropdownLayout = dropdownLayout;
    this.stateComplete = stateComplete;
    this.emailLayout = emailLayout;
    this.passwordLayout = passwordLayout;
    this.passwordInput = passwordInput;
    this.rememberCheckBox = rememberCheckBox;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFormBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The returned binding's root is always the inflated form itself, even when attachToParent is
   * true, because inflate attaches nothing and the addView below appends the form to parent.
   */
  @NonNull
  public static LoginFormBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_form3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginFormBinding3 bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order from country_section to progress_bar, and id is updated
    // before each one so the code after this block can name whichever view was missing first.
    missingId: {
      id = R.id.country_section;
      // Found as a plain View because it is only passed on to CountrySectionBinding.bind and not
      // stored directly.
      View countrySectionRoot = ViewBindings.findChildViewById(rootView, id);
      if (countrySectionRoot == null) {
        break missingId;
      }
      // Runs before any of the later lookups, so the nested section is bound even when a view
      // further down the form turns out to be missing and bind then throws.
      CountrySectionBinding countrySection = CountrySectionBinding.bind(countrySectionRoot);

      // From here each child is searched for from the form's root, so these ids must be unique
      // across the whole form, the country section included, for findChildViewById to return the
      // intended view.
      id = R.id.license_plate;
      TextInputEditText licensePlate = ViewBindings.findChildViewById(rootView, id);
      if (licensePlate == null) {
        break missingId;
      }

      id = R.id.dropdown_layout;
      TextInputLayout dropdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropdownLayout == null) {
        break missingId;
      }

      id = R.id.state_complete;
      AutoCompleteTextView stateComplete = ViewBindings.findChildViewById(rootView, id);
      if (stateComplete == null) {
        break missingId;
      }

      id = R.id.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.remember_check_box;
      CheckBox rememberCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (rememberCheckBox == null) {
        break missingId;
      }

      id = R.id.primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast to FrameLayout runs last, after all eleven children are found, so a missing view
      // is reported before a wrong root type.
      return new LoginFormBinding3((FrameLayout) rootView, countrySection, licensePlate, dropdownLayout, stateComplete, emailLayout, passwordLayout, passwordInput, rememberCheckBox, primaryButton, secondaryButton, progressBar);
    }
    // For example, if only progress_bar is missing, every earlier step succeeds and the message
    // ends with the resource name for progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
