/*
 * Gives screen code typed, final references to the views of the zone_detail layout, so they are
 * found once rather than by repeated id searches. Callers either inflate the layout through one of
 * the inflate methods, which pass the new tree to bind, or hand an already inflated tree straight
 * to bind. bind looks up each required id in a fixed order and stops at the first one that is
 * absent, then throws a NullPointerException naming that id. When all ids are found, it passes
 * them positionally to the private constructor, which stores them. Two included sections are kept
 * as their own nested bindings rather than as plain views, and the root is exposed through
 * getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mitavik.android.client.R;
import com.mitavik.android.client.views.ZoneDetailVehicle;

import io.mitavik.payments.views.ZoneDetailPayment;
import io.mitavik.ui.view.loading.LoadingButton;

/**
 * Instances are only created inside bind, so every field is assigned exactly once there and none
 * can be reassigned; a different view tree needs a new binding rather than a change to this one.
 */
public final class ZoneDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and reached through getRoot; bind casts the view it
   * receives to this type, so a tree whose root is some other type fails with a ClassCastException
   * even after every lookup has succeeded.
   */
  @NonNull
  private final CoordinatorLayout rootLayout;

  /**
   * Bound to Monday_line; no matching container id for any other weekday is looked up, so only the
   * icon and title views of those days are held.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * imageView1 to imageView7 and textView1 to textView7 pair up by number with the icon and title
   * ids named for Monday through Sunday, in that order; for example imageView3 and textView3 come
   * from iconWednesday and titleWednesday.
   */
  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final TextView textView7;

  /**
   * Pairs 8 to 17 follow the same icon/title pattern for Test, Holiday, Charging, Tarif, MaxStay,
   * Restrictions, VehicleTypes, VehicleRequirements, Facilities and Type, in that order; counting
   * from 8, textView12 is the view with id titleMaxStay.
   */
  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final ImageView imageView14;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final ImageView imageView17;

  @NonNull
  public final TextView textView17;

  /**
   * Bound to app_bar_layout, which bind searches right after titleType and before the header and
   * content ids.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Holds the ItemCardBinding that bind builds over the view with id zone_header, not that view
   * itself, so the header's inner views are reached through this binding's own fields.
   */
  @NonNull
  public final ItemCardBinding zoneHeader;

  /**
   * From here the numbered fields follow bind's lookup order: linearLayout1 is llContainer, view1
   * is line, textView18 is labelProduct, relativeLayout2 is relativeLayout, view2 is line2,
   * textView19 is labelProductLine1, view3 is line3 and textView20 is labelProductLine2.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final View view1;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final View view2;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final View view3;

  @NonNull
  public final TextView textView20;

  /**
   * linearLayout2 is llContainerVescope; it is followed in lookup order by textView21 for
   * labelVescope, textView22 for vertical_divider and textView23 for labelInternational.
   */
  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView23;

  /**
   * linearLayout3 is pnContainer and view4 is lineParkNowTop; textView24 to textView29 are, in
   * order, labelParkNow, labelParkNowIdentification, labelPaCode, labelPhoneNumber,
   * labelAdminPhoneNumber and labelPnZoneId.
   */
  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final View view4;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final TextView textView29;

  /**
   * Bound to btActiveParkSession, found with the same generic lookup as the plain views, so the
   * view with that id has to be a LoadingButton.
   */
  @NonNull
  public final LoadingButton loadingButton;

  /**
   * Bound to collapsing_toolbar; imageView18 below is ivBanner and textView30 is tvErroView.
   */
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView imageView18;

  @NonNull
  public final TextView textView30;

  /**
   * Like zoneHeader, this holds the ImageOverlayBinding made from the view with id zone_footer
   * rather than the view itself.
   */
  @NonNull
  public final ImageOverlayBinding zoneFooter;

  /**
   * relativeLayout3 is rl_location_container, imageView19 is ivLocation and linearLayout4 is
   * llAddressContainer.
   */
  @NonNull
  public final RelativeLayout relativeLayout3;

  @NonNull
  public final ImageView imageView19;

  @NonNull
  public final LinearLayout linearLayout4;

  /**
   * Bound to paymentView; as with vehicleView, the id must belong to a view of this custom class,
   * or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final ZoneDetailPayment paymentView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * textView31 and textView32 are tvAddress1 and tvAddress2; linearLayout5 is vehicleContainer.
   */
  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Last lookup in bind; because lookups stop at the first missing id, an absent vehicleView is
   * reported only once every earlier id is present.
   */
  @NonNull
  public final ZoneDetailVehicle vehicleView;

  /**
   * Parameters are positional and many share a type (32 TextViews and 19 ImageViews), so swapping
   * two arguments in the call at the end of bind still compiles but wires the wrong view to a
   * field; keep the field list, this list and that call in the same order when adding or removing
   * a view.
   */
  private ZoneDetailBinding(@NonNull CoordinatorLayout rootLayout,
      @NonNull RelativeLayout relativeLayout, @NonNull ImageView imageView1,
      @NonNull TextView textView1, @NonNull ImageView imageView2, @NonNull TextView textView2,
      @NonNull ImageView imageView3, @NonNull TextView textView3, @NonNull ImageView imageView4,
      @NonNull TextView textView4, @NonNull ImageView imageView5, @NonNull TextView textView5,
      @NonNull ImageView imageView6, @NonNull TextView textView6, @NonNull ImageView imageView7,
      @NonNull TextView textView7, @NonNull ImageView imageView8, @NonNull TextView textView8,
      @NonNull ImageView imageView9, @NonNull TextView textView9, @NonNull ImageView imageView10,
      @NonNull TextView textView10, @NonNull ImageView imageView11, @NonNull TextView textView11,
      @NonNull ImageView imageView12, @NonNull TextView textView12, @NonNull ImageView imageView13,
      @NonNull TextView textView13, @NonNull ImageView imageView14, @NonNull TextView textView14,
      @NonNull ImageView imageView15, @NonNull TextView textView15, @NonNull ImageView imageView16,
      @NonNull TextView textView16, @NonNull ImageView imageView17, @NonNull TextView textView17,
      @NonNull AppBarLayout appBarLayout, @NonNull ItemCardBinding zoneHeader,
      @NonNull LinearLayout linearLayout1, @NonNull View view1, @NonNull TextView textView18,
      @NonNull RelativeLayout relativeLayout2, @NonNull View view2, @NonNull TextView textView19,
      @NonNull View view3, @NonNull TextView textView20, @NonNull LinearLayout linearLayout2,
      @NonNull TextView textView21, @NonNull TextView textView22, @NonNull TextView textView23,
      @NonNull LinearLayout linearLayout3, @NonNull View view4, @NonNull TextView textView24,
      @NonNull TextView textView25, @NonNull TextView textView26, @NonNull TextView textView27,
      @NonNull TextView textView28, @NonNull TextView textView29, @NonNull LoadingButton loadingButton,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView imageView18,
      @NonNull TextView textView30, @NonNull ImageOverlayBinding zoneFooter,
      @NonNull RelativeLayout relativeLayout3, @NonNull ImageView imageView19,
      @NonNull LinearLayout linearLayout4, @NonNull ZoneDetailPayment paymentView,
      @NonNull ProgressBar progressBar, @NonNull TextView textView31, @NonNull TextView textView32,
      @NonNull LinearLayout linearLayout5, @NonNull Toolbar toolbar,
      @NonNull ZoneDetailVehicle vehicleView) {
    // Plain reference stores with no checks of their own; the non-null guarantee on each field
    // rests on bind having tested every view before calling.
    this.rootLayout = rootLayout;
    this.relativeLayout = relativeLayout;
    this.imageView1 = imageView1;
    this.textView1 = textView1;
    this.imageView2 = imageView2;
    this.textView2 = textView2;
    this.imageView3 = imageView3;
    this.textView3 = textView3;
    this.imageView4 = imageView4;
    this.textView4 = textView4;
    this.imageView5 = imageView5;
    this.textView5 = textView5;
    this.imageView6 = imageView6;
    this.textView6 = textView6;
    this.imageView7 = imageView7;
    this.textView7 = textView7;
    this.imageView8 = imageView8;
    this.textView8 = textView8;
    this.imageView9 = imageView9;
    this.textView9 = textView9;
    this.imageView10 = imageView10;
    this.textView10 = textView10;
    this.imageView11 = imageView11;
    this.textView11 = textView11;
    this.imageView12 = imageView12;
    this.textView12 = textView12;
    this.imageView13 = imageView13;
    this.textView13 = textView13;
    this.imageView14 = imageView14;
    this.textView14 = textView14;
    this.imageView15 = imageView15;
    this.textView15 = textView15;
    this.imageView16 = imageView16;
    this.textView16 = textView16;
    this.imageView17 = imageView17;
    this.textView17 = textView17;
    this.appBarLayout = appBarLayout;
    this.zoneHeader = zoneHeader;
    this.linearLayout1 = linearLayout1;
    this.view1 = view1;
    this.textView18 = textView18;
    this.relativeLayout2 = relativeLayout2;
    this.view2 = view2;
    this.textView19 = textView19;
    this.view3 = view3;
    this.textView20 = textView20;
    this.linearLayout2 = linearLayout2;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.textView23 = textView23;
    this.linearLayout3 = linearLayout3;
    this.view4 = view4;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.textView28 = textView28;
    this.textView29 = textView29;
    this.loadingButton = loadingButton;
    this.collapsingToolbar = collapsingToolbar;
    this.imageView18 = imageView18;
    this.textView30 = textView30;
    this.zoneFooter = zoneFooter;
    this.relativeLayout3 = relativeLayout3;
    this.imageView19 = imageView19;
    this.linearLayout4 = linearLayout4;
    this.paymentView = paymentView;
    this.progressBar = progressBar;
    this.textView31 = textView31;
    this.textView32 = textView32;
    this.linearLayout5 = linearLayout5;
    this.toolbar = toolbar;
    this.vehicleView = vehicleView;
  }

  /**
   * Returns the same object bind received as rootView, already narrowed to CoordinatorLayout, so
   * callers get the concrete root type without casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and without attaching, so the layout's root element gets no layout
   * params from any container, and the caller is responsible for placing getRoot() into a
   * hierarchy.
   */
  @NonNull
  public static ZoneDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because the view is added with
   * parent.addView; with a null parent and false this behaves like the one-argument form.
   */
  @NonNull
  public static ZoneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent says: LayoutInflater.inflate with attach set to true
    // returns the parent rather than the new view, and bind needs the layout's own root; a
    // non-null parent still supplies layout params here.
    View root = inflater.inflate(R.layout.zone_detail, parent, false);
    // Adding the view by hand after inflation places it as attaching during inflation would, while
    // root keeps pointing at the inflated layout rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws for a missing id, a view already added to parent stays attached there.
    return bind(root);
  }

  /**
   * Works on any tree whose root is a CoordinatorLayout and which contains the required ids, not
   * only one made by inflate; the typed lookups also throw ClassCastException when an id exists
   * but belongs to a view of another class.
   */
  @NonNull
  public static ZoneDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // Any null result leaves this labelled block with break, skipping the return inside it, so the
    // statements after the block run only when a lookup has failed.
    missingId: {
      // id is assigned before each search so that after a break it still holds the id that failed;
      // for example, if every id up to iconTest exists but titleTest does not, control leaves the
      // block with id equal to R.id.titleTest.
      id = R.id.Monday_line;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, R.id.Monday_line);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.iconMonday;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, R.id.iconMonday);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.titleMonday;
      TextView textView1 = ViewBindings.findChildViewById(rootView, R.id.titleMonday);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.iconTuesday;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, R.id.iconTuesday);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.titleTuesday;
      TextView textView2 = ViewBindings.findChildViewById(rootView, R.id.titleTuesday);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.iconWednesday;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, R.id.iconWednesday);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.titleWednesday;
      TextView textView3 = ViewBindings.findChildViewById(rootView, R.id.titleWednesday);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.iconThursday;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, R.id.iconThursday);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.titleThursday;
      TextView textView4 = ViewBindings.findChildViewById(rootView, R.id.titleThursday);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.iconFriday;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, R.id.iconFriday);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.titleFriday;
      TextView textView5 = ViewBindings.findChildViewById(rootView, R.id.titleFriday);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.iconSaturday;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, R.id.iconSaturday);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.titleSaturday;
      TextView textView6 = ViewBindings.findChildViewById(rootView, R.id.titleSaturday);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.iconSunday;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, R.id.iconSunday);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.titleSunday;
      TextView textView7 = ViewBindings.findChildViewById(rootView, R.id.titleSunday);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.iconTest;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, R.id.iconTest);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.titleTest;
      TextView textView8 = ViewBindings.findChildViewById(rootView, R.id.titleTest);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.iconHoliday;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, R.id.iconHoliday);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.titleHoliday;
      TextView textView9 = ViewBindings.findChildViewById(rootView, R.id.titleHoliday);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.iconCharging;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, R.id.iconCharging);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.titleCharging;
      TextView textView10 = ViewBindings.findChildViewById(rootView, R.id.titleCharging);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.iconTarif;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, R.id.iconTarif);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.titleTarif;
      TextView textView11 = ViewBindings.findChildViewById(rootView, R.id.titleTarif);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.iconMaxStay;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, R.id.iconMaxStay);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.titleMaxStay;
      TextView textView12 = ViewBindings.findChildViewById(rootView, R.id.titleMaxStay);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.iconRestrictions;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, R.id.iconRestrictions);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.titleRestrictions;
      TextView textView13 = ViewBindings.findChildViewById(rootView, R.id.titleRestrictions);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.iconVehicleTypes;
      ImageView imageView14 = ViewBindings.findChildViewById(rootView, R.id.iconVehicleTypes);
      if (imageView14 == null) {
        break missingId;
      }

      id = R.id.titleVehicleTypes;
      TextView textView14 = ViewBindings.findChildViewById(rootView, R.id.titleVehicleTypes);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.iconVehicleRequirements;
      ImageView imageView15 = ViewBindings.findChildViewById(rootView, R.id.iconVehicleRequirements);
      if (imageView15 == null) {
        break missingId;
      }

      id = R.id.titleVehicleRequirements;
      TextView textView15 = ViewBindings.findChildViewById(rootView, R.id.titleVehicleRequirements);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.iconFacilities;
      ImageView imageView16 = ViewBindings.findChildViewById(rootView, R.id.iconFacilities);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.titleFacilities;
      TextView textView16 = ViewBindings.findChildViewById(rootView, R.id.titleFacilities);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.iconType;
      ImageView imageView17 = ViewBindings.findChildViewById(rootView, R.id.iconType);
      if (imageView17 == null) {
        break missingId;
      }

      id = R.id.titleType;
      TextView textView17 = ViewBindings.findChildViewById(rootView, R.id.titleType);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, R.id.app_bar_layout);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.zone_header;
      // Found as a plain View, with its own type and contents left to ItemCardBinding.bind on the
      // next line; only that nested binding is kept, and it is built before llContainer and the
      // later ids are searched.
      View zoneHeader = ViewBindings.findChildViewById(rootView, R.id.zone_header);
      if (zoneHeader == null) {
        break missingId;
      }
      ItemCardBinding binding_zoneHeader = ItemCardBinding.bind(zoneHeader);

      id = R.id.llContainer;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, R.id.llContainer);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.line;
      View view1 = ViewBindings.findChildViewById(rootView, R.id.line);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.labelProduct;
      TextView textView18 = ViewBindings.findChildViewById(rootView, R.id.labelProduct);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, R.id.relativeLayout);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.line2;
      View view2 = ViewBindings.findChildViewById(rootView, R.id.line2);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.labelProductLine1;
      TextView textView19 = ViewBindings.findChildViewById(rootView, R.id.labelProductLine1);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.line3;
      View view3 = ViewBindings.findChildViewById(rootView, R.id.line3);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.labelProductLine2;
      TextView textView20 = ViewBindings.findChildViewById(rootView, R.id.labelProductLine2);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.llContainerVescope;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, R.id.llContainerVescope);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.labelVescope;
      TextView textView21 = ViewBindings.findChildViewById(rootView, R.id.labelVescope);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.vertical_divider;
      // Read as a TextView like the labels around it, so the view with id vertical_divider has to
      // be a TextView or subclass for this assignment to succeed.
      TextView textView22 = ViewBindings.findChildViewById(rootView, R.id.vertical_divider);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.labelInternational;
      TextView textView23 = ViewBindings.findChildViewById(rootView, R.id.labelInternational);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.pnContainer;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, R.id.pnContainer);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.lineParkNowTop;
      View view4 = ViewBindings.findChildViewById(rootView, R.id.lineParkNowTop);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.labelParkNow;
      TextView textView24 = ViewBindings.findChildViewById(rootView, R.id.labelParkNow);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.labelParkNowIdentification;
      TextView textView25 = ViewBindings.findChildViewById(rootView, R.id.labelParkNowIdentification);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.labelPaCode;
      TextView textView26 = ViewBindings.findChildViewById(rootView, R.id.labelPaCode);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.labelPhoneNumber;
      TextView textView27 = ViewBindings.findChildViewById(rootView, R.id.labelPhoneNumber);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.labelAdminPhoneNumber;
      TextView textView28 = ViewBindings.findChildViewById(rootView, R.id.labelAdminPhoneNumber);
      if (textView28 == null) {
        break missingId;
      }

      id = R.id.labelPnZoneId;
      TextView textView29 = ViewBindings.findChildViewById(rootView, R.id.labelPnZoneId);
      if (textView29 == null) {
        break missingId;
      }

      id = R.id.btActiveParkSession;
      LoadingButton loadingButton = ViewBindings.findChildViewById(rootView, R.id.btActiveParkSession);
      if (loadingButton == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, R.id.collapsing_toolbar);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.ivBanner;
      ImageView imageView18 = ViewBindings.findChildViewById(rootView, R.id.ivBanner);
      if (imageView18 == null) {
        break missingId;
      }

      id = R.id.tvErroView;
      TextView textView30 = ViewBindings.findChildViewById(rootView, R.id.tvErroView);
      if (textView30 == null) {
        break missingId;
      }

      id = R.id.zone_footer;
      View zoneFooter = ViewBindings.findChildViewById(rootView, R.id.zone_footer);
      if (zoneFooter == null) {
        break missingId;
      }
      // Built immediately after the null check, in the same way as the header binding; the raw
      // zoneFooter view is not passed to the constructor.
      ImageOverlayBinding binding_zoneFooter = ImageOverlayBinding.bind(zoneFooter);

      id = R.id.rl_location_container;
      RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, R.id.rl_location_container);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = R.id.ivLocation;
      ImageView imageView19 = ViewBindings.findChildViewById(rootView, R.id.ivLocation);
      if (imageView19 == null) {
        break missingId;
      }

      id = R.id.llAddressContainer;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, R.id.llAddressContainer);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.paymentView;
      ZoneDetailPayment paymentView = ViewBindings.findChildViewById(rootView, R.id.paymentView);
      if (paymentView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvAddress1;
      TextView textView31 = ViewBindings.findChildViewById(rootView, R.id.tvAddress1);
      if (textView31 == null) {
        break missingId;
      }

      id = R.id.tvAddress2;
      TextView textView32 = ViewBindings.findChildViewById(rootView, R.id.tvAddress2);
      if (textView32 == null) {
        break missingId;
      }

      id = R.id.vehicleContainer;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, R.id.vehicleContainer);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vehicleView;
      ZoneDetailVehicle vehicleView = ViewBindings.findChildViewById(rootView, R.id.vehicleView);
      if (vehicleView == null) {
        break missingId;
      }

      // Every local passed here has cleared its null check, which is what backs the @NonNull
      // fields; the cast on rootView is the only check made of the root's type.
      return new ZoneDetailBinding((CoordinatorLayout) rootView, relativeLayout, imageView1,
          textView1, imageView2, textView2, imageView3, textView3, imageView4, textView4, imageView5,
          textView5, imageView6, textView6, imageView7, textView7, imageView8, textView8, imageView9,
          textView9, imageView10, textView10, imageView11, textView11, imageView12, textView12,
          imageView13, textView13, imageView14, textView14, imageView15, textView15, imageView16,
          textView16, imageView17, textView17, appBarLayout, binding_zoneHeader, linearLayout1,
          view1, textView18, relativeLayout2, view2, textView19, view3, textView20, linearLayout2,
          textView21, textView22, textView23, linearLayout3, view4, textView24, textView25,
          textView26, textView27, textView28, textView29, loadingButton, collapsingToolbar,
          imageView18, textView30, binding_zoneFooter, relativeLayout3, imageView19, linearLayout4,
          paymentView, progressBar, textView31, textView32, linearLayout5, toolbar, vehicleView);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the message
    // names the layout id instead of a raw integer; it throws Resources.NotFoundException if the
    // id is not known to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no try/catch; because lookups stop at the first absent id,
    // restoring that view can expose the next missing id on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
