/*
 * Binds the developer_options_fragment layout: a ComposeView and a ProgressBar under a FrameLayout
 * root. inflate builds the tree and calls bind, which needs both views in the order compose view,
 * then progress bar, and throws a NullPointerException naming the first missing id.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.compose.ui.platform.ComposeView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for developer_options_fragment (developer options list).
 */
public final class DeveloperOptionsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView composeView;

  /**
   * Bound alongside the ComposeView. Whether it is shown is left to the caller, because the
   * binding changes no visibility.
   */
  @NonNull
  public final ProgressBar progressBar;

  private DeveloperOptionsFragmentBinding(@NonNull FrameLayout rootView, @NonNull ComposeView composeView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeveloperOptionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeveloperOptionsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.developer_options_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeveloperOptionsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id has the same name as the one in DebugStringfieldViewerFragmentBinding. Each lookup
      // searches only below its own root, so the two layouts do not clash.
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // Checked only after the ComposeView was found. If both are missing, the message names
      // compose_view.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new DeveloperOptionsFragmentBinding((FrameLayout) rootView, composeView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
