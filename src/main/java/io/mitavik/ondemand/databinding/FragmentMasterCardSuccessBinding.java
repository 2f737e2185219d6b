/*
 * Turns the success layout into a typed holder. The inflate methods build the view tree without
 * attaching it, add it to the parent only on request, and pass the root to bind. bind looks up the
 * one required child by ID and throws at once if it is missing, so a holder that exists always has
 * both its views. Callers then use the root FrameLayout and the SonicView without looking them up
 * again.
 */
package io.mitavik.ondemand.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.android.client.R;
import com.sylatix.sonic.widget.SonicView;

/** Binding for fragment_master_card_success (MasterCardSuccessFragment): the SonicView the cue's animation plays on. */
public final class FragmentMasterCardSuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SonicView animationLayout;

  private FragmentMasterCardSuccessBinding(@NonNull FrameLayout rootView, @NonNull SonicView animationLayout) {
    this.rootView = rootView;
    this.animationLayout = animationLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMasterCardSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMasterCardSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand. The parent, when given,
    // still supplies layout params for the root. Passing attachToParent as true requires a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_master_card_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMasterCardSuccessBinding bind(@NonNull View rootView) {
    int id = R.id.animation_layout;
    // findChildViewById searches below rootView, not rootView itself, so the SonicView must be a
    // descendant of the root FrameLayout.
    SonicView animationLayout = ViewBindings.findChildViewById(rootView, id);
    if (animationLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      // The exception text holds the full resource name of the ID that was not found, so a layout
      // and binding mismatch shows up by name rather than by number.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast assumes the layout root is a FrameLayout. Binding any other root throws
    // ClassCastException here.
    return new FragmentMasterCardSuccessBinding((FrameLayout) rootView, animationLayout);
  }
}
