/*
 * Keeps typed references to the map screen's views, found in a tree the caller has already
 * inflated. bind looks up each required child by id and treats the root itself as the
 * CoordinatorLayout. It delegates the included session area to SessionSectionsBinding.bind before
 * building the binding. The first absent id is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Offers no inflate method, so the caller inflates the layout and passes its root to bind.
 */
public final class MapScreenBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final FloatingActionButton fabPrimary;

  @NonNull
  public final FloatingActionButton fabSecondary;

  @NonNull
  public final ImageButton closeButton;

  /**
   * Same object as rootView: both come from casting the layout root.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Nested binding that gives access to the views inside the included session-sections layout.
   */
  @NonNull
  public final SessionSectionsBinding sessionSections;

  @NonNull
  public final FrameLayout bottomSheet;

  private MapScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull Button actionButton,
      @NonNull FloatingActionButton fabPrimary, @NonNull FloatingActionButton fabSecondary,
      @NonNull ImageButton closeButton, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull MapView mapView, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView titleText, @NonNull SessionSectionsBinding sessionSections,
      @NonNull FrameLayout bottomSheet) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.fabPrimary = fabPrimary;
    this.fabSecondary = fabSecondary;
    this.closeButton = closeButton;
    this.coordinatorLayout = coordinatorLayout;
    this.mapView = mapView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.sessionSections = sessionSections;
    this.bottomSheet = bottomSheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order below. The first null result leaves its id in id and jumps to the
   * error path after the block.
   */
  @NonNull
  public static MapScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.fab_primary;
      FloatingActionButton fabPrimary = ViewBindings.findChildViewById(rootView, id);
      if (fabPrimary == null) {
        break missingId;
      }

      id = R.id.fab_secondary;
      FloatingActionButton fabSecondary = ViewBindings.findChildViewById(rootView, id);
      if (fabSecondary == null) {
        break missingId;
      }

      id = R.id.map_close;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The root is taken by cast rather than by lookup, because findChildViewById searches only
      // descendants. This cast runs before the map lookup, so a root that is not a
      // CoordinatorLayout throws ClassCastException even when later views are missing.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.map_content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.map_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.map_section_session;
      View sessionSections = ViewBindings.findChildViewById(rootView, id);
      if (sessionSections == null) {
        break missingId;
      }
      // SessionSectionsBinding.bind resolves that layout's own three sections. Any exception it
      // throws propagates before bottomSheet is looked up.
      SessionSectionsBinding binding_sessionSections = SessionSectionsBinding.bind(sessionSections);

      id = R.id.map_bottom_sheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      // coordinatorLayout and the first argument are the same view, passed twice to fill both
      // fields.
      return new MapScreenBinding((CoordinatorLayout) rootView, actionButton, fabPrimary,
          fabSecondary, closeButton, coordinatorLayout, mapView, contentLayout, titleText,
          binding_sessionSections, bottomSheet);
    }
    // Converts the failing id to its package:id/entry name, for example package:id/map_view when
    // the map view is absent, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
