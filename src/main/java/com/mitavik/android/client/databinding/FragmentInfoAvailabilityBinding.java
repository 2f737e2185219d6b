/*
 * Binds the fragment_info_availability layout: a FrameLayout root holding a nested availability
 * panel and a progress bar. bind finds the panel's root by R.id.panel and hands it to
 * InfoAvailabilityPanelBinding.bind, then finds the progress bar. The result exposes the panel's
 * own binding rather than its raw view.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for fragment_info_availability (availability info).
 */
public final class FragmentInfoAvailabilityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final InfoAvailabilityPanelBinding panel;

  @NonNull
  public final ProgressBar progress;

  private FragmentInfoAvailabilityBinding(@NonNull FrameLayout rootView, @NonNull InfoAvailabilityPanelBinding panel, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.panel = panel;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoAvailabilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoAvailabilityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; addView below attaches it when
    // asked.
    View root = inflater.inflate(R.layout.fragment_info_availability, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoAvailabilityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.panel;
      View panelRoot = ViewBindings.findChildViewById(rootView, id);
      if (panelRoot == null) {
        break missingId;
      }
      // The nested bind runs before progress is looked up, so it has already run on the panel by
      // the time a missing progress view makes this method throw.
      InfoAvailabilityPanelBinding panel = InfoAvailabilityPanelBinding.bind(panelRoot);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new FragmentInfoAvailabilityBinding((FrameLayout) rootView, panel, progress);
    }
    // id names R.id.panel or R.id.progress, whichever lookup came back null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
