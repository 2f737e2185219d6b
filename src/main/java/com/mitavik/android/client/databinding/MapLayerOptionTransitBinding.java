/*
 * Wraps one inflated transit option row of the map layers panel, whose root is a FrameLayout
 * holding a row, a bottom frame, a label and a checkbox. Callers either inflate it, with or
 * without attaching to a parent, or bind an existing root; in both cases bind finds the four
 * children in a fixed order and throws with the first missing id. Every field is final and set
 * once in the private constructor.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for map_layer_option_transit (one row of the map layers panel).
 */
public final class MapLayerOptionTransitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The LinearLayout with id row within this root; other option rows share the id name, so each
   * must be bound from its own root.
   */
  @NonNull
  public final LinearLayout row;

  /**
   * A FrameLayout found anywhere under the root, separate from row; it is exposed directly for
   * callers to change.
   */
  @NonNull
  public final FrameLayout optionTransitBottom;

  @NonNull
  public final TextView optionTransitLabel;

  @NonNull
  public final CheckBox checkboxTransit;

  private MapLayerOptionTransitBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout row, @NonNull FrameLayout optionTransitBottom, @NonNull TextView optionTransitLabel, @NonNull CheckBox checkboxTransit) {
    this.rootView = rootView;
    this.row = row;
    this.optionTransitBottom = optionTransitBottom;
    this.optionTransitLabel = optionTransitLabel;
    this.checkboxTransit = checkboxTransit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLayerOptionTransitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated detached with parent's layout params; when attachToParent is true the root is added
   * as the last child of parent and then bound.
   */
  @NonNull
  public static MapLayerOptionTransitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_layer_option_transit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts the root to FrameLayout only after all four lookups succeed, so the order of failures is
   * missing view first, wrong root type second.
   */
  @NonNull
  public static MapLayerOptionTransitBinding bind(@NonNull View rootView) {
    int id;
    // Steps run row, bottom, label, checkbox; if row itself is missing, the block exits at once
    // with id set to R.id.row and no other lookup runs.
    missingId: {
      id = R.id.row;
      LinearLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.option_transit_bottom;
      FrameLayout optionTransitBottom = ViewBindings.findChildViewById(rootView, id);
      if (optionTransitBottom == null) {
        break missingId;
      }

      id = R.id.option_transit_label;
      TextView optionTransitLabel = ViewBindings.findChildViewById(rootView, id);
      if (optionTransitLabel == null) {
        break missingId;
      }

      id = R.id.checkbox_transit;
      CheckBox checkboxTransit = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTransit == null) {
        break missingId;
      }

      return new MapLayerOptionTransitBinding((FrameLayout) rootView, row, optionTransitBottom, optionTransitLabel, checkboxTransit);
    }
    // Builds the message from the resource name of id, for example the name for checkbox_transit
    // when only the checkbox is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
