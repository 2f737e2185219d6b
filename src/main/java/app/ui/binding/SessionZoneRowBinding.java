/*
 * Holds the four required views of session_zone_row. inflate creates the layout and passes its
 * root to bind, which looks the views up one by one. bind then returns a binding with all of them
 * or throws, naming the first one missing.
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

/** Binds session_zone_row: the session card's zone signage code, location name and space number row. */
public final class SessionZoneRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView locationNameText;

  @NonNull
  public final TextView signageCodeText;

  @NonNull
  public final LinearLayout spaceNumberRow;

  @NonNull
  public final TextView spaceNumberText;

  private SessionZoneRowBinding(@NonNull LinearLayout rootView, @NonNull TextView locationNameText, @NonNull TextView signageCodeText, @NonNull LinearLayout spaceNumberRow, @NonNull TextView spaceNumberText) {
    this.rootView = rootView;
    this.locationNameText = locationNameText;
    this.signageCodeText = signageCodeText;
    this.spaceNumberRow = spaceNumberRow;
    this.spaceNumberText = spaceNumberText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionZoneRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only lends its layout params to the root. The root is added to it
    // only when attachToParent is true, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.session_zone_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionZoneRowBinding bind(@NonNull View rootView) {
    // id is set before each lookup. When a lookup fails and breaks out of the labelled block, id
    // still holds the missing view's id for the error message.
    int id;
    missingId: {
      id = R.id.locationNameText;
      // ViewBindings.findChildViewById searches only the children of rootView, not rootView
      // itself.
      TextView locationNameText = ViewBindings.findChildViewById(rootView, id);
      if (locationNameText == null) {
        break missingId;
      }
      id = R.id.signageCodeText;
      TextView signageCodeText = ViewBindings.findChildViewById(rootView, id);
      if (signageCodeText == null) {
        break missingId;
      }
      id = R.id.spaceNumberRow;
      LinearLayout spaceNumberRow = ViewBindings.findChildViewById(rootView, id);
      if (spaceNumberRow == null) {
        break missingId;
      }
      id = R.id.spaceNumberText;
      TextView spaceNumberText = ViewBindings.findChildViewById(rootView, id);
      if (spaceNumberText == null) {
        break missingId;
      }
      return new SessionZoneRowBinding((LinearLayout) rootView, locationNameText, signageCodeText, spaceNumberRow, spaceNumberText);
    }
    // getResourceName turns the int id into its full resource name of the form package:id/entry,
    // so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
