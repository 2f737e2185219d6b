/*
 * Binds fragment_space_number, a LinearLayout root with seven required children, to typed fields.
 * Both inflate overloads inflate the layout without attaching it and pass its root to bind. bind
 * looks up icon, text1, text2, input_layout, input, button and progress in that order, each typed
 * by the local it is assigned to. The binding is built only when all seven are present. The first
 * missing id ends in a NullPointerException naming it, while a view of the wrong type fails with
 * ClassCastException instead.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.android.client.R;

/** Binding for fragment_space_number (SpaceNumberFragment: zone name and code, the space input, its button and progress). */
public final class FragmentSpaceNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextInputLayout inputLayout;

  /**
   * Found by its own id, input, not through inputLayout, so it is looked up anywhere below the
   * root.
   */
  @NonNull
  public final TextInputEditText input;

  /**
   * Typed MaterialButton, so the view behind the button id must be one.
   */
  @NonNull
  public final MaterialButton button;

  @NonNull
  public final ProgressBar progress;

  private FragmentSpaceNumberBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView text1, @NonNull TextView text2, @NonNull TextInputLayout inputLayout, @NonNull TextInputEditText input, @NonNull MaterialButton button, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.icon = icon;
    this.text1 = text1;
    this.text2 = text2;
    this.inputLayout = inputLayout;
    this.input = input;
    this.button = button;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpaceNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpaceNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives this layout's root. addView below attaches when
    // asked, and a given parent supplies layout params either way.
    View root = inflater.inflate(R.layout.fragment_space_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpaceNumberBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to the error path with id at the id just tried.
    // For example, a missing text2 is reported after icon and text1 succeed, and input_layout and
    // the ids after it are not searched.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }
      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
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
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      return new FragmentSpaceNumberBinding((LinearLayout) rootView, icon, text1, text2, inputLayout, input, button, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
