/*
 * Binds the promotion_row layout: a FrameLayout root with one TextView and one CheckBox. Both
 * inflate overloads end in bind, which finds text_view and then check_box and throws, naming
 * whichever is absent first.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for promotion_row (selectable promotion row).
 */
public final class PromotionRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textView;

  /**
   * Only the CheckBox reference is held; its checked state and listener are not set here.
   */
  @NonNull
  public final CheckBox checkBox;

  private PromotionRowBinding(@NonNull FrameLayout rootView, @NonNull TextView textView, @NonNull CheckBox checkBox) {
    this.rootView = rootView;
    this.textView = textView;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the row is added to parent here, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.promotion_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.check_box;
      // If text_view was found but check_box was not, the break below leaves id at check_box and
      // the message names it.
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; binding a row whose root is another type throws
      // ClassCastException.
      return new PromotionRowBinding((FrameLayout) rootView, textView, checkBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
