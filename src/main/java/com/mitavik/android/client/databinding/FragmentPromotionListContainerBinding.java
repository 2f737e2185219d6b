/*
 * Provides typed fields for fragment_promotion_list_container: a FrameLayout root, a RecyclerView,
 * a button and a progress bar. bind searches below the root for item_list, action_fab and
 * loading_bar in that order. It creates the binding only when all three exist; otherwise it throws
 * a NullPointerException naming the first missing id. Both inflate overloads reach bind with the
 * layout's root.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for fragment_promotion_list_container (promotion list).
 */
public final class FragmentPromotionListContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView itemList;

  /**
   * Typed as Button, so the view behind action_fab must be a Button or a subclass; any other type
   * fails in bind with ClassCastException.
   */
  @NonNull
  public final Button actionFab;

  @NonNull
  public final ProgressBar loadingBar;

  private FragmentPromotionListContainerBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView itemList, @NonNull Button actionFab, @NonNull ProgressBar loadingBar) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.actionFab = actionFab;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromotionListContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromotionListContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets this layout's root; any attaching is done by addView below.
    View root = inflater.inflate(R.layout.fragment_promotion_list_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromotionListContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.action_fab;
      Button actionFab = ViewBindings.findChildViewById(rootView, id);
      if (actionFab == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      return new FragmentPromotionListContainerBinding((FrameLayout) rootView, itemList, actionFab, loadingBar);
    }
    // The lookups left id at the id that was not found, and getResourceName renders it as
    // package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
