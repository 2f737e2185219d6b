/*
 * Binds the payments_fragment layout, which mixes a Compose host with classic views under a
 * FrameLayout: a ComposeView, a disclaimer text, a RecyclerView list and a progress bar. inflate
 * builds the layout and passes its root to bind. bind resolves the four ids in order and throws on
 * the first one that is absent.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for payments_fragment (payment methods list).
 */
public final class PaymentsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Only the reference is kept here; no Compose content is set in this class.
   */
  @NonNull
  public final ComposeView composeHost;

  @NonNull
  public final TextView disclaimerText;

  /**
   * No adapter is attached to the list in this class.
   */
  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final ProgressBar progressBar;

  private PaymentsFragmentBinding(@NonNull FrameLayout rootView, @NonNull ComposeView composeHost, @NonNull TextView disclaimerText, @NonNull RecyclerView itemList, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.composeHost = composeHost;
    this.disclaimerText = disclaimerText;
    this.itemList = itemList;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only. Attaching is a separate step, so bind gets the new
    // FrameLayout root.
    View root = inflater.inflate(R.layout.payments_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.compose_host;
      ComposeView composeHost = ViewBindings.findChildViewById(rootView, id);
      if (composeHost == null) {
        break missingId;
      }

      id = R.id.disclaimer_text;
      TextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerText == null) {
        break missingId;
      }

      id = R.id.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Every lookup above has succeeded by this point. The cast requires the root to be a
      // FrameLayout.
      return new PaymentsFragmentBinding((FrameLayout) rootView, composeHost, disclaimerText, itemList, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name. For example, a layout without
    // progress_bar fails after the other three ids resolve, and the message names progress_bar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
