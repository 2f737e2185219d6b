/*
 * Holds typed references to the views of the activity_on_demand_zone_info layout so callers can
 * reach them without findViewById. inflate builds the view tree and hands it to bind, which looks
 * up each required child by id. For an included part, bind passes the found child to that part's
 * own bind: ZoneToolbarLayout binds ZoneHeader, and Content binds AmenitiesLayout and
 * MaxParkingTimeLayout. Every lookup is required, and the first id that cannot be found stops
 * binding with a NullPointerException naming that id. All fields are final and set once by private
 * constructors, so each binding object stays tied to the tree it was built from.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.MapView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for activity_on_demand_zone_info (the legacy zone detail, OnDemandZoneDetailInfoFragment). The included
 * parts (zone_toolbar_layout with its zone_header, content with amenities_layout and max_parking_time_layout) are
 * bound as the nested bindings below.
 */
public final class ActivityOnDemandZoneInfoBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. bind casts the view it is given to CoordinatorLayout,
   * so a layout with a different root type fails there with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * By the time this is set, ZoneToolbarLayout.bind has already found the toolbar and every header
   * view, so nothing reached through it is null.
   */
  @NonNull
  public final ZoneToolbarLayout zoneToolbarLayout;

  @NonNull
  public final Content content;

  /**
   * Only bind calls this, and only after every lookup has succeeded, which is why the fields can
   * be marked NonNull.
   */
  private ActivityOnDemandZoneInfoBinding(@NonNull CoordinatorLayout rootView, @NonNull ZoneToolbarLayout zoneToolbarLayout, @NonNull Content content) {
    this.rootView = rootView;
    this.zoneToolbarLayout = zoneToolbarLayout;
    this.content = content;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnDemandZoneInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no LayoutParams from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnDemandZoneInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when the caller asks to attach. The parent is used
    // only to build the root's LayoutParams, the inflater returns the layout root itself rather
    // than the parent, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_on_demand_zone_info, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnDemandZoneInfoBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it. id is set
    // before each lookup, so after a break it holds the id that was not found.
    missingId: {
      id = R.id.zone_toolbar_layout;
      View zoneToolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (zoneToolbarLayoutView == null) {
        break missingId;
      }
      // A view missing inside the toolbar part makes ZoneToolbarLayout.bind throw with that inner
      // id, before the content lookup is ever attempted.
      ZoneToolbarLayout zoneToolbarLayout = ZoneToolbarLayout.bind(zoneToolbarLayoutView);

      id = R.id.content;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      Content content = Content.bind(contentView);

      // Reached only when both parts were found and bound.
      return new ActivityOnDemandZoneInfoBinding((CoordinatorLayout) rootView, zoneToolbarLayout, content);
    }
    // Example: if zone_toolbar_layout is found but content is not, id was last set to
    // R.id.content. getResourceName then returns the full name of the content id, which goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Binding for the zone header part that sits inside the toolbar part. It has no inflate methods,
   * so it is only ever built from an existing view through bind.
   */
  public static final class ZoneHeader implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View zoneHeaderContainer;

    @NonNull
    public final TextView zoneNumber;

    @NonNull
    public final TextView zoneName;

    @NonNull
    public final View spaceNumberContainer;

    @NonNull
    public final TextView spaceNumber;

    @NonNull
    public final View multipleZonesIndicator;

    private ZoneHeader(@NonNull View rootView, @NonNull View zoneHeaderContainer, @NonNull TextView zoneNumber, @NonNull TextView zoneName, @NonNull View spaceNumberContainer, @NonNull TextView spaceNumber, @NonNull View multipleZonesIndicator) {
      this.rootView = rootView;
      this.zoneHeaderContainer = zoneHeaderContainer;
      this.zoneNumber = zoneNumber;
      this.zoneName = zoneName;
      this.spaceNumberContainer = spaceNumberContainer;
      this.spaceNumber = spaceNumber;
      this.multipleZonesIndicator = multipleZonesIndicator;
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }

    @NonNull
    public static ZoneHeader bind(@NonNull View rootView) {
      // The six views are checked in field order, and the first one missing decides which id the
      // exception names.
      int id;
      missingId: {
        id = R.id.zone_header_container;
        View zoneHeaderContainer = ViewBindings.findChildViewById(rootView, id);
        if (zoneHeaderContainer == null) {
          break missingId;
        }

        id = R.id.zone_number;
        TextView zoneNumber = ViewBindings.findChildViewById(rootView, id);
        if (zoneNumber == null) {
          break missingId;
        }

        id = R.id.zone_name;
        TextView zoneName = ViewBindings.findChildViewById(rootView, id);
        if (zoneName == null) {
          break missingId;
        }

        id = R.id.space_number_container;
        View spaceNumberContainer = ViewBindings.findChildViewById(rootView, id);
        if (spaceNumberContainer == null) {
          break missingId;
        }

        id = R.id.space_number;
        TextView spaceNumber = ViewBindings.findChildViewById(rootView, id);
        if (spaceNumber == null) {
          break missingId;
        }

        id = R.id.multiple_zones_indicator;
        View multipleZonesIndicator = ViewBindings.findChildViewById(rootView, id);
        if (multipleZonesIndicator == null) {
          break missingId;
        }

        // rootView is the header view that ZoneToolbarLayout.bind found, not the activity root.
        return new ZoneHeader((View) rootView, zoneHeaderContainer, zoneNumber, zoneName, spaceNumberContainer, spaceNumber, multipleZonesIndicator);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }

  /**
   * Binding for the toolbar part. It has no inflate methods, so it is built only from the view
   * found under zone_toolbar_layout.
   */
  public static final class ZoneToolbarLayout implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Toolbar zoneSpaceToolbar;

    @NonNull
    public final ZoneHeader zoneHeader;

    private ZoneToolbarLayout(@NonNull View rootView, @NonNull Toolbar zoneSpaceToolbar, @NonNull ZoneHeader zoneHeader) {
      this.rootView = rootView;
      this.zoneSpaceToolbar = zoneSpaceToolbar;
      this.zoneHeader = zoneHeader;
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }

    @NonNull
    public static ZoneToolbarLayout bind(@NonNull View rootView) {
      int id;
      missingId: {
        id = R.id.zone_space_toolbar;
        Toolbar zoneSpaceToolbar = ViewBindings.findChildViewById(rootView, id);
        if (zoneSpaceToolbar == null) {
          break missingId;
        }

        id = R.id.zone_header;
        // The header is found under this part and then bound on its own, so all six header views
        // must lie below the zone_header view.
        View zoneHeaderView = ViewBindings.findChildViewById(rootView, id);
        if (zoneHeaderView == null) {
          break missingId;
        }
        ZoneHeader zoneHeader = ZoneHeader.bind(zoneHeaderView);

        return new ZoneToolbarLayout((View) rootView, zoneSpaceToolbar, zoneHeader);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }

  /**
   * Binding for the amenities part inside the content part. It is built only through bind from the
   * view found under amenities_layout.
   */
  public static final class AmenitiesLayout implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View amenitiesContainer;

    @NonNull
    public final Button showMoreAmenitiesButton;

    @NonNull
    public final RecyclerView amenitiesRecyclerView;

    private AmenitiesLayout(@NonNull View rootView, @NonNull View amenitiesContainer, @NonNull Button showMoreAmenitiesButton, @NonNull RecyclerView amenitiesRecyclerView) {
      this.rootView = rootView;
      this.amenitiesContainer = amenitiesContainer;
      this.showMoreAmenitiesButton = showMoreAmenitiesButton;
      this.amenitiesRecyclerView = amenitiesRecyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }

    @NonNull
    public static AmenitiesLayout bind(@NonNull View rootView) {
      // All three views are required, so a layout variant that leaves out the show-more button
      // fails binding instead of leaving a null field.
      int id;
      missingId: {
        id = R.id.amenities_container;
        View amenitiesContainer = ViewBindings.findChildViewById(rootView, id);
        if (amenitiesContainer == null) {
          break missingId;
        }

        id = R.id.show_more_amenities_button;
        Button showMoreAmenitiesButton = ViewBindings.findChildViewById(rootView, id);
        if (showMoreAmenitiesButton == null) {
          break missingId;
        }

        id = R.id.amenities_recycler_view;
        RecyclerView amenitiesRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (amenitiesRecyclerView == null) {
          break missingId;
        }

        return new AmenitiesLayout((View) rootView, amenitiesContainer, showMoreAmenitiesButton, amenitiesRecyclerView);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }

  /**
   * Binding for the maximum parking time part inside the content part. It is built only through
   * bind from the view found under max_parking_time_layout.
   */
  public static final class MaxParkingTimeLayout implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View maxParkingTimeContainer;

    @NonNull
    public final TextView maxParkingTimeValue;

    private MaxParkingTimeLayout(@NonNull View rootView, @NonNull View maxParkingTimeContainer, @NonNull TextView maxParkingTimeValue) {
      this.rootView = rootView;
      this.maxParkingTimeContainer = maxParkingTimeContainer;
      this.maxParkingTimeValue = maxParkingTimeValue;
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }

    @NonNull
    public static MaxParkingTimeLayout bind(@NonNull View rootView) {
      // Checks the container first and then the value text, and names whichever id is missing
      // first.
      int id;
      missingId: {
        id = R.id.max_parking_time_container;
        View maxParkingTimeContainer = ViewBindings.findChildViewById(rootView, id);
        if (maxParkingTimeContainer == null) {
          break missingId;
        }

        id = R.id.max_parking_time_value;
        TextView maxParkingTimeValue = ViewBindings.findChildViewById(rootView, id);
        if (maxParkingTimeValue == null) {
          break missingId;
        }

        return new MaxParkingTimeLayout((View) rootView, maxParkingTimeContainer, maxParkingTimeValue);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }

  /**
   * Binding for the main content part. It mixes plain views with two nested part bindings, and all
   * of them are required.
   */
  public static final class Content implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final FrameLayout statusContainer;

    @NonNull
    public final FrameLayout vehicleStatusContainer;

    @NonNull
    public final ComposeView paymentMethodsComposeView;

    @NonNull
    public final MapView zoneMapView;

    @NonNull
    public final AmenitiesLayout amenitiesLayout;

    @NonNull
    public final View loadingView;

    @NonNull
    public final MaxParkingTimeLayout maxParkingTimeLayout;

    @NonNull
    public final View zoneInfoCard;

    @NonNull
    public final View groupSessionsBanner;

    @NonNull
    public final Button selectAnotherZoneButton;

    private Content(@NonNull View rootView, @NonNull FrameLayout statusContainer, @NonNull FrameLayout vehicleStatusContainer, @NonNull ComposeView paymentMethodsComposeView, @NonNull MapView zoneMapView, @NonNull AmenitiesLayout amenitiesLayout, @NonNull View loadingView, @NonNull MaxParkingTimeLayout maxParkingTimeLayout, @NonNull View zoneInfoCard, @NonNull View groupSessionsBanner, @NonNull Button selectAnotherZoneButton) {
      this.rootView = rootView;
      this.statusContainer = statusContainer;
      this.vehicleStatusContainer = vehicleStatusContainer;
      this.paymentMethodsComposeView = paymentMethodsComposeView;
      this.zoneMapView = zoneMapView;
      this.amenitiesLayout = amenitiesLayout;
      this.loadingView = loadingView;
      this.maxParkingTimeLayout = maxParkingTimeLayout;
      this.zoneInfoCard = zoneInfoCard;
      this.groupSessionsBanner = groupSessionsBanner;
      this.selectAnotherZoneButton = selectAnotherZoneButton;
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }

    @NonNull
    public static Content bind(@NonNull View rootView) {
      // Ten children are looked up in order. Two of them are included parts whose bind runs at
      // once, so a view missing inside amenities_layout throws from AmenitiesLayout.bind before
      // loading_view is even checked.
      int id;
      missingId: {
        id = R.id.status_container;
        FrameLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
        if (statusContainer == null) {
          break missingId;
        }

        id = R.id.vehicle_status_container;
        FrameLayout vehicleStatusContainer = ViewBindings.findChildViewById(rootView, id);
        if (vehicleStatusContainer == null) {
          break missingId;
        }

        id = R.id.payment_methods_compose_view;
        ComposeView paymentMethodsComposeView = ViewBindings.findChildViewById(rootView, id);
        if (paymentMethodsComposeView == null) {
          break missingId;
        }

        id = R.id.zone_map_view;
        MapView zoneMapView = ViewBindings.findChildViewById(rootView, id);
        if (zoneMapView == null) {
          break missingId;
        }

        id = R.id.amenities_layout;
        View amenitiesLayoutView = ViewBindings.findChildViewById(rootView, id);
        if (amenitiesLayoutView == null) {
          break missingId;
        }
        // Binding happens right after the lookup, so every view inside the amenities part must
        // exist as well.
        AmenitiesLayout amenitiesLayout = AmenitiesLayout.bind(amenitiesLayoutView);

        id = R.id.loading_view;
        View loadingView = ViewBindings.findChildViewById(rootView, id);
        if (loadingView == null) {
          break missingId;
        }

        id = R.id.max_parking_time_layout;
        View maxParkingTimeLayoutView = ViewBindings.findChildViewById(rootView, id);
        if (maxParkingTimeLayoutView == null) {
          break missingId;
        }
        // As with amenities, every view inside this part must be present, or
        // MaxParkingTimeLayout.bind throws with the inner id.
        MaxParkingTimeLayout maxParkingTimeLayout = MaxParkingTimeLayout.bind(maxParkingTimeLayoutView);

        id = R.id.zone_info_card;
        View zoneInfoCard = ViewBindings.findChildViewById(rootView, id);
        if (zoneInfoCard == null) {
          break missingId;
        }

        id = R.id.group_sessions_banner;
        View groupSessionsBanner = ViewBindings.findChildViewById(rootView, id);
        if (groupSessionsBanner == null) {
          break missingId;
        }

        id = R.id.select_another_zone_button;
        Button selectAnotherZoneButton = ViewBindings.findChildViewById(rootView, id);
        if (selectAnotherZoneButton == null) {
          break missingId;
        }

        // All ten references are non-null here, because each null result has already left the
        // block.
        return new Content((View) rootView, statusContainer, vehicleStatusContainer, paymentMethodsComposeView, zoneMapView, amenitiesLayout, loadingView, maxParkingTimeLayout, zoneInfoCard, groupSessionsBanner, selectAnotherZoneButton);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
}
