/*
 * Exposes the sheet container and four text views of the map_loading_zone_details layout, whose
 * root is a CoordinatorLayout. inflate creates the layout and hands it to bind. bind looks up
 * sheet, title, name, description and restriction in that order and returns a binding only when
 * all five are found.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for map_loading_zone_details (the loading zone details sheet).
 */
public final class MapLoadingZoneDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout sheet;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView restriction;

  private MapLoadingZoneDetailsBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout sheet, @NonNull TextView title, @NonNull TextView name, @NonNull TextView description, @NonNull TextView restriction) {
    this.rootView = rootView;
    this.sheet = sheet;
    this.title = title;
    this.name = name;
    this.description = description;
    this.restriction = restriction;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLoadingZoneDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapLoadingZoneDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent by hand after inflation, so calling with attachToParent true and
    // a null parent fails in addView.
    View root = inflater.inflate(R.layout.map_loading_zone_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapLoadingZoneDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sheet;
      // findChildViewById searches rootView's descendants, not rootView itself. Its generic result
      // is assigned straight to LinearLayout, so a view of another type under this id raises
      // ClassCastException here rather than the missing-view error.
      LinearLayout sheet = ViewBindings.findChildViewById(rootView, id);
      if (sheet == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.restriction;
      TextView restriction = ViewBindings.findChildViewById(rootView, id);
      if (restriction == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout. Binding a view of another class
      // throws ClassCastException, even after all five lookups pass.
      return new MapLoadingZoneDetailsBinding((CoordinatorLayout) rootView, sheet, title, name, description, restriction);
    }
    // getResourceName returns the full package:type/entry form, so a missing restriction view is
    // reported with an id/restriction suffix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
