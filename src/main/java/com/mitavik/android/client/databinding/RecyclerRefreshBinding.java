/*
 * Binds the recycler_refresh layout: a FrameLayout root with an empty-text label, a
 * SwipeRefreshLayout, the active RecyclerView, an included empty-state block and a progress bar.
 * bind looks them up in that order. The empty-state view is handed to
 * SessionEmptyStateBinding.bind before progress_bar is searched, so a fault inside the empty state
 * is reported before a missing progress bar.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.android.client.R;

/**
 * Binding for recycler_refresh (My parking active tab).
 */
public final class RecyclerRefreshBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyText;

  /**
   * No refresh listener is set on this view in this class.
   */
  @NonNull
  public final SwipeRefreshLayout activeSessionSwipeRefreshLayout;

  @NonNull
  public final RecyclerView activeRecycler;

  /**
   * A nested binding whose root is the empty_state view; its own children are reached through it.
   */
  @NonNull
  public final SessionEmptyStateBinding emptyState;

  @NonNull
  public final ProgressBar progressBar;

  private RecyclerRefreshBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyText, @NonNull SwipeRefreshLayout activeSessionSwipeRefreshLayout, @NonNull RecyclerView activeRecycler, @NonNull SessionEmptyStateBinding emptyState, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.activeSessionSwipeRefreshLayout = activeSessionSwipeRefreshLayout;
    this.activeRecycler = activeRecycler;
    this.emptyState = emptyState;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerRefreshBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView does it afterwards on request. The result always binds the
    // inflated root, and a null parent with attachToParent true fails.
    View root = inflater.inflate(R.layout.recycler_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerRefreshBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.active_session_swipe_refresh_layout;
      SwipeRefreshLayout activeSessionSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (activeSessionSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.active_recycler;
      RecyclerView activeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (activeRecycler == null) {
        break missingId;
      }

      id = R.id.empty_state;
      // Fetched as a plain View because only the nested bind needs it, so no type cast happens for
      // this id.
      View emptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }
      // If this nested bind fails it throws its own error, and progress_bar is never checked in
      // that case.
      SessionEmptyStateBinding emptyState = SessionEmptyStateBinding.bind(emptyStateView);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new RecyclerRefreshBinding((FrameLayout) rootView, emptyText, activeSessionSwipeRefreshLayout, activeRecycler, emptyState, progressBar);
    }
    // For example, when empty_state is present and binds but progress_bar is absent, id equals
    // R.id.progress_bar here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
