/*
 * Collects eleven child views of a detail layout, nine TextViews and two plain Views, under a
 * ConstraintLayout root. There is no inflate method, so callers inflate the layout themselves and
 * pass the resulting root to bind. bind finds each child by id in a fixed order, throws on the
 * first missing one and otherwise hands all of them to the private constructor, after which the
 * public final fields and getRoot give access.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding 类
 */
public final class DetailGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView detailText;

  /**
   * Typed as View, so only generic view operations are available without a cast; the same holds
   * for spacerView.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView middleText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final View spacerView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters follow alphabetical field order, not the lookup order used in bind, so adding a
   * view means matching the argument position in bind's call by name.
   */
  private DetailGridBinding(@NonNull ConstraintLayout rootView, @NonNull TextView captionText,
      @NonNull TextView detailText, @NonNull View dividerView, @NonNull TextView footerText,
      @NonNull TextView leftText, @NonNull TextView middleText, @NonNull TextView noteText,
      @NonNull TextView rightText, @NonNull View spacerView, @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.captionText = captionText;
    this.detailText = detailText;
    this.dividerView = dividerView;
    this.footerText = footerText;
    this.leftText = leftText;
    this.middleText = middleText;
    this.noteText = noteText;
    this.rightText = rightText;
    this.spacerView = spacerView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailGridBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // Several fields come from ids with a different stem, here grid_footer_text for footerText,
      // and later grid_subtitle_text and grid_title_text.
      id = R.id.grid_footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.left_text;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.middle_text;
      TextView middleText = ViewBindings.findChildViewById(rootView, id);
      if (middleText == null) {
        break missingId;
      }

      // spacer_view is checked before note_text, out of the constructor's order; when both are
      // missing the message names spacer_view.
      id = R.id.spacer_view;
      View spacerView = ViewBindings.findChildViewById(rootView, id);
      if (spacerView == null) {
        break missingId;
      }

      id = R.id.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.grid_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.grid_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DetailGridBinding((ConstraintLayout) rootView, captionText, detailText, dividerView,
          footerText, leftText, middleText, noteText, rightText, spacerView, subtitleText,
          titleText);
    }
    // id still holds the last id tried, which is the missing one, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
