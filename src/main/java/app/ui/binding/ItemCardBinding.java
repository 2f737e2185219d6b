/*
 * Binds session_title_row. inflate creates the LinearLayout row, and bind finds its one TextView,
 * printRequiredText, throwing a NullPointerException with the resource name if it is absent.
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

/** Binds session_title_row: the reservation card's title row with its print-required label. */
public final class ItemCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView printRequiredText;

  private ItemCardBinding(@NonNull LinearLayout rootView, @NonNull TextView printRequiredText) {
    this.rootView = rootView;
    this.printRequiredText = printRequiredText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only provides layout params. The addView below attaches the row and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.session_title_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block always means printRequiredText was not found, since it is the only
    // lookup.
    missingId: {
      id = R.id.printRequiredText;
      TextView printRequiredText = ViewBindings.findChildViewById(rootView, id);
      if (printRequiredText == null) {
        break missingId;
      }
      // The root must be a LinearLayout for this cast.
      return new ItemCardBinding((LinearLayout) rootView, printRequiredText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
