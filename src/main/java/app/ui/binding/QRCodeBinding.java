/*
 * Wraps an item_qr_code layout whose root is itself a QRCodeView, so bind does no child lookups
 * and sets both fields to that one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mitavik.android.features.sessions.views.QRCodeView;

public final class QRCodeBinding implements ViewBinding {
  @NonNull
  private final QRCodeView rootView;

  @NonNull
  public final QRCodeView qrCodeView;

  private QRCodeBinding(@NonNull QRCodeView rootView, @NonNull QRCodeView qrCodeView) {
    this.rootView = rootView;
    this.qrCodeView = qrCodeView;
  }

  @Override
  @NonNull
  public QRCodeView getRoot() {
    return rootView;
  }

  @NonNull
  public static QRCodeBinding bind(@NonNull View rootView) {
    // The explicit guard throws NullPointerException with the message rootView before any cast is
    // tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a QRCodeView throws ClassCastException here. The same reference is then
    // passed for both constructor arguments.
    QRCodeView qrCodeView = (QRCodeView) rootView;

    return new QRCodeBinding((QRCodeView) rootView, qrCodeView);
  }

  @NonNull
  public static QRCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
