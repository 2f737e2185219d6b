/*
 * Binds a checkable row layout to typed fields: a check box, icon, badge container, underline view
 * and text. bind looks up each child by resource ID in a fixed order. The first child it cannot
 * find makes it throw a NullPointerException that names that ID. When every child is found, it
 * builds the binding through the private constructor. The root view is stored as both rootView and
 * content, so getRoot() and content return the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CheckableItemBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout badgeContainer;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  @NonNull
  public final View underLine;

  /**
   * Parameters come in a different order from the fields, and several share a type. A swapped
   * argument in bind would still compile, so keep the call in bind matched to this list.
   */
  private CheckableItemBinding3(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull ConstraintLayout content, @NonNull ImageView icon,
      @NonNull FrameLayout badgeContainer, @NonNull View underLine, @NonNull TextView text) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.content = content;
    this.icon = icon;
    this.badgeContainer = badgeContainer;
    this.underLine = underLine;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckableItemBinding3 bind(@NonNull View rootView) {
    // Remembers the ID being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131296768;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The cast runs only after the check box is found. A root without that child therefore
      // reports the missing ID whatever its type. A root that has it but is not a ConstraintLayout
      // fails here with ClassCastException instead of the named-ID error.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = 2131297756;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131297757;
      FrameLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = 2131297758;
      View underLine = ViewBindings.findChildViewById(rootView, id);
      if (underLine == null) {
        break missingId;
      }

      id = 2131297759;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // content is passed twice, once as the root and once as the content field.
      return new CheckableItemBinding3(content, checkBox, content, icon, badgeContainer,
          underLine, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
