/*
 * Holds typed references to the three option rows of the map_layer_options layout, each wrapped in
 * its own nested binding. Callers either inflate the layout, which then binds it, or call bind on
 * a view they already have. bind resolves transit, places and availability in that order and fails
 * on the first one that is absent.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for map_layer_options (the map layers panel rows).
 */
public final class MapLayerOptionsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MapLayerOptionTransitBinding transit;

  @NonNull
  public final MapLayerOptionPlacesBinding places;

  @NonNull
  public final MapLayerOptionAvailabilityBinding availability;

  private MapLayerOptionsBinding(@NonNull LinearLayout rootView, @NonNull MapLayerOptionTransitBinding transit, @NonNull MapLayerOptionPlacesBinding places, @NonNull MapLayerOptionAvailabilityBinding availability) {
    this.rootView = rootView;
    this.transit = transit;
    this.places = places;
    this.availability = availability;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLayerOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapLayerOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so the inflated view itself comes
    // back and can be bound, while parent still supplies layout params. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.map_layer_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapLayerOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the first view that was not
    // found.
    missingId: {
      id = R.id.transit;
      View transit = ViewBindings.findChildViewById(rootView, id);
      if (transit == null) {
        break missingId;
      }
      MapLayerOptionTransitBinding binding_transit = MapLayerOptionTransitBinding.bind(transit);

      id = R.id.places;
      View places = ViewBindings.findChildViewById(rootView, id);
      if (places == null) {
        break missingId;
      }
      MapLayerOptionPlacesBinding binding_places = MapLayerOptionPlacesBinding.bind(places);

      id = R.id.availability;
      View availability = ViewBindings.findChildViewById(rootView, id);
      if (availability == null) {
        break missingId;
      }
      MapLayerOptionAvailabilityBinding binding_availability = MapLayerOptionAvailabilityBinding.bind(availability);

      return new MapLayerOptionsBinding((LinearLayout) rootView, binding_transit, binding_places, binding_availability);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
