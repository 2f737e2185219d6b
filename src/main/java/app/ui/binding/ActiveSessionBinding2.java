/*
 * Holds typed references to the views of the active-session layout, so callers can read and update
 * them without repeated id lookups. inflate builds the view tree from R.layout.active_session and
 * passes its root to bind. bind finds each required child by id, wraps each included sub-layout in
 * its own binding object, and passes everything to the private constructor. If any id is missing,
 * bind throws before an instance exists, so every public field of a returned object is non-null.
 * The fields are final and nothing reassigns them after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.mitavik.android.features.sessions.views.QRCodeView;

import app.binding.StatusBinding;
import io.mitavik.ui.view.ActiveSessionTime;

public final class ActiveSessionBinding2 implements ViewBinding {
  /**
   * Root of the bound tree, exposed only through getRoot; it is the rootView given to bind, cast
   * to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootLayout;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Filled from the view with id buttonLeft, not from an id matching this field's name.
   */
  @NonNull
  public final MaterialButton primaryButton;

  /**
   * Filled from the view with id buttonRight.
   */
  @NonNull
  public final MaterialButton secondaryButton;

  /**
   * Holds a binding for an included sub-layout rather than a plain view; reach the views inside
   * that sub-tree through its own fields.
   */
  @NonNull
  public final ItemCardBinding headerView;

  @NonNull
  public final ActiveSessionTime sessionTime;

  @NonNull
  public final QRCodeView qrCode;

  @NonNull
  public final StatusBinding statusView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextPairBinding2 vehicleView;

  @NonNull
  public final InfoCardBinding2 parkingView;

  @NonNull
  public final TitledListBinding pinView;

  @NonNull
  public final DetailGridBinding priceView;

  @NonNull
  public final ButtonBarBinding zoneView;

  @NonNull
  public final TwoLabelBinding stopView;

  @NonNull
  public final GuidelineItemBinding timerView;

  @NonNull
  public final TextPairBinding infoView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageOverlayBinding detailsView;

  @NonNull
  public final DetailGridBinding2 extendView;

  @NonNull
  public final ImageTextRowBinding endView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which checks every argument first. The argument
   * order must match the call at the end of bind: primaryButton and secondaryButton share a type,
   * so swapping them would still compile but bind each field to the wrong button.
   */
  private ActiveSessionBinding2(@NonNull CoordinatorLayout rootLayout, @NonNull AppBarLayout appBar,
      @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton,
      @NonNull ItemCardBinding headerView, @NonNull ActiveSessionTime sessionTime,
      @NonNull QRCodeView qrCode, @NonNull StatusBinding statusView,
      @NonNull ImageView statusIcon, @NonNull TextPairBinding2 vehicleView,
      @NonNull InfoCardBinding2 parkingView, @NonNull TitledListBinding pinView,
      @NonNull DetailGridBinding priceView, @NonNull ButtonBarBinding zoneView,
      @NonNull TwoLabelBinding stopView, @NonNull GuidelineItemBinding timerView,
      @NonNull TextPairBinding infoView, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ImageOverlayBinding detailsView, @NonNull DetailGridBinding2 extendView,
      @NonNull ImageTextRowBinding endView, @NonNull Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.appBar = appBar;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.headerView = headerView;
    this.sessionTime = sessionTime;
    this.qrCode = qrCode;
    this.statusView = statusView;
    this.statusIcon = statusIcon;
    this.vehicleView = vehicleView;
    this.parkingView = parkingView;
    this.pinView = pinView;
    this.priceView = priceView;
    this.zoneView = zoneView;
    this.stopView = stopView;
    this.timerView = timerView;
    this.infoView = infoView;
    this.collapsingToolbar = collapsingToolbar;
    this.detailsView = detailsView;
    this.extendView = extendView;
    this.endView = endView;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same object bind received as rootView, typed as CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActiveSessionBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container
    // and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiveSessionBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params from the
    // parent. It also makes inflate return the new root rather than the parent, and bind needs
    // that root.
    View root = inflater.inflate(R.layout.active_session, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveSessionBinding2 bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // Each lookup below stores its id in id before searching. A null result breaks out of this
    // labeled block to the throw after it, and only a full run reaches the return. The lookup
    // order differs from the field order, so the error names the first missing view in this order:
    // if both qrCode and toolbar were absent, the message names qrCode.
    missingId: {
      id = R.id.sessionTime;
      ActiveSessionTime sessionTime = ViewBindings.findChildViewById(rootView, id);
      if (sessionTime == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.headerView;
      // An included sub-layout is found as a plain View by its include id, then handed to that
      // layout's binding class to wrap.
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      ItemCardBinding binding_headerView = ItemCardBinding.bind(headerView);

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.vehicleView;
      View vehicleView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleView == null) {
        break missingId;
      }
      TextPairBinding2 binding_vehicleView = TextPairBinding2.bind(vehicleView);

      id = R.id.statusView;
      View statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }
      StatusBinding binding_statusView = StatusBinding.bind(statusView);

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.parkingView;
      View parkingView = ViewBindings.findChildViewById(rootView, id);
      if (parkingView == null) {
        break missingId;
      }
      InfoCardBinding2 binding_parkingView = InfoCardBinding2.bind(parkingView);

      id = R.id.pinView;
      View pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }
      TitledListBinding binding_pinView = TitledListBinding.bind(pinView);

      id = R.id.priceView;
      View priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }
      DetailGridBinding binding_priceView = DetailGridBinding.bind(priceView);

      id = R.id.zoneView;
      View zoneView = ViewBindings.findChildViewById(rootView, id);
      if (zoneView == null) {
        break missingId;
      }
      ButtonBarBinding binding_zoneView = ButtonBarBinding.bind(zoneView);

      id = R.id.stopView;
      View stopView = ViewBindings.findChildViewById(rootView, id);
      if (stopView == null) {
        break missingId;
      }
      TwoLabelBinding binding_stopView = TwoLabelBinding.bind(stopView);

      id = R.id.qrCode;
      QRCodeView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.timerView;
      View timerView = ViewBindings.findChildViewById(rootView, id);
      if (timerView == null) {
        break missingId;
      }
      GuidelineItemBinding binding_timerView = GuidelineItemBinding.bind(timerView);

      id = R.id.infoView;
      View infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }
      TextPairBinding binding_infoView = TextPairBinding.bind(infoView);

      id = R.id.detailsView;
      View detailsView = ViewBindings.findChildViewById(rootView, id);
      if (detailsView == null) {
        break missingId;
      }
      ImageOverlayBinding binding_detailsView = ImageOverlayBinding.bind(detailsView);

      id = R.id.extendView;
      View extendView = ViewBindings.findChildViewById(rootView, id);
      if (extendView == null) {
        break missingId;
      }
      DetailGridBinding2 binding_extendView = DetailGridBinding2.bind(extendView);

      id = R.id.endView;
      View endView = ViewBindings.findChildViewById(rootView, id);
      if (endView == null) {
        break missingId;
      }
      ImageTextRowBinding binding_endView = ImageTextRowBinding.bind(endView);

      id = R.id.buttonLeft;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.buttonRight;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout. It runs only after every
      // lookup has passed, so a wrong root type shows up as a ClassCastException rather than the
      // missing-view error.
      return new ActiveSessionBinding2((CoordinatorLayout) rootView, appBar, primaryButton,
          secondaryButton, binding_headerView, sessionTime, qrCode, binding_statusView, statusIcon,
          binding_vehicleView, binding_parkingView, binding_pinView, binding_priceView,
          binding_zoneView, binding_stopView, binding_timerView, binding_infoView,
          collapsingToolbar, binding_detailsView, binding_extendView, binding_endView, toolbar);
    }
    // Reached only through a break, so id still holds the value set just before the failed lookup.
    // getResourceName turns that number into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
