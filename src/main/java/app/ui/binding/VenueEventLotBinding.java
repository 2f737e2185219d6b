/*
 * Holds the seventeen required child views of venue_event_lot plus its LinearLayout root. inflate
 * creates the layout and hands the root to bind, which finds each child in a fixed order. bind
 * then builds the binding with all of them, or throws naming the first missing id. Code that fills
 * a lot row reads the public fields directly; the binding keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding of venue_event_lot.xml, one lot row of the venue map list: thumbnail, name, address,
 * distance, price and one icon per lot service.
 */
public final class VenueEventLotBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind casts the passed view to LinearLayout, so any
   * other root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView lotThumbnail;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView distanceText;

  /**
   * coveredIcon through mobileIcon are the twelve service icons. Each one is required, so a layout
   * lacking any of them fails in bind.
   */
  @NonNull
  public final ImageView coveredIcon;

  @NonNull
  public final ImageView accessibleIcon;

  @NonNull
  public final ImageView inOutIcon;

  @NonNull
  public final ImageView motorIcon;

  @NonNull
  public final ImageView pavedIcon;

  @NonNull
  public final ImageView secureIcon;

  @NonNull
  public final ImageView tailgateIcon;

  @NonNull
  public final ImageView oversizedIcon;

  @NonNull
  public final ImageView valetIcon;

  @NonNull
  public final ImageView airportShuttleIcon;

  @NonNull
  public final ImageView selfParkIcon;

  @NonNull
  public final ImageView mobileIcon;

  @NonNull
  public final TextView priceText;

  /**
   * Private, so a binding is only made by bind after every view has been found. The parameters
   * follow the order of the lookups in bind, with priceText last.
   */
  private VenueEventLotBinding(@NonNull LinearLayout rootView, @NonNull ImageView lotThumbnail, @NonNull TextView nameText, @NonNull TextView addressText, @NonNull TextView distanceText, @NonNull ImageView coveredIcon, @NonNull ImageView accessibleIcon, @NonNull ImageView inOutIcon, @NonNull ImageView motorIcon, @NonNull ImageView pavedIcon, @NonNull ImageView secureIcon, @NonNull ImageView tailgateIcon, @NonNull ImageView oversizedIcon, @NonNull ImageView valetIcon, @NonNull ImageView airportShuttleIcon, @NonNull ImageView selfParkIcon, @NonNull ImageView mobileIcon, @NonNull TextView priceText) {
    this.rootView = rootView;
    this.lotThumbnail = lotThumbnail;
    this.nameText = nameText;
    this.addressText = addressText;
    this.distanceText = distanceText;
    this.coveredIcon = coveredIcon;
    this.accessibleIcon = accessibleIcon;
    this.inOutIcon = inOutIcon;
    this.motorIcon = motorIcon;
    this.pavedIcon = pavedIcon;
    this.secureIcon = secureIcon;
    this.tailgateIcon = tailgateIcon;
    this.oversizedIcon = oversizedIcon;
    this.valetIcon = valetIcon;
    this.airportShuttleIcon = airportShuttleIcon;
    this.selfParkIcon = selfParkIcon;
    this.mobileIcon = mobileIcon;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VenueEventLotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps the inflater from attaching the root itself, and the parent, if
    // any, only sets the root's layout params. addView below attaches the root when asked, and the
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.venue_event_lot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VenueEventLotBinding bind(@NonNull View rootView) {
    // id is written before each lookup and left unchanged on failure, so the code after the
    // labelled block knows which view was missing.
    int id;
    missingId: {
      id = R.id.lot_thumbnail;
      // findChildViewById looks through the root's children only, so an id placed on the root view
      // itself would not be found.
      ImageView lotThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (lotThumbnail == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.address_text;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.distance_text;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      // The twelve icon lookups run one after another. If several icons were missing, only the
      // first in this order is named in the exception, for example covered_icon before
      // accessible_icon.
      id = R.id.covered_icon;
      ImageView coveredIcon = ViewBindings.findChildViewById(rootView, id);
      if (coveredIcon == null) {
        break missingId;
      }

      id = R.id.accessible_icon;
      ImageView accessibleIcon = ViewBindings.findChildViewById(rootView, id);
      if (accessibleIcon == null) {
        break missingId;
      }

      id = R.id.in_out_icon;
      ImageView inOutIcon = ViewBindings.findChildViewById(rootView, id);
      if (inOutIcon == null) {
        break missingId;
      }

      id = R.id.motor_icon;
      ImageView motorIcon = ViewBindings.findChildViewById(rootView, id);
      if (motorIcon == null) {
        break missingId;
      }

      id = R.id.paved_icon;
      ImageView pavedIcon = ViewBindings.findChildViewById(rootView, id);
      if (pavedIcon == null) {
        break missingId;
      }

      id = R.id.secure_icon;
      ImageView secureIcon = ViewBindings.findChildViewById(rootView, id);
      if (secureIcon == null) {
        break missingId;
      }

      id = R.id.tailgate_icon;
      ImageView tailgateIcon = ViewBindings.findChildViewById(rootView, id);
      if (tailgateIcon == null) {
        break missingId;
      }

      id = R.id.oversized_icon;
      ImageView oversizedIcon = ViewBindings.findChildViewById(rootView, id);
      if (oversizedIcon == null) {
        break missingId;
      }

      id = R.id.valet_icon;
      ImageView valetIcon = ViewBindings.findChildViewById(rootView, id);
      if (valetIcon == null) {
        break missingId;
      }

      id = R.id.airport_shuttle_icon;
      ImageView airportShuttleIcon = ViewBindings.findChildViewById(rootView, id);
      if (airportShuttleIcon == null) {
        break missingId;
      }

      id = R.id.self_park_icon;
      ImageView selfParkIcon = ViewBindings.findChildViewById(rootView, id);
      if (selfParkIcon == null) {
        break missingId;
      }

      id = R.id.mobile_icon;
      ImageView mobileIcon = ViewBindings.findChildViewById(rootView, id);
      if (mobileIcon == null) {
        break missingId;
      }

      // priceText is the last lookup, so it is reported missing only when every earlier view was
      // found.
      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeeded, so every field of the binding is
      // non-null.
      return new VenueEventLotBinding((LinearLayout) rootView, lotThumbnail, nameText, addressText, distanceText, coveredIcon, accessibleIcon, inOutIcon, motorIcon, pavedIcon, secureIcon, tailgateIcon, oversizedIcon, valetIcon, airportShuttleIcon, selfParkIcon, mobileIcon, priceText);
    }
    // getResourceName maps the int id to its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
