/*
 * Wraps one inflated places option row of the map layers panel, whose root is a FrameLayout
 * holding a row, a bottom frame, a label and a checkbox. Both inflate methods end in bind, which
 * requires all four children and fails on the first one it cannot find. Apart from the layout and
 * ids, the inflate and bind steps follow the same pattern as the availability and transit option
 * bindings.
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
 * Binding for map_layer_option_places (one row of the map layers panel).
 */
public final class MapLayerOptionPlacesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up by the id name row, which other option layouts use too; findChildViewById searches
   * only below this root, so the shared name cannot pick up another row's view.
   */
  @NonNull
  public final LinearLayout row;

  @NonNull
  public final FrameLayout optionPlacesBottom;

  @NonNull
  public final TextView optionPlacesLabel;

  /**
   * The checkbox is the last lookup, so it is reported only when the row, the bottom frame and the
   * label were all found.
   */
  @NonNull
  public final CheckBox checkboxPlaces;

  private MapLayerOptionPlacesBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout row, @NonNull FrameLayout optionPlacesBottom, @NonNull TextView optionPlacesLabel, @NonNull CheckBox checkboxPlaces) {
    this.rootView = rootView;
    this.row = row;
    this.optionPlacesBottom = optionPlacesBottom;
    this.optionPlacesLabel = optionPlacesLabel;
    this.checkboxPlaces = checkboxPlaces;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLayerOptionPlacesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates detached and then appends the root with addView when asked, so the returned
   * binding wraps the row itself rather than parent.
   */
  @NonNull
  public static MapLayerOptionPlacesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_layer_option_places, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a FrameLayout for the cast at the end; its own id does not matter, because
   * the search covers only its descendants.
   */
  @NonNull
  public static MapLayerOptionPlacesBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it identifies the failing child, for
    // example R.id.option_places_bottom when row is found and the bottom frame is not.
    missingId: {
      id = R.id.row;
      LinearLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.option_places_bottom;
      FrameLayout optionPlacesBottom = ViewBindings.findChildViewById(rootView, id);
      if (optionPlacesBottom == null) {
        break missingId;
      }

      id = R.id.option_places_label;
      TextView optionPlacesLabel = ViewBindings.findChildViewById(rootView, id);
      if (optionPlacesLabel == null) {
        break missingId;
      }

      id = R.id.checkbox_places;
      CheckBox checkboxPlaces = ViewBindings.findChildViewById(rootView, id);
      if (checkboxPlaces == null) {
        break missingId;
      }

      return new MapLayerOptionPlacesBinding((FrameLayout) rootView, row, optionPlacesBottom, optionPlacesLabel, checkboxPlaces);
    }
    // Converts the failing id into its resource name for the message; the exception is a
    // NullPointerException carrying text, not one raised by dereferencing null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
