/*
 * Holds the views of the fragment_guest_pass layout under a LinearLayout root: the clear button,
 * the access code text field and its Material wrapper, primary and secondary Material buttons, and
 * a progress bar. Inflating always goes through bind. bind checks six children in a fixed order
 * and builds the binding only if every one is present; otherwise it throws a NullPointerException
 * naming the first gap. The binding holds only references and adds no listeners or state.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.android.client.R;

/** Binding for fragment_guest_pass (GuestPassFragment: the access code input, its buttons and progress). */
public final class FragmentGuestPassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final ProgressBar progress;

  private FragmentGuestPassBinding(@NonNull LinearLayout rootView, @NonNull ImageButton clearButton, @NonNull TextInputLayout inputLayout, @NonNull TextInputEditText input, @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.inputLayout = inputLayout;
    this.input = input;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuestPassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuestPassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; addView below attaches it when
    // asked.
    View root = inflater.inflate(R.layout.fragment_guest_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuestPassBinding bind(@NonNull View rootView) {
    int id;
    // The order is clear_button, input_layout, input, primary_button, secondary_button, progress.
    // If input_layout and progress are both absent, the search stops at input_layout with id still
    // set to R.id.input_layout, so that is the one reported.
    missingId: {
      id = R.id.clear_button;
      ImageButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }
      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }
      id = R.id.input;
      TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }
      id = R.id.primary_button;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }
      id = R.id.secondary_button;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentGuestPassBinding((LinearLayout) rootView, clearButton, inputLayout, input, primaryButton, secondaryButton, progress);
    }
    // Reached only through a break, so id is always the id of a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
