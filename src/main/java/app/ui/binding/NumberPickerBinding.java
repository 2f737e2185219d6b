/*
 * Binds the grouped_picker layout: a title, an hours picker and a minutes picker (both
 * NumberPickerView), and a TextView beside each picker. inflate creates the tree and passes it to
 * bind. bind takes the root itself as extendSessionTimeAmendPicker, then looks up five children in
 * order. It stops at the first absent id and reports it by resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.views.legacy.NumberPickerView;

public final class NumberPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout extendSessionTimeAmendPicker;

  @NonNull
  public final TextView extendSessionTimeTitle;

  @NonNull
  public final NumberPickerView extendSessionTimeHoursPicker;

  @NonNull
  public final TextView extendSessionTimeHoursView;

  @NonNull
  public final NumberPickerView extendSessionTimeMinutesPicker;

  @NonNull
  public final TextView extendSessionTimeMinutesView;

  /**
   * Private, so the only instances come from bind, where rootView and extendSessionTimeAmendPicker
   * are the same object.
   */
  private NumberPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout extendSessionTimeAmendPicker,
      @NonNull TextView extendSessionTimeTitle,
      @NonNull NumberPickerView extendSessionTimeHoursPicker,
      @NonNull TextView extendSessionTimeHoursView,
      @NonNull NumberPickerView extendSessionTimeMinutesPicker,
      @NonNull TextView extendSessionTimeMinutesView) {
    this.rootView = rootView;
    this.extendSessionTimeAmendPicker = extendSessionTimeAmendPicker;
    this.extendSessionTimeTitle = extendSessionTimeTitle;
    this.extendSessionTimeHoursPicker = extendSessionTimeHoursPicker;
    this.extendSessionTimeHoursView = extendSessionTimeHoursView;
    this.extendSessionTimeMinutesPicker = extendSessionTimeMinutesPicker;
    this.extendSessionTimeMinutesView = extendSessionTimeMinutesView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberPickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The root is cast before any lookup, because findChildViewById never returns rootView
      // itself. A root of another class throws ClassCastException while id is still unset.
      ConstraintLayout extendSessionTimeAmendPicker = (ConstraintLayout) rootView;

      id = R.id.extendSessionTimeTitle;
      TextView extendSessionTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (extendSessionTimeTitle == null) {
        break missingId;
      }

      id = R.id.extendSessionTimeHoursPicker;
      // The generic lookup result is cast to NumberPickerView on assignment, so a different class
      // under this id throws ClassCastException instead of reaching the missing-id report.
      NumberPickerView extendSessionTimeHoursPicker = ViewBindings.findChildViewById(rootView, id);
      if (extendSessionTimeHoursPicker == null) {
        break missingId;
      }

      id = R.id.extendSessionTimeHoursView;
      TextView extendSessionTimeHoursView = ViewBindings.findChildViewById(rootView, id);
      if (extendSessionTimeHoursView == null) {
        break missingId;
      }

      id = R.id.extendSessionTimeMinutesPicker;
      NumberPickerView extendSessionTimeMinutesPicker = ViewBindings.findChildViewById(rootView, id);
      if (extendSessionTimeMinutesPicker == null) {
        break missingId;
      }

      id = R.id.extendSessionTimeMinutesView;
      TextView extendSessionTimeMinutesView = ViewBindings.findChildViewById(rootView, id);
      if (extendSessionTimeMinutesView == null) {
        break missingId;
      }

      return new NumberPickerBinding((ConstraintLayout) rootView, extendSessionTimeAmendPicker,
          extendSessionTimeTitle, extendSessionTimeHoursPicker, extendSessionTimeHoursView,
          extendSessionTimeMinutesPicker, extendSessionTimeMinutesView);
    }
    // id holds whichever lookup failed. For example, if extendSessionTimeHoursView is absent, the
    // title and hours picker were found, the minutes views were never checked, and the message
    // names extendSessionTimeHoursView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NumberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still gives the root parent's layout params. A
    // true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.grouped_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
