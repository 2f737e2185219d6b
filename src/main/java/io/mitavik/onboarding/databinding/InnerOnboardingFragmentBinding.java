/*
 * Binds one onboarding page's layout, turning its image and its title and description texts into
 * typed fields. A binding is made either through inflate, which builds the layout, or directly
 * through bind with an existing root. bind checks the image, title and description in that order
 * and throws naming the first one missing, so a binding only exists when all three are present.
 */
package io.mitavik.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding of inner_onboarding_fragment: one onboarding page (image, title, description).
 */
public final class InnerOnboardingFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView keyImageview;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDescription;

  private InnerOnboardingFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView keyImageview, @NonNull TextView tvTitle, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.keyImageview = keyImageview;
    this.tvTitle = tvTitle;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InnerOnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InnerOnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the root's XML layout params. The root is
    // then added only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(com.mitavik.android.client.R.layout.inner_onboarding_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InnerOnboardingFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.mitavik.android.client.R.id.key_imageview;
      // findChildViewById searches the views under rootView, not rootView itself, so a root that
      // carries this id does not count.
      ImageView keyImageview = ViewBindings.findChildViewById(rootView, id);
      if (keyImageview == null) {
        break missingId;
      }

      id = com.mitavik.android.client.R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = com.mitavik.android.client.R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, the layout's root type, or this cast throws.
      return new InnerOnboardingFragmentBinding((LinearLayout) rootView, keyImageview, tvTitle, tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
