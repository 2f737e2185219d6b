/*
 * Binds a card layout whose ConstraintLayout root holds icon and badge images, two divider views,
 * a Guideline and seven TextViews. Only the three-argument inflate exists, so callers supply the
 * parent and the attach flag; it passes the root to bind. bind checks all twelve children in order
 * and stops at the first missing one. contentLayout is not looked up: it is the root itself, so it
 * and getRoot return the same view.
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

public final class ConstraintCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  /**
   * Typed as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  /**
   * A ConstraintLayout Guideline is a positioning helper; it is bound like any other child and
   * must be present.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView statusText;

  /**
   * Holds the root view, not a separate child; see where bind assigns it.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  private ConstraintCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
      @NonNull View topDivider, @NonNull View bottomDivider, @NonNull Guideline guideline,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView detailText,
      @NonNull ImageView badgeImage, @NonNull TextView valueText, @NonNull TextView captionText,
      @NonNull TextView footerText, @NonNull TextView statusText,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.guideline = guideline;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.badgeImage = badgeImage;
    this.valueText = valueText;
    this.captionText = captionText;
    this.footerText = footerText;
    this.statusText = statusText;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is false so bind always sees the card root; when attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(2131493065, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintCardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the required view is missing.
    int id;
    // The twelve lookups run in field order, so the reported id is always the first one missing;
    // with guideline absent, for example, the three earlier lookups succeed, id is set to the
    // guideline id and the block exits before any TextView is checked.
    missingId: {
      id = 2131296770;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131296987;
      // The lookup is typed as View, so unlike the typed lookups it cannot fail with
      // ClassCastException.
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = 2131297064;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = 2131297274;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131297457;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131297458;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131297459;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131297460;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131297462;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = 2131297463;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131297464;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131297465;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The cast happens only after all twelve children are found, so a root of the wrong type
      // surfaces here as ClassCastException rather than as a missing-view error.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The root is passed twice, once as rootView and once as contentLayout.
      return new ConstraintCardBinding((ConstraintLayout) rootView, iconImage, topDivider,
          bottomDivider, guideline, titleText, subtitleText, detailText, badgeImage, valueText,
          captionText, footerText, statusText, contentLayout);
    }
    // Resolves the first missing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
