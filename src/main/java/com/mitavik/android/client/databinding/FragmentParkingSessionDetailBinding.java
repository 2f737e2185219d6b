/*
 * Collects typed references to the views of fragment_parking_session_detail, a LinearLayout root.
 * bind first resolves the two nested sections: timer_section goes through the TimerSection class
 * below, which in turn binds CardHeader, and zone_section goes through SessionChargingRowBinding.
 * It then looks up the 26 plain views listed in IDS into an array. The private constructor unpacks
 * that array by position, so IDS and the constructor's indices are one ordered list that must be
 * edited together. Any missing id aborts with a NullPointerException naming it, and each field is
 * assigned exactly once during construction.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mitavik.android.client.R;
import com.mitavik.android.client.views.ZoneDetailCost;
import com.mitavik.android.features.sessions.views.NeedHelpView;
import com.mitavik.android.features.sessions.views.ReadyToLeaveView;

import app.ui.binding.SessionChargingRowBinding;
import io.mitavik.ui.view.ActiveSessionTime;

/**
 * Binding for fragment_parking_session_detail (ParkingSessionDetailFragment). The toolbar with the
 * zone header (timer_section, its card_header) and the charging code row (zone_section, the
 * session_charging_row layout) are bound as nested bindings.
 */
public final class FragmentParkingSessionDetailBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TimerSection timerSection;
  @NonNull public final LinearLayout headerRow;
  @NonNull public final SessionChargingRowBinding zoneSection;
  @NonNull public final View topDivider;
  @NonNull public final ImageView locationIcon;
  @NonNull public final LinearLayout timerPanel;
  @NonNull public final ActiveSessionTime sessionTime;
  @NonNull public final ReadyToLeaveView readyToLeave;
  @NonNull public final LinearLayout costPanel;
  @NonNull public final ImageView parkIcon;
  @NonNull public final TextView priceText;
  @NonNull public final TextView zoneText;
  @NonNull public final LinearLayout detailsRow;
  @NonNull public final ZoneDetailCost zoneCost;
  @NonNull public final ImageView clockIcon;
  /**
   * Looked up under the id end_time, not end_time_text.
   */
  @NonNull public final TextView endTimeText;
  @NonNull public final LinearLayout helpRow;
  @NonNull public final TextView statusText;
  @NonNull public final View bottomDivider;
  @NonNull public final LinearLayout footerRow;
  @NonNull public final TextView footerText;
  @NonNull public final TextView noteText;
  @NonNull public final MaterialButton stopButton;
  @NonNull public final ImageButton infoButton;
  @NonNull public final MaterialButton extendButton;
  @NonNull public final NeedHelpView needHelp;
  @NonNull public final View spacer;
  @NonNull public final ProgressBar progress;

  /**
   * v must hold the views found for IDS, in IDS order. Each cast below throws ClassCastException
   * if the view at that position has another type. For example, if IDS swapped park_icon and
   * price_text, v[7] would hold the price_text TextView and its cast to ImageView would fail.
   */
  private FragmentParkingSessionDetailBinding(@NonNull LinearLayout rootView, @NonNull View[] v,
      @NonNull TimerSection timerSection, @NonNull SessionChargingRowBinding zoneSection) {
    this.rootView = rootView;
    this.timerSection = timerSection;
    this.zoneSection = zoneSection;
    this.headerRow = (LinearLayout) v[0];
    // topDivider, bottomDivider and spacer are typed View, so their entries are stored without a
    // cast and any view type is accepted.
    this.topDivider = v[1];
    this.locationIcon = (ImageView) v[2];
    this.timerPanel = (LinearLayout) v[3];
    this.sessionTime = (ActiveSessionTime) v[4];
    this.readyToLeave = (ReadyToLeaveView) v[5];
    this.costPanel = (LinearLayout) v[6];
    this.parkIcon = (ImageView) v[7];
    this.priceText = (TextView) v[8];
    this.zoneText = (TextView) v[9];
    this.detailsRow = (LinearLayout) v[10];
    this.zoneCost = (ZoneDetailCost) v[11];
    this.clockIcon = (ImageView) v[12];
    this.endTimeText = (TextView) v[13];
    this.helpRow = (LinearLayout) v[14];
    this.statusText = (TextView) v[15];
    this.bottomDivider = v[16];
    this.footerRow = (LinearLayout) v[17];
    this.footerText = (TextView) v[18];
    this.noteText = (TextView) v[19];
    this.stopButton = (MaterialButton) v[20];
    this.infoButton = (ImageButton) v[21];
    this.extendButton = (MaterialButton) v[22];
    this.needHelp = (NeedHelpView) v[23];
    this.spacer = v[24];
    this.progress = (ProgressBar) v[25];
  }

  /** The ids of the views above, in the order of the constructor's array. */
  private static final int[] IDS = {
      R.id.header_row, R.id.top_divider, R.id.location_icon, R.id.timer_panel, R.id.session_time,
      R.id.ready_to_leave, R.id.cost_panel, R.id.park_icon, R.id.price_text, R.id.zone_text,
      R.id.details_row, R.id.zone_cost, R.id.clock_icon, R.id.end_time, R.id.help_row,
      R.id.status_text, R.id.bottom_divider, R.id.footer_row, R.id.footer_text, R.id.note_text,
      R.id.stop_button, R.id.info_button, R.id.extend_button, R.id.need_help, R.id.spacer,
      R.id.progress
  };

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParkingSessionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParkingSessionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets this layout's root rather than the parent. The parent
    // only lends layout params, and attaching happens through addView below.
    View root = inflater.inflate(R.layout.fragment_parking_session_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParkingSessionDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup, including those inside the loop, to one error
    // path, with id left at the id last tried.
    missingId: {
      id = R.id.timer_section;
      View timerSectionView = ViewBindings.findChildViewById(rootView, id);
      if (timerSectionView == null) {
        break missingId;
      }
      // TimerSection.bind can throw its own missing-id exception, for zone_space_toolbar,
      // card_header or, through CardHeader, the header's views. That exception leaves this method
      // unchanged.
      TimerSection timerSection = TimerSection.bind(timerSectionView);

      id = R.id.zone_section;
      View zoneSectionView = ViewBindings.findChildViewById(rootView, id);
      if (zoneSectionView == null) {
        break missingId;
      }
      SessionChargingRowBinding zoneSection = SessionChargingRowBinding.bind(zoneSectionView);

      // The array is sized from IDS, so adding an id there also needs a matching field and
      // constructor index.
      View[] views = new View[IDS.length];
      for (int i = 0; i < IDS.length; i++) {
        // id is updated before each lookup, so a break names the view at position i. For example,
        // a layout lacking status_text stops at i = 15, reports that id and leaves the later
        // entries unsearched.
        id = IDS[i];
        views[i] = ViewBindings.findChildViewById(rootView, id);
        if (views[i] == null) {
          break missingId;
        }
      }
      // The root cast requires a LinearLayout root; any other type throws ClassCastException.
      return new FragmentParkingSessionDetailBinding((LinearLayout) rootView, views, timerSection, zoneSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** The zone header of the toolbar: signage code, location name and the space number row. */
  public static final class CardHeader implements ViewBinding {
    /**
     * Kept as a plain View with no cast, so the card_header layout may have any root type.
     */
    @NonNull private final View rootView;
    @NonNull public final TextView zoneCodeText;
    @NonNull public final TextView zoneNameText;
    @NonNull public final LinearLayout spaceContainer;
    @NonNull public final TextView spaceNumberText;

    private CardHeader(@NonNull View rootView, @NonNull TextView zoneCodeText, @NonNull TextView zoneNameText,
        @NonNull LinearLayout spaceContainer, @NonNull TextView spaceNumberText) {
      this.rootView = rootView;
      this.zoneCodeText = zoneCodeText;
      this.zoneNameText = zoneNameText;
      this.spaceContainer = spaceContainer;
      this.spaceNumberText = spaceNumberText;
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }

    @NonNull
    public static CardHeader bind(@NonNull View rootView) {
      int id;
      // Looks up the four views in order. The first missing one is reported, and the ones after it
      // are not searched.
      missingId: {
        id = R.id.zone_code_text;
        TextView zoneCodeText = ViewBindings.findChildViewById(rootView, id);
        if (zoneCodeText == null) {
          break missingId;
        }
        id = R.id.zone_name_text;
        TextView zoneNameText = ViewBindings.findChildViewById(rootView, id);
        if (zoneNameText == null) {
          break missingId;
        }
        id = R.id.space_container;
        LinearLayout spaceContainer = ViewBindings.findChildViewById(rootView, id);
        if (spaceContainer == null) {
          break missingId;
        }
        id = R.id.space_number_text;
        TextView spaceNumberText = ViewBindings.findChildViewById(rootView, id);
        if (spaceNumberText == null) {
          break missingId;
        }
        return new CardHeader(rootView, zoneCodeText, zoneNameText, spaceContainer, spaceNumberText);
      }
      // getResourceName turns the numeric id into the package:type/name text used in the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }

  /** The toolbar section: the toolbar the nav controller drives and the zone header. */
  public static final class TimerSection implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final Toolbar zoneSpaceToolbar;
    @NonNull public final CardHeader cardHeader;

    private TimerSection(@NonNull View rootView, @NonNull Toolbar zoneSpaceToolbar, @NonNull CardHeader cardHeader) {
      this.rootView = rootView;
      this.zoneSpaceToolbar = zoneSpaceToolbar;
      this.cardHeader = cardHeader;
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }

    @NonNull
    public static TimerSection bind(@NonNull View rootView) {
      int id;
      missingId: {
        id = R.id.zone_space_toolbar;
        Toolbar zoneSpaceToolbar = ViewBindings.findChildViewById(rootView, id);
        if (zoneSpaceToolbar == null) {
          break missingId;
        }
        // card_header is only found here and is then bound by CardHeader.bind. Its missing-id
        // exception propagates out of this method and out of the outer bind.
        id = R.id.card_header;
        View cardHeaderView = ViewBindings.findChildViewById(rootView, id);
        if (cardHeaderView == null) {
          break missingId;
        }
        return new TimerSection(rootView, zoneSpaceToolbar, CardHeader.bind(cardHeaderView));
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
}
