/*
 * Binds the number_pickers layout: three text labels and two NumberPicker widgets under a
 * FrameLayout root. bind fetches label1, label2, label3, picker_primary and picker_secondary in
 * that order and constructs the binding only once all five resolve. The constructor is private, so
 * bind, called directly or through inflate, is the only way to get an instance.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for number_pickers (parking time picker dialog).
 */
public final class NumberPickersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  /**
   * Only the widget reference; nothing here sets value ranges, wrapping or listeners.
   */
  @NonNull
  public final NumberPicker pickerPrimary;

  @NonNull
  public final NumberPicker pickerSecondary;

  private NumberPickersBinding(@NonNull FrameLayout rootView, @NonNull TextView label1, @NonNull TextView label2, @NonNull TextView label3, @NonNull NumberPicker pickerPrimary, @NonNull NumberPicker pickerSecondary) {
    this.rootView = rootView;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.pickerPrimary = pickerPrimary;
    this.pickerSecondary = pickerSecondary;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberPickersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberPickersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflation, never by the inflater, so bind always receives
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.number_pickers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberPickersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.picker_primary;
      // A view under picker_primary that is not a NumberPicker fails with ClassCastException at
      // this assignment, not with the missing-view error.
      NumberPicker pickerPrimary = ViewBindings.findChildViewById(rootView, id);
      if (pickerPrimary == null) {
        break missingId;
      }

      id = R.id.picker_secondary;
      NumberPicker pickerSecondary = ViewBindings.findChildViewById(rootView, id);
      if (pickerSecondary == null) {
        break missingId;
      }

      return new NumberPickersBinding((FrameLayout) rootView, label1, label2, label3, pickerPrimary, pickerSecondary);
    }
    // id still holds the value set just before the failing lookup, so the message names the first
    // missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
