/*
 * Wraps one inflated availability option row of the map layers panel, whose root is a FrameLayout
 * holding a row, a bottom frame, a label and a checkbox. The two inflate methods inflate the
 * layout detached, attach it to parent only on request and then call bind. bind checks the four
 * children in order and throws a NullPointerException naming the first missing id, so a returned
 * binding never holds a null view.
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
 * Binding for map_layer_option_availability (one row of the map layers panel).
 */
public final class MapLayerOptionAvailabilityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The LinearLayout under the shared id row; the places and transit option rows use the same id
   * name, which works because each lookup is confined to its own root's subtree.
   */
  @NonNull
  public final LinearLayout row;

  /**
   * A FrameLayout separate from row; as far as this code shows, it need not be inside row, only
   * somewhere under the root.
   */
  @NonNull
  public final FrameLayout optionAvailabilityBottom;

  @NonNull
  public final TextView optionAvailabilityLabel;

  @NonNull
  public final CheckBox checkboxAvailability;

  private MapLayerOptionAvailabilityBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout row, @NonNull FrameLayout optionAvailabilityBottom, @NonNull TextView optionAvailabilityLabel, @NonNull CheckBox checkboxAvailability) {
    this.rootView = rootView;
    this.row = row;
    this.optionAvailabilityBottom = optionAvailabilityBottom;
    this.optionAvailabilityLabel = optionAvailabilityLabel;
    this.checkboxAvailability = checkboxAvailability;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLayerOptionAvailabilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params to inflate; the addView below is the sole place the row is
   * attached, and only when attachToParent is true.
   */
  @NonNull
  public static MapLayerOptionAvailabilityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_layer_option_availability, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires the root to be a FrameLayout, since the constructor call casts it once all four
   * children have been found.
   */
  @NonNull
  public static MapLayerOptionAvailabilityBinding bind(@NonNull View rootView) {
    int id;
    // The order is row, bottom, label, checkbox; for example, with the label missing, id still
    // holds R.id.option_availability_label after the break, so the message names the label even
    // though row and bottom were found.
    missingId: {
      id = R.id.row;
      LinearLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.option_availability_bottom;
      FrameLayout optionAvailabilityBottom = ViewBindings.findChildViewById(rootView, id);
      if (optionAvailabilityBottom == null) {
        break missingId;
      }

      id = R.id.option_availability_label;
      TextView optionAvailabilityLabel = ViewBindings.findChildViewById(rootView, id);
      if (optionAvailabilityLabel == null) {
        break missingId;
      }

      id = R.id.checkbox_availability;
      CheckBox checkboxAvailability = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAvailability == null) {
        break missingId;
      }

      return new MapLayerOptionAvailabilityBinding((FrameLayout) rootView, row, optionAvailabilityBottom, optionAvailabilityLabel, checkboxAvailability);
    }
    // getResourceName gives the package:type/entry name for the failing id, which is joined onto
    // the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
