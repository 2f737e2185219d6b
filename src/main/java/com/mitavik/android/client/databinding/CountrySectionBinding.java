/*
 * Binds the country_section layout: a label and a MaterialButtonToggleGroup under a FrameLayout
 * root. bind requires both views and throws a NullPointerException naming the first missing id.
 * inflate creates the tree and calls bind, attaching it to the parent only when asked.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButtonToggleGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for country_section (vehicle country toggle).
 */
public final class CountrySectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView countryLabel;

  /**
   * Only the group itself is bound. The toggle buttons inside it have no fields here and must be
   * reached through the group.
   */
  @NonNull
  public final MaterialButtonToggleGroup countryToggleGroup;

  private CountrySectionBinding(@NonNull FrameLayout rootView, @NonNull TextView countryLabel, @NonNull MaterialButtonToggleGroup countryToggleGroup) {
    this.rootView = rootView;
    this.countryLabel = countryLabel;
    this.countryToggleGroup = countryToggleGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountrySectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountrySectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, and the attach is done by addView below, so the returned binding
    // always wraps the layout root.
    View root = inflater.inflate(R.layout.country_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountrySectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.country_label;
      TextView countryLabel = ViewBindings.findChildViewById(rootView, id);
      if (countryLabel == null) {
        break missingId;
      }

      id = R.id.country_toggle_group;
      MaterialButtonToggleGroup countryToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (countryToggleGroup == null) {
        break missingId;
      }

      // Example: if country_label exists but country_toggle_group does not, id was last set to the
      // group's id, and that is the name in the exception.
      return new CountrySectionBinding((FrameLayout) rootView, countryLabel, countryToggleGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
