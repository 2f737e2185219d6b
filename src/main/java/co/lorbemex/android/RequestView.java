/*
 * Declares the display and navigation operations a request screen provides on top of BaseView,
 * with showRequestFor pairing a request type with a biometric verification.
 */
package co.lorbemex.android;

import android.os.Bundle;

import java.util.ArrayList;

public interface RequestView extends BaseView {

  void showRequest(RequestType type, boolean visible);

  void showRequestFor(
      final BiometricsVerification verification,
      final RequestType type,
      final boolean visible);

  void navigate(String requestType, Bundle params);

  void showAlert(String title, String text);

  void showList(ArrayList<RequestType> actions);

  void setLoading(boolean visible);
}
