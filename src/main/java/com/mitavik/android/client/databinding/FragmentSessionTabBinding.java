/*
 * Maps fragment_session_tab to typed fields: a FrameLayout root, a text view, a
 * SwipeRefreshLayout, a RecyclerView, a nested SessionEmptyStateBinding and a progress bar. bind
 * finds each id below the root in a fixed order. It hands the state_layout view to
 * SessionEmptyStateBinding.bind before looking for progress_bar. The instance is built only when
 * every lookup succeeds, and the first missing id ends in a NullPointerException that names it.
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
 * Binding for fragment_session_tab (My parking upcoming and history tabs).
 */
public final class FragmentSessionTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final SwipeRefreshLayout sessionSwipeRefreshLayout;

  /**
   * Found by its own id anywhere below the root, not through sessionSwipeRefreshLayout, so the
   * lookup works however the two are nested.
   */
  @NonNull
  public final RecyclerView sessionRecycler;

  @NonNull
  public final SessionEmptyStateBinding stateLayout;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentSessionTabBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyText, @NonNull SwipeRefreshLayout sessionSwipeRefreshLayout, @NonNull RecyclerView sessionRecycler, @NonNull SessionEmptyStateBinding stateLayout, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.sessionSwipeRefreshLayout = sessionSwipeRefreshLayout;
    this.sessionRecycler = sessionRecycler;
    this.stateLayout = stateLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSessionTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSessionTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root. A parent only lends layout params,
    // and addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_session_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSessionTabBinding bind(@NonNull View rootView) {
    int id;
    // For example, if empty_text and progress_bar are both absent, only empty_text is reported,
    // because the break comes at the first lookup.
    missingId: {
      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.session_swipe_refresh_layout;
      SwipeRefreshLayout sessionSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (sessionSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.session_recycler;
      RecyclerView sessionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (sessionRecycler == null) {
        break missingId;
      }

      id = R.id.state_layout;
      View stateLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (stateLayoutView == null) {
        break missingId;
      }
      // Runs before progress_bar is searched, so an exception from the nested bind leaves this
      // method first and bypasses the missing-id message below.
      SessionEmptyStateBinding stateLayout = SessionEmptyStateBinding.bind(stateLayoutView);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new FragmentSessionTabBinding((FrameLayout) rootView, emptyText, sessionSwipeRefreshLayout, sessionRecycler, stateLayout, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
