/*
 * Wraps the inflated venue location details layout, whose root is a LinearLayout, and keeps typed
 * references to six of its descendants: a MapView, two plain View containers, two TextViews and an
 * EmptyViewRecyclerView. Both inflate methods end in bind, and bind is also the entry point for a
 * root that was inflated elsewhere. The constructor is private, so every instance comes from bind
 * and its fields never change after that.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.ui.views.EmptyViewRecyclerView;
import com.google.android.gms.maps.MapView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mitavik.android.client.R;

/**
 * Binding for fragment_venue_location_details.
 */
public final class FragmentVenueLocationDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final View headerLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final View footerLayout;

  @NonNull
  public final EmptyViewRecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  /**
   * Only stores the references it is given; all lookups and the root cast happen earlier, in bind.
   */
  private FragmentVenueLocationDetailsBinding(@NonNull LinearLayout rootView, @NonNull MapView mapView, @NonNull View headerLayout, @NonNull TextView subtitleText, @NonNull View footerLayout, @NonNull EmptyViewRecyclerView recyclerView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.headerLayout = headerLayout;
    this.subtitleText = subtitleText;
    this.footerLayout = footerLayout;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is built without parent layout params and is left
   * detached for the caller to place.
   */
  @NonNull
  public static FragmentVenueLocationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVenueLocationDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent forced to false, so the parent only supplies layout params; the
    // addView below does the attaching, and root stays the inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.fragment_venue_location_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a LinearLayout, otherwise the cast throws ClassCastException.
   */
  @NonNull
  public static FragmentVenueLocationDetailsBinding bind(@NonNull View rootView) {
    // Each lookup uses plain findViewById and passes its result straight on, and the results fill
    // the constructor parameters by position, so titleText receives the view with id
    // venue_faq_empty and subtitleText the one with id venue_location_description.
    return new FragmentVenueLocationDetailsBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.venue_location_map),
        rootView.findViewById(R.id.venue_location_header),
        rootView.findViewById(R.id.venue_location_description),
        rootView.findViewById(R.id.venue_location_directions),
        rootView.findViewById(R.id.venue_faq_list),
        rootView.findViewById(R.id.venue_faq_empty));
  }
}
