/*
 * Binds the confirmation layout into one top-level holder plus one nested holder for each included
 * section. bind looks up every direct child and hands each section's root to that section's own
 * bind, which searches only inside that subtree. ZoneHeader binds a nested ZoneInfo in turn. All
 * lookups go through the shared find helper, so a missing view anywhere throws the same
 * NullPointerException naming its ID. Callers reach deep views through chains such as
 * zoneHeader.zoneInfo.spaceNumber.
 */
package io.mitavik.ondemand.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;
import com.mitavik.android.client.views.VehicleLPN;
import io.mitavik.ui.view.ActiveSessionTime;
import io.mitavik.ui.view.loading.LoadingButton;

/**
 * Binding for new_ondemand_confirmation_fragment (the legacy on-demand confirmation,
 * NewOnDemandConfirmationFragment): the zone header, the duration, price and payment method tiles,
 * the vehicle, the Google Pay and park buttons and the progress bar. The tiles are bound as the
 * nested bindings below.
 */
public final class NewOndemandConfirmationFragmentBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final ZoneHeader zoneHeader;
  @NonNull public final DurationTile durationTile;
  @NonNull public final PriceTile priceTile;
  @NonNull public final PaymentMethodTile paymentMethodTile;
  @NonNull public final VehicleLPN vehicleLpn;
  @NonNull public final GpayButton gpayButton;
  @NonNull public final LoadingButton buttonPark;
  @NonNull public final ProgressBar confirmationProgressBar;

  private NewOndemandConfirmationFragmentBinding(@NonNull LinearLayout rootView, @NonNull ZoneHeader zoneHeader,
      @NonNull DurationTile durationTile, @NonNull PriceTile priceTile, @NonNull PaymentMethodTile paymentMethodTile,
      @NonNull VehicleLPN vehicleLpn, @NonNull GpayButton gpayButton, @NonNull LoadingButton buttonPark,
      @NonNull ProgressBar confirmationProgressBar) {
    this.rootView = rootView;
    this.zoneHeader = zoneHeader;
    this.durationTile = durationTile;
    this.priceTile = priceTile;
    this.paymentMethodTile = paymentMethodTile;
    this.vehicleLpn = vehicleLpn;
    this.gpayButton = gpayButton;
    this.buttonPark = buttonPark;
    this.confirmationProgressBar = confirmationProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewOndemandConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewOndemandConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by hand only when asked. attachToParent set
    // to true requires a non-null parent.
    View root = inflater.inflate(R.layout.new_ondemand_confirmation_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewOndemandConfirmationFragmentBinding bind(@NonNull View rootView) {
    // Java evaluates the arguments left to right: zone header, the three tiles, vehicle, Google
    // Pay, park button, progress bar. The first ID missing in that order is the one reported, and
    // later sections are never looked up. The cast requires the layout root to be a LinearLayout.
    return new NewOndemandConfirmationFragmentBinding((LinearLayout) rootView,
        ZoneHeader.bind(find(rootView, R.id.zone_header)),
        DurationTile.bind(find(rootView, R.id.duration_tile)),
        PriceTile.bind(find(rootView, R.id.price_tile)),
        PaymentMethodTile.bind(find(rootView, R.id.payment_method_tile)),
        find(rootView, R.id.vehicle_lpn),
        GpayButton.bind(find(rootView, R.id.gpay_button)),
        find(rootView, R.id.button_park),
        find(rootView, R.id.confirmation_progress_bar));
  }

  /**
   * T is inferred from the variable or parameter that receives the result. A view of another class
   * is therefore only caught as a ClassCastException at that assignment, not inside this method.
   * Package-private, so the nested bindings share it.
   */
  @NonNull
  static <T extends View> T find(@NonNull View rootView, int id) {
    // The search covers descendants of rootView only. Each nested binding passes its own root, so
    // its IDs are matched inside that section and not across the whole screen.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }

  /**
   * Holds the zone number, location name and space number texts. spaceGroup is typed as a plain
   * View, so any view class with that ID binds.
   */
  public static final class ZoneInfo implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView zoneNumber;
    @NonNull public final TextView locationName;
    @NonNull public final View spaceGroup;
    @NonNull public final TextView spaceNumber;

    /**
     * The fields are assigned in this order, so the first missing ID reported is the earliest one
     * in this list.
     */
    private ZoneInfo(@NonNull View rootView) {
      this.rootView = rootView;
      this.zoneNumber = find(rootView, R.id.zone_number);
      this.locationName = find(rootView, R.id.location_name);
      this.spaceGroup = find(rootView, R.id.space_group);
      this.spaceNumber = find(rootView, R.id.space_number);
    }

    @NonNull
    public static ZoneInfo bind(@NonNull View rootView) {
      return new ZoneInfo(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }
  }

  /**
   * The header section: a toolbar plus a nested ZoneInfo bound from the zone_info child found
   * inside this header.
   */
  public static final class ZoneHeader implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final Toolbar zoneSpaceToolbar;
    @NonNull public final ZoneInfo zoneInfo;

    private ZoneHeader(@NonNull View rootView) {
      this.rootView = rootView;
      this.zoneSpaceToolbar = find(rootView, R.id.zone_space_toolbar);
      // The zone_info view is found inside this header first, and then its own four children are
      // looked up under it. The whole chain fails if any of them is absent.
      this.zoneInfo = ZoneInfo.bind(find(rootView, R.id.zone_info));
    }

    @NonNull
    public static ZoneHeader bind(@NonNull View rootView) {
      return new ZoneHeader(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }
  }

  /**
   * Duration section: title, session time view, body and sub-text, plus the button that changes
   * the duration. All five are required.
   */
  public static final class DurationTile implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView tileTitle;
    @NonNull public final ActiveSessionTime tileTime;
    @NonNull public final TextView tileBody;
    @NonNull public final TextView tileSubText;
    @NonNull public final Button changeDurationButton;

    private DurationTile(@NonNull View rootView) {
      this.rootView = rootView;
      this.tileTitle = find(rootView, R.id.tile_title);
      this.tileTime = find(rootView, R.id.tile_time);
      this.tileBody = find(rootView, R.id.tile_body);
      this.tileSubText = find(rootView, R.id.tile_sub_text);
      this.changeDurationButton = find(rootView, R.id.change_duration_button);
    }

    @NonNull
    public static DurationTile bind(@NonNull View rootView) {
      return new DurationTile(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }
  }

  /**
   * Price section: the price, fee and interactive texts, all required TextViews.
   */
  public static final class PriceTile implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView priceText;
    @NonNull public final TextView feeText;
    @NonNull public final TextView interactiveText;

    private PriceTile(@NonNull View rootView) {
      this.rootView = rootView;
      this.priceText = find(rootView, R.id.price_text);
      this.feeText = find(rootView, R.id.fee_text);
      this.interactiveText = find(rootView, R.id.interactive_text);
    }

    @NonNull
    public static PriceTile bind(@NonNull View rootView) {
      return new PriceTile(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }
  }

  /**
   * Payment section: header text, method icon, description and change button. A missing view
   * throws as soon as this tile is bound.
   */
  public static final class PaymentMethodTile implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView paymentHeader;
    @NonNull public final ImageView paymentIcon;
    @NonNull public final TextView paymentDescription;
    @NonNull public final Button changePaymentButton;

    private PaymentMethodTile(@NonNull View rootView) {
      this.rootView = rootView;
      this.paymentHeader = find(rootView, R.id.payment_header);
      this.paymentIcon = find(rootView, R.id.payment_icon);
      this.paymentDescription = find(rootView, R.id.payment_description);
      this.changePaymentButton = find(rootView, R.id.change_payment_button);
    }

    @NonNull
    public static PaymentMethodTile bind(@NonNull View rootView) {
      return new PaymentMethodTile(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }
  }

  /**
   * Wraps the included Google Pay view. rootGpayButton is looked up inside that include, so its ID
   * sits one level below gpay_button.
   */
  public static final class GpayButton implements ViewBinding {
    @NonNull private final View rootView;
    /**
     * Typed as a plain View, so whatever widget carries root_gpay_button binds without a cast.
     */
    @NonNull public final View rootGpayButton;

    private GpayButton(@NonNull View rootView) {
      this.rootView = rootView;
      this.rootGpayButton = find(rootView, R.id.root_gpay_button);
    }

    @NonNull
    public static GpayButton bind(@NonNull View rootView) {
      return new GpayButton(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }
  }
}
