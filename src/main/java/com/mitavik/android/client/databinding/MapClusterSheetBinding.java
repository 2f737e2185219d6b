/*
 * Wraps the inflated sheet layout for a map cluster's nearby zones, whose root is a
 * CoordinatorLayout holding a LinearLayout sheet and a RecyclerView list. The inflate methods end
 * in bind, which requires both children and throws a NullPointerException naming the first one it
 * cannot find.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for map_cluster_sheet (the nearby zones sheet of a cluster).
 */
public final class MapClusterSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The LinearLayout registered under cluster_sheet inside the CoordinatorLayout root; it is not
   * the root itself.
   */
  @NonNull
  public final LinearLayout clusterSheet;

  /**
   * Found by searching all of the root's descendants, so it may sit inside clusterSheet or beside
   * it.
   */
  @NonNull
  public final RecyclerView clusterList;

  private MapClusterSheetBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout clusterSheet, @NonNull RecyclerView clusterList) {
    this.rootView = rootView;
    this.clusterSheet = clusterSheet;
    this.clusterList = clusterList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapClusterSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapClusterSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; the root joins parent only through the addView below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.map_cluster_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapClusterSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cluster_sheet;
      LinearLayout clusterSheet = ViewBindings.findChildViewById(rootView, id);
      if (clusterSheet == null) {
        break missingId;
      }

      id = R.id.cluster_list;
      RecyclerView clusterList = ViewBindings.findChildViewById(rootView, id);
      if (clusterList == null) {
        break missingId;
      }

      // The CoordinatorLayout cast happens only once both children are found, so a wrong root type
      // shows up as a ClassCastException at this point.
      return new MapClusterSheetBinding((CoordinatorLayout) rootView, clusterSheet, clusterList);
    }
    // For example, if cluster_list is missing, id is R.id.cluster_list when the block is left, and
    // the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
