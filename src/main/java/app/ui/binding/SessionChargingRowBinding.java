/*
 * Holds the views of session_charging_row: inflate builds the layout and hands its root to bind,
 * which finds the one required TextView or throws. A binding therefore only exists with its field
 * filled.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binds session_charging_row: the session card's charging (zone) code. */
public final class SessionChargingRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chargingCodeText;

  private SessionChargingRowBinding(@NonNull LinearLayout rootView, @NonNull TextView chargingCodeText) {
    this.rootView = rootView;
    this.chargingCodeText = chargingCodeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionChargingRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout params. Attaching is
    // done by addView just below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.session_charging_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionChargingRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chargingCodeText;
      TextView chargingCodeText = ViewBindings.findChildViewById(rootView, id);
      if (chargingCodeText == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so a layout whose top view is another type fails here
      // with a ClassCastException.
      return new SessionChargingRowBinding((LinearLayout) rootView, chargingCodeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
