/*
 * Binds an existing ConstraintLayout with two images and a constraint Group, exposing the root
 * twice: through getRoot and through the public content field. Only bind creates instances, and it
 * checks the children in the order iconEnd, iconStart, group.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final Group group;

  @NonNull
  public final ImageView iconEnd;

  @NonNull
  public final ImageView iconStart;

  /**
   * The root arrives both as rootView and as container, and container is stored in content, so
   * both names refer to one view.
   */
  private ImageGroupBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconEnd,
      @NonNull ImageView iconStart, @NonNull ConstraintLayout container, @NonNull Group group) {
    this.rootView = rootView;
    this.content = container;
    this.group = group;
    this.iconEnd = iconEnd;
    this.iconStart = iconStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageGroupBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = 2131296676;
      ImageView iconEnd = ViewBindings.findChildViewById(rootView, id);
      if (iconEnd == null) {
        break missingId;
      }

      id = 2131298361;
      ImageView iconStart = ViewBindings.findChildViewById(rootView, id);
      if (iconStart == null) {
        break missingId;
      }

      // The cast sits between lookups: a missing iconEnd or iconStart is reported before a wrong
      // root type is noticed, while group is checked only after the cast succeeded.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131298499;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      return new ImageGroupBinding(container, iconEnd, iconStart, container, group);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
