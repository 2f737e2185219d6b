/*
 * Builds a dialog around a prepared container view for its parent fragment. It first pushes the
 * title and description into the parent, styles and positions the body, and shows or hides the
 * exit view depending on flags. Next it places either an inflated layout or a supplied custom view
 * into the content container and records that view on the parent. Finally it wraps the container
 * in a title-less dialog sized to the screen.
 */
package co.lorbemex.android;

import android.app.Dialog;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import co.lorbemex.android.commons.util.Preconditions;
import co.lorbemex.android.ui.style.UjetStyle;
import co.lorbemex.android.ui.util.DesignUtil;

public final class CustomViewDialog extends BaseDialogBuilder {
  public CustomViewDialog(@NonNull final BaseDialogFragment parent,
                          @NonNull final UjetStyle style) {
    super(parent, style);
  }

  @Override
  public final Dialog create() {
    // Builder fields are reused under odd names here: dialogWidth is the body width, themeResId
    // the body height, gravity its gravity, layoutResId a layout resource and flags the dialog flags.
    final Resources r = parent.getResources();

    final ViewGroup contentContainer =
        container.findViewById(R.id.custom_view_container);
    // This is stored before the content steps below, which read parent.contentContainer when
    // removing and adding views.
    parent.contentContainer = contentContainer;
    parent.setTitleText(title);
    parent.updateTitle();
    parent.setDescription(message);
    parent.updateDescription();

    final LinearLayout body = container.findViewById(R.id.content_view_container);
    // The body background is built from the style's dialog colour, a white colour, zero and the
    // style's button radius, in that argument order.
    body.setBackground(
        DesignUtil.createRoundedRectangleDrawable(
            style.getDialogBackgroundColor(),
            style.getColor(R.color.ujet_white),
            0,
            style.getButtonRadius()));
    final LinearLayout.LayoutParams bodyParams =
        (LinearLayout.LayoutParams) body.getLayoutParams();
    bodyParams.width = dialogWidth;
    bodyParams.height = themeResId;
    bodyParams.gravity = gravity;
    // A body docked at the bottom or top gets the standard margin on that edge unless its height
    // is MATCH_PARENT. The test uses equality, so a combined gravity such as BOTTOM |
    // CENTER_HORIZONTAL takes neither branch.
    if (gravity == Gravity.BOTTOM && themeResId != ViewGroup.LayoutParams.MATCH_PARENT) {
      bodyParams.bottomMargin = (int) r.getDimension(R.dimen.ujet_margin);
    } else if (gravity == Gravity.TOP && themeResId != ViewGroup.LayoutParams.MATCH_PARENT) {
      bodyParams.topMargin = (int) r.getDimension(R.dimen.ujet_margin);
    }

    // Positive flags are copied to the parent, show the exit view and set a top margin that
    // replaces any set above. Zero or negative flags hide the exit view and leave the parent's
    // flags as they were.
    if (flags > 0) {
      parent.dialogFlags = flags;
      bodyParams.topMargin = (int) r.getDimension(R.dimen.ujet_margin);
      container.findViewById(R.id.exit).setVisibility(View.VISIBLE);
    } else {
      container.findViewById(R.id.exit).setVisibility(View.GONE);
    }

    // A layout resource takes precedence over a custom view; with neither, the content container
    // keeps whatever it already holds.
    if (layoutResId != 0) {
      // Inflating with attachToRoot false takes layout params from the container without
      // attaching; the view is added explicitly below, after the old one is removed.
      final View contentView =
          LayoutInflater.from(parent.getActivity()).inflate(layoutResId, contentContainer, false);
      // Replace the previously attached content view, if any
      if (parent.contentView != null && parent.contentContainer != null) {
        parent.contentContainer.removeView(parent.contentView);
      }
      parent.contentView = contentView;
      if (parent.contentContainer != null) {
        parent.contentContainer.addView(contentView);
      }
    } else if (customView != null) {
      final View contentView = customView;
      if (parent.contentView != null && parent.contentContainer != null) {
        parent.contentContainer.removeView(parent.contentView);
      }
      parent.contentView = contentView;
      if (parent.contentContainer != null) {
        parent.contentContainer.addView(contentView);
      }
    }

    // create must run while the parent has an activity, because getActivity() is dereferenced for
    // the window flags below.
    final Dialog dialog = new Dialog(parent.getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Back press cancels only when dismissOnTouch is set; touches outside the dialog never cancel
    // it.
    dialog.setCancelable(dismissOnTouch);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(container);

    final Window window = Preconditions.checkNotNull(dialog.getWindow());
    // If the host activity shows over the lock screen, the window is sized to the display metrics
    // in pixels (on a 1080x2340 display, setLayout(1080, 2340)); otherwise it matches its parent.
    final boolean showWhenLocked =
        (parent.getActivity().getWindow().getAttributes().flags &
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) > 0;
    if (showWhenLocked) {
      final DisplayMetrics dm = DesignUtil.getDisplayMetrics(parent.getActivity());
      window.setLayout(dm.widthPixels, dm.heightPixels);
    } else {
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // A translucent dark system background dims whatever lies behind the full-size window.
    window.setBackgroundDrawableResource(android.R.drawable.screen_background_dark_transparent);
    return dialog;
  }
}
