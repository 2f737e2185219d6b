/*
 * Holds references to the text, image and button views of the fragment_confirm_reservation layout
 * that show a reservation's zone, vehicle, dates, price and payment, plus the progress view and a
 * small wrapper for the included Google Pay button. inflate builds the tree, attaching it only on
 * request, and passes the root straight to the constructor. The constructor resolves every view by
 * id with findViewById and stores each result as returned. The root is kept as a plain View, so no
 * cast constrains the layout's root type.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mitavik.android.client.R;

/**
 * Binding for fragment_confirm_reservation (ReservationConfirmFragment): the zone, vehicle, dates, price and payment
 * of the reservation, the progress bar and the two checkout buttons (standard, and the included Google Pay one).
 */
public final class FragmentConfirmReservationBinding implements ViewBinding {
  /** The included Google Pay button. */
  public static final class Included {
    /**
     * The view found under R.id.googlePayButton; Included does no lookups of its own inside it.
     */
    @NonNull public final View root;

    /**
     * Package-private, so only code in this package creates it.
     */
    Included(@NonNull View root) {
      this.root = root;
    }

    @NonNull
    public View getRoot() {
      return root;
    }
  }

  @NonNull private final View rootView;
  @NonNull public final TextView textLocationName;
  @NonNull public final TextView textStreet;
  @NonNull public final TextView textVehicle;
  @NonNull public final TextView textDateRange;
  @NonNull public final TextView textDuration;
  @NonNull public final TextView textPayFor;
  @NonNull public final TextView titleView;
  @NonNull public final TextView textPaymentMethod;
  @NonNull public final ImageView closeButton;
  @NonNull public final ImageView imageVehicle;
  @NonNull public final ImageView imagePaymentMethod;
  @NonNull public final View reservationDetails;
  @NonNull public final View progressBar;
  @NonNull public final Button buttonConfirmReservation;
  @NonNull public final Included includedBinding;

  private FragmentConfirmReservationBinding(@NonNull View rootView) {
    this.rootView = rootView;
    textLocationName = rootView.findViewById(R.id.textLocationName);
    textStreet = rootView.findViewById(R.id.textStreet);
    textVehicle = rootView.findViewById(R.id.textVehicle);
    textDateRange = rootView.findViewById(R.id.textDateRange);
    textDuration = rootView.findViewById(R.id.textDuration);
    textPayFor = rootView.findViewById(R.id.textPayFor);
    titleView = rootView.findViewById(R.id.titleView);
    textPaymentMethod = rootView.findViewById(R.id.textPaymentMethod);
    closeButton = rootView.findViewById(R.id.closeButton);
    imageVehicle = rootView.findViewById(R.id.imageVehicle);
    imagePaymentMethod = rootView.findViewById(R.id.imagePaymentMethod);
    reservationDetails = rootView.findViewById(R.id.reservationDetails);
    progressBar = rootView.findViewById(R.id.progressBar);
    buttonConfirmReservation = rootView.findViewById(R.id.buttonConfirmReservation);
    // The include's root is wrapped rather than stored directly, so callers reach the Google Pay
    // button through includedBinding.root or includedBinding.getRoot().
    includedBinding = new Included(rootView.findViewById(R.id.googlePayButton));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmReservationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; the addView that follows attaches
    // it when asked.
    View root = inflater.inflate(R.layout.fragment_confirm_reservation, parent, false);
    if (attachToParent) parent.addView(root);
    return new FragmentConfirmReservationBinding(root);
  }
}
