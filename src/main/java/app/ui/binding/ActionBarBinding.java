/*
 * Holds direct references to a ConstraintLayout root and four child views under it, so callers
 * reach them through fields instead of repeated ID lookups. Both inflate methods end in bind, and
 * callers that already have an inflated root can call bind directly. bind resolves each child by
 * ID in a fixed order and stops with a NullPointerException naming the first ID it cannot find, so
 * a built instance has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class ActionBarBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
   * rather than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonB;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView imageViewD;

  @NonNull
  public final MaterialButton buttonE;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private ActionBarBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonB,
      @NonNull CheckBox checkBox, @NonNull ImageView imageViewD, @NonNull MaterialButton buttonE) {
    this.rootView = rootView;
    this.buttonB = buttonB;
    this.checkBox = checkBox;
    this.imageViewD = imageViewD;
    this.buttonE = buttonE;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand afterwards, so root
    // is the layout's own root view and bind works on it; when attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(2131493017, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.button_b;
      MaterialButton buttonB = ViewBindings.findChildViewById(rootView, id);
      if (buttonB == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.imageView_d;
      ImageView imageViewD = ViewBindings.findChildViewById(rootView, id);
      if (imageViewD == null) {
        break missingId;
      }

      id = R.id.button_e;
      MaterialButton buttonE = ViewBindings.findChildViewById(rootView, id);
      if (buttonE == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActionBarBinding((ConstraintLayout) rootView, buttonB, checkBox, imageViewD,
          buttonE);
    }
    // id still holds the ID whose lookup failed: if button_b is found but check_box is not, the
    // message names check_box, and the later IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
