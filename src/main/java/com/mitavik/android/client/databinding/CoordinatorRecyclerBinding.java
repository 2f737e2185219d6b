/*
 * Binds the coordinator_recycler layout: a list, an empty-state text and a button under a
 * FrameLayout root. inflate builds the tree and passes it to bind, which needs all three views and
 * throws a NullPointerException naming the first missing id.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for coordinator_recycler (BMW ConnectedDrive vehicles).
 */
public final class CoordinatorRecyclerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Only the view is exposed. Adapter and layout manager are left for the caller to set.
   */
  @NonNull
  public final RecyclerView list;

  /**
   * Kept apart from the list so the caller can switch between the two. The binding itself changes
   * no visibility.
   */
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final Button button;

  private CoordinatorRecyclerBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView list, @NonNull TextView emptyText, @NonNull Button button) {
    this.rootView = rootView;
    this.list = list;
    this.emptyText = emptyText;
    this.button = button;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatorRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoordinatorRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.coordinator_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatorRecyclerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The id is the plain name button, so only the first match found below the root is bound. A
      // second view with that id would be ignored.
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed, in the order list, empty_text, button.
      return new CoordinatorRecyclerBinding((FrameLayout) rootView, list, emptyText, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
