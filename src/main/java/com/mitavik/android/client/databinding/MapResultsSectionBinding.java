/*
 * Binds the map_results_section layout: a FrameLayout root holding a Google Maps MapView,
 * location, layers and info buttons, a snackbar anchor, a loading indicator, and the layers
 * overlay and panel, plus the layer options block. bind looks these up in a fixed order. For
 * layer_options it delegates to MapLayerOptionsBinding.bind, which in turn binds its three option
 * rows, so one call resolves the whole tree. Any absent id stops the walk and throws.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.google.android.gms.maps.MapView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for map_results_section (the map with its buttons and layers panel).
 */
public final class MapResultsSectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Only the view reference is held. No MapView lifecycle method is called in this class, so those
   * calls stay with whoever owns the binding.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final ImageButton myLocationButton;

  @NonNull
  public final ImageView layersButton;

  @NonNull
  public final ImageView infoButton;

  /**
   * Declared as plain View, so any widget under snackbar_anchor is accepted without a cast
   * failure.
   */
  @NonNull
  public final View snackbarAnchor;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final FrameLayout layersOverlay;

  @NonNull
  public final LinearLayout layersPanel;

  /**
   * A nested binding rather than a view; its own fields (transit, places, availability) reach the
   * option rows.
   */
  @NonNull
  public final MapLayerOptionsBinding layerOptions;

  private MapResultsSectionBinding(@NonNull FrameLayout rootView, @NonNull MapView mapView, @NonNull ImageButton myLocationButton, @NonNull ImageView layersButton, @NonNull ImageView infoButton, @NonNull View snackbarAnchor, @NonNull ProgressBar loadingIndicator, @NonNull FrameLayout layersOverlay, @NonNull LinearLayout layersPanel, @NonNull MapLayerOptionsBinding layerOptions) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.myLocationButton = myLocationButton;
    this.layersButton = layersButton;
    this.infoButton = infoButton;
    this.snackbarAnchor = snackbarAnchor;
    this.loadingIndicator = loadingIndicator;
    this.layersOverlay = layersOverlay;
    this.layersPanel = layersPanel;
    this.layerOptions = layerOptions;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapResultsSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapResultsSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to parent afterwards only when asked, so the binding's root is
    // the inflated FrameLayout in either case. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.map_results_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapResultsSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.my_location_button;
      ImageButton myLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (myLocationButton == null) {
        break missingId;
      }

      id = R.id.layers_button;
      ImageView layersButton = ViewBindings.findChildViewById(rootView, id);
      if (layersButton == null) {
        break missingId;
      }

      id = R.id.info_button;
      ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.snackbar_anchor;
      View snackbarAnchor = ViewBindings.findChildViewById(rootView, id);
      if (snackbarAnchor == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.layers_overlay;
      FrameLayout layersOverlay = ViewBindings.findChildViewById(rootView, id);
      if (layersOverlay == null) {
        break missingId;
      }

      id = R.id.layers_panel;
      LinearLayout layersPanel = ViewBindings.findChildViewById(rootView, id);
      if (layersPanel == null) {
        break missingId;
      }

      id = R.id.layer_options;
      // Looked up as a plain View and then handed to the nested bind. A missing row inside it
      // raises its error from MapLayerOptionsBinding.bind, naming that row's id, not from the
      // check here.
      View layerOptions = ViewBindings.findChildViewById(rootView, id);
      if (layerOptions == null) {
        break missingId;
      }
      MapLayerOptionsBinding binding_layerOptions = MapLayerOptionsBinding.bind(layerOptions);

      // The root is cast to FrameLayout; a root of another type passed to bind throws
      // ClassCastException.
      return new MapResultsSectionBinding((FrameLayout) rootView, mapView, myLocationButton, layersButton, infoButton, snackbarAnchor, loadingIndicator, layersOverlay, layersPanel, binding_layerOptions);
    }
    // Reached only through a break, with id holding the first lookup that came back null. For
    // example, if loading_indicator is absent, the earlier five lookups succeeded and the message
    // names loading_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
