/*
 * Gives typed access to fragment_venue_detail: a CoordinatorLayout root with an app bar,
 * collapsing toolbar, toolbar, image, divider, header view, loader, tabs and pager. Both inflate
 * overloads end in bind. bind resolves every field with one findViewById call per id and passes
 * the results straight to the constructor in parameter order.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.mitavik.android.client.views.VenueDetailHeaderView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mitavik.android.client.R;

/**
 * Binding for fragment_venue_detail.
 */
public final class FragmentVenueDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View divider;

  @NonNull
  public final VenueDetailHeaderView headerView;

  @NonNull
  public final ProgressBar venueLoader;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 pager;

  private FragmentVenueDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar, @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull Toolbar toolbar, @NonNull ImageView image, @NonNull View divider, @NonNull VenueDetailHeaderView headerView, @NonNull ProgressBar venueLoader, @NonNull TabLayout tabs, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.toolbar = toolbar;
    this.image = image;
    this.divider = divider;
    this.headerView = headerView;
    this.venueLoader = venueLoader;
    this.tabs = tabs;
    this.pager = pager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVenueDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVenueDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the CoordinatorLayout itself. The parent, if given,
    // only lends layout params until addView below.
    View root = inflater.inflate(R.layout.fragment_venue_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVenueDetailBinding bind(@NonNull View rootView) {
    // Each field is looked up under a venue_ prefixed id, for example appBar under venue_app_bar
    // and headerView under venue_header. The arguments are evaluated left to right, and each
    // result is cast to its constructor parameter type, so a view of the wrong type throws
    // ClassCastException here. Unlike ViewBindings.findChildViewById, findViewById also checks the
    // root itself before its descendants.
    return new FragmentVenueDetailBinding((CoordinatorLayout) rootView,
        rootView.findViewById(R.id.venue_app_bar),
        rootView.findViewById(R.id.venue_collapsing_toolbar),
        rootView.findViewById(R.id.venue_toolbar),
        rootView.findViewById(R.id.venue_image),
        rootView.findViewById(R.id.venue_image_divider),
        rootView.findViewById(R.id.venue_header),
        rootView.findViewById(R.id.venue_loader),
        rootView.findViewById(R.id.venue_tabs),
        rootView.findViewById(R.id.venue_pager));
  }
}
