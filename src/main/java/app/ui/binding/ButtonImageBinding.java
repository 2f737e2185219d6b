/*
 * Maps an already inflated button-with-image layout onto typed fields. bind looks up five child
 * views in order, stops at the first missing id and reports it by resource name, then casts the
 * root to ConstraintLayout. There is no inflate method here, so the caller must supply a view tree
 * built elsewhere.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class ButtonImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleNext;

  @NonNull
  public final ConstraintLayout viewContainer;

  private ButtonImageBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton button,
      @NonNull ImageView imageView, @NonNull TextView title, @NonNull TextView titleNext,
      @NonNull ConstraintLayout viewContainer) {
    this.rootView = rootView;
    this.button = button;
    this.imageView = imageView;
    this.title = title;
    this.titleNext = titleNext;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonImageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The title field is read from id buttonImageTitle and titleNext from buttonImageTitleNext,
      // so errors name those ids rather than the field names.
      id = R.id.buttonImageTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.buttonImageTitleNext;
      TextView titleNext = ViewBindings.findChildViewById(rootView, id);
      if (titleNext == null) {
        break missingId;
      }

      id = R.id.viewContainer;
      // viewContainer is a separate ConstraintLayout found beneath the root; it is never the root
      // itself, because findChildViewById does not match rootView.
      ConstraintLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout passes all five lookups
      // before throwing ClassCastException.
      return new ButtonImageBinding((ConstraintLayout) rootView, button, imageView, title,
          titleNext, viewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
