/*
 * Holds direct references to the views of fragment_book_reservation_detail, so the fragment does
 * not have to search for them again. inflate builds the view tree from the layout, adds it to a
 * parent if asked, and hands the root to the constructor, which looks up each view once by id with
 * findViewById. Views from included layouts are found through the same root and wrapped in the
 * small Overlay and Container holders, so callers reach them as imageMask.overlay and
 * mustPrintPermit.container.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mitavik.android.client.R;
import com.mitavik.android.client.views.ZoneDetailVehicle;
import io.mitavik.payments.views.ZoneDetailPayment;

/**
 * Binding for fragment_book_reservation_detail (BookReservationFragment): the zone header, times, vehicle and
 * payment rows, price lines, amenities and hours, the image mask's overlay and the print-permit row.
 */
public final class FragmentBookReservationDetailBinding implements ViewBinding {
  /** The image mask include: its overlay shown once the zone image has loaded. */
  public static final class Overlay {
    /**
     * The view with id imageMaskOverlay, found anywhere under the fragment's root.
     */
    @NonNull public final View overlay;

    /**
     * Package-private: in this file only the outer binding's constructor creates one.
     */
    Overlay(@NonNull View overlay) {
      this.overlay = overlay;
    }
  }

  /** The must-print-permit include, shown as a whole. */
  public static final class Container {
    /**
     * The view with id mustPrintPermit itself, not a child inside it.
     */
    @NonNull public final View container;

    Container(@NonNull View container) {
      this.container = container;
    }
  }

  /**
   * The inflated layout root that getRoot hands back; every field below was found beneath it.
   */
  @NonNull private final View rootView;
  @NonNull public final Toolbar toolbar;
  @NonNull public final CollapsingToolbarLayout collapsingToolbard;
  @NonNull public final ImageView zoneImage;
  @NonNull public final TextView headerTitle;
  @NonNull public final TextView address;
  @NonNull public final TextView description;
  @NonNull public final TextView duration;
  @NonNull public final TextView price;
  @NonNull public final TextView hoursOfOperation;
  /**
   * The price lines: subtotal and discount amounts, each a TextView looked up by its capitalised
   * id.
   */
  @NonNull public final TextView SubTotalAmountView;
  @NonNull public final TextView DiscountAmountView;
  @NonNull public final TextView startTime;
  @NonNull public final TextView endTime;
  /**
   * Custom row views, typed as the app's ZoneDetailVehicle and ZoneDetailPayment rather than plain
   * Views.
   */
  @NonNull public final ZoneDetailVehicle vehicleAdd;
  @NonNull public final ZoneDetailPayment paymentMethodView;
  /**
   * Plain View fields: only View methods can be called on them without a cast.
   */
  @NonNull public final View clDescription;
  @NonNull public final View clHourOfOperation;
  @NonNull public final View hoursOfOperationTitle;
  @NonNull public final View SubTotalAmountViewLayout;
  @NonNull public final View carTextInput;
  @NonNull public final View billingInputLayout;
  @NonNull public final View amenitiesHeader;
  /**
   * The amenities section: its header, its layout and amenitiesOrder, followed below by a
   * placeholder view and an amenity view for each amenity.
   */
  @NonNull public final View amenitiesLayout;
  @NonNull public final View amenitiesOrder;
  @NonNull public final View layoutLoadingProgress;
  @NonNull public final View route;
  @NonNull public final View coveredPlaceholder;
  @NonNull public final View covered;
  @NonNull public final View chargeStationPlaceholder;
  @NonNull public final View chargeStation;
  @NonNull public final View handicapAccessiblePlaceholder;
  @NonNull public final View handicapAccessible;
  @NonNull public final View endOnlyPlaceholder;
  @NonNull public final View endOnly;
  @NonNull public final View mobilePlaceholder;
  @NonNull public final View mobile;
  @NonNull public final View selfParkPlaceholder;
  @NonNull public final View selfPark;
  @NonNull public final View pavedPlaceholder;
  @NonNull public final View paved;
  @NonNull public final View oversizePlaceholder;
  @NonNull public final View oversize;
  @NonNull public final View securePlaceholder;
  @NonNull public final View secure;
  @NonNull public final View tailgatePlaceholder;
  @NonNull public final View tailgate;
  @NonNull public final View valetPlaceholder;
  @NonNull public final View valet;
  @NonNull public final View motorcyclePlaceholder;
  @NonNull public final View motorcycle;
  @NonNull public final View atmPlaceholder;
  @NonNull public final View atm;
  @NonNull public final View elevatorPlaceholder;
  @NonNull public final View elevator;
  @NonNull public final View heightPlaceholder;
  @NonNull public final View height;
  @NonNull public final View restroomPlaceholder;
  @NonNull public final View restroom;
  /**
   * airportShuttlePlaceHolder keeps the capital H of its id R.id.airportShuttlePlaceHolder, unlike
   * the other placeholders.
   */
  @NonNull public final View airportShuttlePlaceHolder;
  @NonNull public final View airportShuttle;
  /**
   * The add-to-calendar button, the only Button field of this binding.
   */
  @NonNull public final Button addToCalendar;
  /**
   * Holders for the included layouts, each built in the constructor from a single lookup.
   */
  @NonNull public final Overlay imageMask;
  @NonNull public final Container mustPrintPermit;

