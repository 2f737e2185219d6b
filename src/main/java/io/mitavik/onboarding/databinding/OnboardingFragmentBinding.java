/*
 * Binds the onboarding screen's layout: a focus view, the page pager, the tab row and the continue
 * button become typed fields. inflate builds the layout and then calls bind. bind finds the four
 * views in the order focus view, pager, tabs, button and throws with the first missing view's
 * resource name, so every field of a returned binding is set.
 */
package io.mitavik.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding of onboarding_fragment: the onboarding pager, its page dots and the continue button.
 */
public final class OnboardingFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so any view type with the focus_view id satisfies the lookup.
   */
  @NonNull
  public final View focusView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Button continueButton;

  private OnboardingFragmentBinding(@NonNull LinearLayout rootView, @NonNull View focusView, @NonNull ViewPager2 viewPager, @NonNull TabLayout tabLayout, @NonNull Button continueButton) {
    this.rootView = rootView;
    this.focusView = focusView;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the XML root are not applied. The caller must give
    // the root layout params if it adds the root somewhere later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.mitavik.android.client.R.layout.onboarding_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that was not found.
    // For example, a layout without tab_layout throws naming tab_layout, and continue_button is
    // never checked.
    missingId: {
      id = com.mitavik.android.client.R.id.focus_view;
      View focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      id = com.mitavik.android.client.R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = com.mitavik.android.client.R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = com.mitavik.android.client.R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      return new OnboardingFragmentBinding((LinearLayout) rootView, focusView, viewPager, tabLayout, continueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
