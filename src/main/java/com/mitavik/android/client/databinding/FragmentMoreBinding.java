/*
 * Holds the views of the fragment_more layout under a LinearLayout root: a text view for the email
 * verification alert, the app's RegistrationView and a RecyclerView for the menu. Both inflate
 * forms end in bind. bind checks the three children in order and either builds the binding or
 * throws a NullPointerException naming the first absent id.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.android.client.R;
import com.mitavik.android.client.views.RegistrationView;

/**
 * Binding for fragment_more (the More menu).
 */
public final class FragmentMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emailVerifyAlert;

  @NonNull
  public final RegistrationView registrationView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView emailVerifyAlert, @NonNull RegistrationView registrationView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emailVerifyAlert = emailVerifyAlert;
    this.registrationView = registrationView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    int id;
    // The order is email_verify_alert, registration_view, recycler_view. With the alert present
    // and the other two absent, the break happens after the second lookup and the message names
    // registration_view.
    missingId: {
      id = R.id.email_verify_alert;
      TextView emailVerifyAlert = ViewBindings.findChildViewById(rootView, id);
      if (emailVerifyAlert == null) {
        break missingId;
      }

      id = R.id.registration_view;
      // findChildViewById is generic in its return type, so the found view is cast to
      // RegistrationView on assignment, and a view of another class under this id throws
      // ClassCastException.
      RegistrationView registrationView = ViewBindings.findChildViewById(rootView, id);
      if (registrationView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentMoreBinding((LinearLayout) rootView, emailVerifyAlert, registrationView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
