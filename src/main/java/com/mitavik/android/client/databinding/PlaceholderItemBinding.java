/*
 * Wraps the root of the placeholder_item layout, which has no child views to look up, so
 * construction needs no checks and cannot fail for a missing id.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mitavik.android.client.R;

/**
 * Binding for placeholder_item (the spacer row of a list).
 */
public final class PlaceholderItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private PlaceholderItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceholderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.placeholder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is kept as a plain View with no cast, so any root type in the layout is accepted.
    return new PlaceholderItemBinding(root);
  }
}
