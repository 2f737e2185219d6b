/*
 * Binds a profile detail layout to typed fields: an avatar, a border, a Guideline, an image,
 * several text lines and a state text, with the root ConstraintLayout also exposed as container.
 * inflate inflates the layout resource, optionally adds the root to a parent, and passes it to
 * bind. bind looks up twelve children by ID in a fixed order. It throws a NullPointerException
 * naming the first one missing, and only after all twelve succeed does it cast the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final View border;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textLine1;

  @NonNull
  public final TextView textLine2;

  /**
   * A plain View, unlike viewLine1 to viewLine3, which are TextViews.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final TextView viewLine1;

  @NonNull
  public final TextView viewLine2;

  @NonNull
  public final TextView viewLine3;

  @NonNull
  public final TextView viewState;

  /**
   * container comes last here but rootView first, and both get the same object from bind. Eight
   * parameters are TextViews, so a reordered argument compiles and silently swaps texts.
   */
  private ProfileDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar,
      @NonNull View border, @NonNull View viewLine, @NonNull Guideline guideline,
      @NonNull ImageView imageView, @NonNull TextView detailText, @NonNull TextView textLine1,
      @NonNull TextView textLine2, @NonNull TextView viewLine1, @NonNull TextView viewLine2,
      @NonNull TextView viewLine3, @NonNull TextView viewState,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.border = border;
    this.viewLine = viewLine;
    this.guideline = guideline;
    this.imageView = imageView;
    this.detailText = detailText;
    this.textLine1 = textLine1;
    this.textLine2 = textLine2;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
    this.viewLine3 = viewLine3;
    this.viewState = viewState;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. The root is attached afterwards,
    // and only when attachToParent is true, in which case parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(2131493366, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileDetailBinding bind(@NonNull View rootView) {
    // Remembers the ID being looked up so a missing view can be reported by name.
    int id;
    // Every lookup records its ID before searching. A break therefore reports the first absent
    // child in this order, for example border when avatar exists but border does not.
    missingId: {
      id = 2131296770;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131296988;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = 2131297064;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = 2131297274;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131297461;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131297466;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131297467;
      TextView textLine1 = ViewBindings.findChildViewById(rootView, id);
      if (textLine1 == null) {
        break missingId;
      }

      id = 2131297468;
      TextView textLine2 = ViewBindings.findChildViewById(rootView, id);
      if (textLine2 == null) {
        break missingId;
      }

      id = 2131297469;
      TextView viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = 2131297470;
      TextView viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      id = 2131297471;
      TextView viewLine3 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine3 == null) {
        break missingId;
      }

      id = 2131297472;
      TextView viewState = ViewBindings.findChildViewById(rootView, id);
      if (viewState == null) {
        break missingId;
      }

      // The cast comes after all twelve lookups. A root that lacks a child reports the missing ID,
      // while a complete root of another type fails here with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ProfileDetailBinding(container, avatar, border, viewLine, guideline, imageView,
          detailText, textLine1, textLine2, viewLine1, viewLine2, viewLine3, viewState,
          container);
    }
    // If the ID is not known to these resources, getResourceName throws
    // Resources.NotFoundException before the NullPointerException is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
