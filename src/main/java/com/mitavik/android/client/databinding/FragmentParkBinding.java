/*
 * Gives typed access to the views of the fragment_park layout: a CoordinatorLayout root, the
 * search bar, three nested section bindings and a ComposeView. Both inflate overloads end in bind.
 * bind finds each required child by id in a fixed order and passes each section's view to that
 * section's own binding class. Instances come only from bind, so each field is set once and none
 * is null when construction succeeds.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import io.mitavik.ui.view.ParkSearchBarV2View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for fragment_park (ParkFragment, the on-demand map).
 */
public final class FragmentParkBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ParkSearchBarV2View searchBar;

  @NonNull
  public final MapResultsSectionBinding resultsSection;

  @NonNull
  public final MapClusterSheetBinding headerSection;

  @NonNull
  public final MapLoadingZoneDetailsBinding detailsSection;

  @NonNull
  public final ComposeView composeView;

  private FragmentParkBinding(@NonNull CoordinatorLayout rootView, @NonNull ParkSearchBarV2View searchBar, @NonNull MapResultsSectionBinding resultsSection, @NonNull MapClusterSheetBinding headerSection, @NonNull MapLoadingZoneDetailsBinding detailsSection, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.searchBar = searchBar;
    this.resultsSection = resultsSection;
    this.headerSection = headerSection;
    this.detailsSection = detailsSection;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given. The parent only supplies layout
    // params, and the addView below does the attaching, so bind always receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_park, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParkBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id just tried, so the
    // error names the first missing view. For example, a layout without results_section reports
    // that id and is never searched for header_section.
    missingId: {
      id = R.id.search_bar;
      ParkSearchBarV2View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.results_section;
      View resultsSection = ViewBindings.findChildViewById(rootView, id);
      if (resultsSection == null) {
        break missingId;
      }
      // An exception thrown by a nested bind leaves this method directly and does not go through
      // the missing-id message below.
      MapResultsSectionBinding binding_resultsSection = MapResultsSectionBinding.bind(resultsSection);

      id = R.id.header_section;
      View headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }
      MapClusterSheetBinding binding_headerSection = MapClusterSheetBinding.bind(headerSection);

      id = R.id.details_section;
      View detailsSection = ViewBindings.findChildViewById(rootView, id);
      if (detailsSection == null) {
        break missingId;
      }
      MapLoadingZoneDetailsBinding binding_detailsSection = MapLoadingZoneDetailsBinding.bind(detailsSection);

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new FragmentParkBinding((CoordinatorLayout) rootView, searchBar, binding_resultsSection, binding_headerSection, binding_detailsSection, composeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
