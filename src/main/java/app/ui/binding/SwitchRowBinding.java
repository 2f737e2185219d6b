/*
 * Binds a settings row with a SwitchCompat, a title and a text view under a ConstraintLayout root.
 * inflate builds the tree from a fixed layout resource, optionally adds it to a parent, and passes
 * it to bind. bind resolves the three children by id, casts the root, and throws with the failing
 * resource's name if any child is absent. controlLayout and getRoot both give the root view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwitchRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind stores the root in both fields.
   */
  @NonNull
  public final ConstraintLayout controlLayout;

  @NonNull
  public final SwitchCompat switchView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView titleView;

  private SwitchRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlLayout, @NonNull SwitchCompat switchView,
      @NonNull TextView textView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.controlLayout = controlLayout;
    this.switchView = switchView;
    this.textView = textView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchRowBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id so the error below can name it.
    int id;
    missingId: {
      id = 2131296794;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // This cast runs after the text view is found but before the other two lookups. A root of
      // the wrong type fails here with ClassCastException only when that first child exists.
      ConstraintLayout controlLayout = (ConstraintLayout) rootView;

      id = 2131297923;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131297926;
      SwitchCompat switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      return new SwitchRowBinding((ConstraintLayout) rootView, controlLayout, switchView, textView,
          titleView);
    }
    // id holds the lookup that broke out. If only the switch is absent, the message names the
    // third id assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SwitchRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent for layout params but attaches only through addView, so a true flag adds the
    // root once.
    View root = inflater.inflate(2131493044, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
