/*
 * Binds the registration_form layout: a FrameLayout holding text inputs with their TextInputLayout
 * wrappers, two AutoCompleteTextView fields, a save button, a progress bar and an included title
 * section. bind walks eighteen ids in declaration order and binds the included title block last
 * through RegistrationFormTitleBinding.bind. It constructs the binding only when every id
 * resolves; the first absent id aborts with its name. inflate is a thin wrapper that creates the
 * layout and passes its root to bind.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
 * Binding for registration_form (add wallet form).
 */
public final class RegistrationFormBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Layouts and inputs are looked up separately by id. The binding does not pair a TextInputLayout
   * with the edit text inside it, so their names need not match: titleLayout sits alongside
   * nameInput.
   */
  @NonNull
  public final TextInputLayout titleLayout;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputLayout descriptionLayout;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final TextInputLayout categoryLayout;

  /**
   * Typed as AutoCompleteTextView; no suggestion adapter is set in this class.
   */
  @NonNull
  public final AutoCompleteTextView categoryInput;

  @NonNull
  public final TextInputLayout dateLayout;

  @NonNull
  public final TextInputEditText faxInput;

  @NonNull
  public final TextInputLayout regionLayout;

  @NonNull
  public final TextInputEditText websiteInput;

  @NonNull
  public final TextInputLayout stateLayout;

  @NonNull
  public final AutoCompleteTextView countryInput;

  @NonNull
  public final TextInputLayout footerLayout;

  @NonNull
  public final TextInputEditText noteInput;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The included title block, kept as a nested binding rather than a view; its children are
   * reached through its own fields.
   */
  @NonNull
  public final RegistrationFormTitleBinding includedBinding;

  /**
   * Takes nineteen parameters in the same order as the fields. Because the constructor is private,
   * bind is its only caller.
   */
  private RegistrationFormBinding(@NonNull FrameLayout rootView, @NonNull TextInputLayout titleLayout, @NonNull TextInputEditText nameInput, @NonNull TextInputLayout descriptionLayout, @NonNull TextInputEditText emailInput, @NonNull TextInputEditText phoneInput, @NonNull TextInputLayout categoryLayout, @NonNull AutoCompleteTextView categoryInput, @NonNull TextInputLayout dateLayout, @NonNull TextInputEditText faxInput, @NonNull TextInputLayout regionLayout, @NonNull TextInputEditText websiteInput, @NonNull TextInputLayout stateLayout, @NonNull AutoCompleteTextView countryInput, @NonNull TextInputLayout footerLayout, @NonNull TextInputEditText noteInput, @NonNull Button saveButton, @NonNull ProgressBar progressBar, @NonNull RegistrationFormTitleBinding includedBinding) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.nameInput = nameInput;
    this.descriptionLayout = descriptionLayout;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.categoryLayout = categoryLayout;
    this.categoryInput = categoryInput;
    this.dateLayout = dateLayout;
    this.faxInput = faxInput;
    this.regionLayout = regionLayout;
    this.websiteInput = websiteInput;
    this.stateLayout = stateLayout;
    this.countryInput = countryInput;
    this.footerLayout = footerLayout;
    this.noteInput = noteInput;
    this.saveButton = saveButton;
    this.progressBar = progressBar;
    this.includedBinding = includedBinding;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true, addView adds the root to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.registration_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationFormBinding bind(@NonNull View rootView) {
    // id is rewritten before every lookup, so on any break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.title_layout;
      // Each assignment casts the found view to the declared widget type. A view of another class
      // under the same id throws ClassCastException instead of the missing-view error.
      TextInputLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.name_input;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.description_layout;
      TextInputLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.email_input;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.phone_input;
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.category_layout;
      TextInputLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.category_input;
      AutoCompleteTextView categoryInput = ViewBindings.findChildViewById(rootView, id);
      if (categoryInput == null) {
        break missingId;
      }

      id = R.id.date_layout;
      TextInputLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.fax_input;
      TextInputEditText faxInput = ViewBindings.findChildViewById(rootView, id);
      if (faxInput == null) {
        break missingId;
      }

      id = R.id.region_layout;
      TextInputLayout regionLayout = ViewBindings.findChildViewById(rootView, id);
      if (regionLayout == null) {
        break missingId;
      }

      id = R.id.website_input;
      TextInputEditText websiteInput = ViewBindings.findChildViewById(rootView, id);
      if (websiteInput == null) {
        break missingId;
      }

      id = R.id.state_layout;
      TextInputLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.country_input;
      AutoCompleteTextView countryInput = ViewBindings.findChildViewById(rootView, id);
      if (countryInput == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      TextInputLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.note_input;
      TextInputEditText noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.included_binding;
      // Found as a plain View and then bound as a nested binding. A failure inside
      // RegistrationFormTitleBinding.bind throws from there, after all seventeen views above have
      // resolved.
      View includedBindingRoot = ViewBindings.findChildViewById(rootView, id);
      if (includedBindingRoot == null) {
        break missingId;
      }
      RegistrationFormTitleBinding includedBinding = RegistrationFormTitleBinding.bind(includedBindingRoot);

      // Arguments follow the lookup order. Several neighbours share the type TextInputEditText, so
      // a new view needs a lookup step and a parameter in the matching position, or values
      // silently land in the wrong fields.
      return new RegistrationFormBinding((FrameLayout) rootView, titleLayout, nameInput, descriptionLayout, emailInput, phoneInput, categoryLayout, categoryInput, dateLayout, faxInput, regionLayout, websiteInput, stateLayout, countryInput, footerLayout, noteInput, saveButton, progressBar, includedBinding);
    }
    // Worked case: if the layout lacks note_input, the fourteen earlier lookups pass, the break
    // leaves id at R.id.note_input, and the message ends with that id's entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
