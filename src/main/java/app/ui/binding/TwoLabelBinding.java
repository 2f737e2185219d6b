/*
 * Maps an already inflated two-label layout onto typed fields. bind finds three TextViews and a
 * divider View by id, takes the root ConstraintLayout itself as textLayout, and reports the first
 * missing id by resource name. There is no inflate method, so the caller supplies the view tree.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TwoLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView firstItem;

  @NonNull
  public final TextView firstItemNext;

  @NonNull
  public final View line;

  @NonNull
  public final ConstraintLayout textLayout;

  @NonNull
  public final TextView vehicleTextValue;

  private TwoLabelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView firstItem,
      @NonNull TextView firstItemNext, @NonNull View line, @NonNull ConstraintLayout textLayout,
      @NonNull TextView vehicleTextValue) {
    this.rootView = rootView;
    this.firstItem = firstItem;
    this.firstItemNext = firstItemNext;
    this.line = line;
    this.textLayout = textLayout;
    this.vehicleTextValue = vehicleTextValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoLabelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.firstItem;
      TextView firstItem = ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }

      id = R.id.firstItemNext;
      TextView firstItemNext = ViewBindings.findChildViewById(rootView, id);
      if (firstItemNext == null) {
        break missingId;
      }

      id = R.id.line;
      // line is typed as a plain View, so any view class under this id is accepted without a cast
      // failure.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // textLayout is the root, cast after three lookups succeed. A root of another class throws
      // ClassCastException here instead of the missing-id error.
      ConstraintLayout textLayout = (ConstraintLayout) rootView;

      id = R.id.vehicleTextValue;
      TextView vehicleTextValue = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTextValue == null) {
        break missingId;
      }

      return new TwoLabelBinding((ConstraintLayout) rootView, firstItem, firstItemNext, line,
          textLayout, vehicleTextValue);
    }
    // For example, with firstItemNext absent, firstItem was found, line and vehicleTextValue were
    // never looked up, and the message names firstItemNext.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
