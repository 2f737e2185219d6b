/*
 * Wraps an already inflated toggle item view, exposing its image, switch and label through typed
 * fields. bind is the only factory, so callers inflate the layout themselves and pass its root in.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

/**
 * ViewBinding for toggle items with an image, a switch and a label.
 */
public final class ToggleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final SwitchMaterial toggleSwitch;

  @NonNull
  public final MaterialTextView labelText;

  private ToggleItemBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarImage,
      @NonNull SwitchMaterial toggleSwitch,
      @NonNull MaterialTextView labelText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.toggleSwitch = toggleSwitch;
    this.labelText = labelText;
  }

  @NonNull
  public static ToggleItemBinding bind(@NonNull View rootView) {
    // The labeled block runs avatar_image, toggle_switch, then label_text. A null from any lookup
    // breaks out with id still naming that view for the exception.
    int id;
    missingId: {
      id = R.id.avatar_image;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.toggle_switch;
      SwitchMaterial toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.label_text;
      MaterialTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException. The cast is
      // reached only once all three children are found.
      return new ToggleItemBinding((ConstraintLayout) rootView, avatarImage, toggleSwitch, labelText);
    }
    // The message is built from the package-qualified resource name of the missing id, for example
    // one ending in id/toggle_switch.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
