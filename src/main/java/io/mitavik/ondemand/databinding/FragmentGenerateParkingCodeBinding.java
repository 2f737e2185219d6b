/*
 * Binds the parking code layout, exposing the QR code image and the loading overlay above the
 * FrameLayout root. The single inflate builds the layout with no parent and passes it to bind.
 * bind returns a binding only when both views exist, and otherwise throws naming the one that was
 * not found.
 */
package io.mitavik.ondemand.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.android.client.R;

/** Binding for fragment_generate_parking_code (GenerateParkingCodeFragment): the QR code image and the loading overlay. */
public final class FragmentGenerateParkingCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final FrameLayout loadingOverlay;

  private FragmentGenerateParkingCodeBinding(@NonNull FrameLayout rootView, @NonNull ImageView qrCodeImage,
      @NonNull FrameLayout loadingOverlay) {
    this.rootView = rootView;
    this.qrCodeImage = qrCodeImage;
    this.loadingOverlay = loadingOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGenerateParkingCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root's XML layout params are not applied, and nothing is attached
    // here.
    return bind(inflater.inflate(R.layout.fragment_generate_parking_code, null, false));
  }

  @NonNull
  public static FragmentGenerateParkingCodeBinding bind(@NonNull View rootView) {
    int id = R.id.qr_code_image;
    ImageView qrCodeImage = ViewBindings.findChildViewById(rootView, id);
    if (qrCodeImage != null) {
      // id moves to the overlay's id only after the image was found, so the error below always
      // names whichever lookup failed first.
      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay != null) {
        return new FragmentGenerateParkingCodeBinding((FrameLayout) rootView, qrCodeImage, loadingOverlay);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
