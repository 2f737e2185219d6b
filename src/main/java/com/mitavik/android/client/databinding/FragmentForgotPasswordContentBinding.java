/*
 * Binds the forgot password screen's FrameLayout root and the form nested inside it. bind locates
 * the form's root by R.id.form_binding and delegates to ForgotPasswordFormBinding.bind, so callers
 * reach the email field and submit button through formBinding.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.R;

/**
 * Binding for fragment_forgot_password_content (legacy forgot password screen).
 */
public final class FragmentForgotPasswordContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ForgotPasswordFormBinding formBinding;

  private FragmentForgotPasswordContentBinding(@NonNull FrameLayout rootView, @NonNull ForgotPasswordFormBinding formBinding) {
    this.rootView = rootView;
    this.formBinding = formBinding;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_forgot_password_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.form_binding;
      // Found as a plain View because only the nested binding needs its concrete type.
      View formBinding = ViewBindings.findChildViewById(rootView, id);
      if (formBinding == null) {
        break missingId;
      }
      // The nested bind casts the form root to LinearLayout and checks its own three children, so
      // a missing email_field throws from there with that id's name, not with form_binding.
      return new FragmentForgotPasswordContentBinding((FrameLayout) rootView, ForgotPasswordFormBinding.bind(formBinding));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