  /**
   * Runs each lookup once; findViewById searches the root and all its descendants, so views inside
   * included layouts resolve the same way as direct ones.
   */
  private FragmentBookReservationDetailBinding(@NonNull View rootView) {
    this.rootView = rootView;
    toolbar = rootView.findViewById(R.id.toolbar);
    collapsingToolbard = rootView.findViewById(R.id.collapsingToolbard);
    zoneImage = rootView.findViewById(R.id.zoneImage);
    headerTitle = rootView.findViewById(R.id.headerTitle);
    address = rootView.findViewById(R.id.address);
    description = rootView.findViewById(R.id.description);
    duration = rootView.findViewById(R.id.duration);
    price = rootView.findViewById(R.id.price);
    hoursOfOperation = rootView.findViewById(R.id.hoursOfOperation);
    SubTotalAmountView = rootView.findViewById(R.id.SubTotalAmountView);
    DiscountAmountView = rootView.findViewById(R.id.DiscountAmountView);
    // The id here is start_Time, so the field name and the layout id differ.
    startTime = rootView.findViewById(R.id.start_Time);
    endTime = rootView.findViewById(R.id.endTime);
    vehicleAdd = rootView.findViewById(R.id.vehicleAdd);
    // paymentMethodView is looked up by the id paymentAdd, not by its own name.
    paymentMethodView = rootView.findViewById(R.id.paymentAdd);
    clDescription = rootView.findViewById(R.id.clDescription);
    clHourOfOperation = rootView.findViewById(R.id.clHourOfOperation);
    hoursOfOperationTitle = rootView.findViewById(R.id.hoursOfOperationTitle);
    SubTotalAmountViewLayout = rootView.findViewById(R.id.SubTotalAmountViewLayout);
    carTextInput = rootView.findViewById(R.id.carTextInput);
    billingInputLayout = rootView.findViewById(R.id.billingInputLayout);
    amenitiesHeader = rootView.findViewById(R.id.amenitiesHeader);
    amenitiesLayout = rootView.findViewById(R.id.amenitiesLayout);
    amenitiesOrder = rootView.findViewById(R.id.amenitiesOrder);
    layoutLoadingProgress = rootView.findViewById(R.id.layoutLoadingProgress);
    route = rootView.findViewById(R.id.route);
    // Amenity views come in pairs, the placeholder first and then the amenity itself, each found
    // by its own id; adding an amenity means adding both fields and both lookups.
    coveredPlaceholder = rootView.findViewById(R.id.coveredPlaceholder);
    covered = rootView.findViewById(R.id.covered);
    chargeStationPlaceholder = rootView.findViewById(R.id.chargeStationPlaceholder);
    chargeStation = rootView.findViewById(R.id.chargeStation);
    handicapAccessiblePlaceholder = rootView.findViewById(R.id.handicapAccessiblePlaceholder);
    handicapAccessible = rootView.findViewById(R.id.handicapAccessible);
    endOnlyPlaceholder = rootView.findViewById(R.id.endOnlyPlaceholder);
    endOnly = rootView.findViewById(R.id.endOnly);
    mobilePlaceholder = rootView.findViewById(R.id.mobilePlaceholder);
    mobile = rootView.findViewById(R.id.mobile);
    selfParkPlaceholder = rootView.findViewById(R.id.selfParkPlaceholder);
    selfPark = rootView.findViewById(R.id.selfPark);
    pavedPlaceholder = rootView.findViewById(R.id.pavedPlaceholder);
    paved = rootView.findViewById(R.id.paved);
    oversizePlaceholder = rootView.findViewById(R.id.oversizePlaceholder);
    oversize = rootView.findViewById(R.id.oversize);
    securePlaceholder = rootView.findViewById(R.id.securePlaceholder);
    secure = rootView.findViewById(R.id.secure);
    tailgatePlaceholder = rootView.findViewById(R.id.tailgatePlaceholder);
    tailgate = rootView.findViewById(R.id.tailgate);
    valetPlaceholder = rootView.findViewById(R.id.valetPlaceholder);
    valet = rootView.findViewById(R.id.valet);
    motorcyclePlaceholder = rootView.findViewById(R.id.motorcyclePlaceholder);
    motorcycle = rootView.findViewById(R.id.motorcycle);
    atmPlaceholder = rootView.findViewById(R.id.atmPlaceholder);
    atm = rootView.findViewById(R.id.atm);
    elevatorPlaceholder = rootView.findViewById(R.id.elevatorPlaceholder);
    elevator = rootView.findViewById(R.id.elevator);
    heightPlaceholder = rootView.findViewById(R.id.heightPlaceholder);
    height = rootView.findViewById(R.id.height);
    restroomPlaceholder = rootView.findViewById(R.id.restroomPlaceholder);
    restroom = rootView.findViewById(R.id.restroom);
    airportShuttlePlaceHolder = rootView.findViewById(R.id.airportShuttlePlaceHolder);
    airportShuttle = rootView.findViewById(R.id.airportShuttle);
    addToCalendar = rootView.findViewById(R.id.addToCalendar);
    // The overlay is looked up by the id of the view inside the include, while mustPrintPermit
    // below is looked up by the include's own id.
    imageMask = new Overlay(rootView.findViewById(R.id.imageMaskOverlay));
    mustPrintPermit = new Container(rootView.findViewById(R.id.mustPrintPermit));
  }

  @Override
  @NonNull
  public View getRoot() {
    // The same inflated root the constructor searched.
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays unattached for the
   * caller to add.
   */
  @NonNull
  public static FragmentBookReservationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookReservationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes yield layout params; false keeps
    // the inflater from attaching, so the single attach happens on the next line.
    View root = inflater.inflate(R.layout.fragment_book_reservation_detail, parent, false);
    // A true attachToParent needs a non-null parent, since the root is then added to it directly.
    if (attachToParent) parent.addView(root);
    return new FragmentBookReservationDetailBinding(root);
  }
}
