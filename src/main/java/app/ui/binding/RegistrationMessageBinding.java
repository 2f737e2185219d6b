/*
 * Binds the reg_msg layout's message view, list and registration form to typed fields on a
 * ConstraintLayout root. Both inflate overloads end in bind. bind looks the three children up by
 * id and throws on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.android.client.views.RegistrationView;

import io.mitavik.ui.view.message.MessageCompoundView;

/**
 * ViewBinding for registration screen with message display and registration form.
 */
public final class RegistrationMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MessageCompoundView messageView;

  /**
   * Filled from the rv_container id, so the layout must keep that id even though the field name
   * differs.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RegistrationView registrationView;

  private RegistrationMessageBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull MessageCompoundView messageView,
      @NonNull RecyclerView recyclerView,
      @NonNull RegistrationView registrationView) {
    this.rootView = rootView;
    this.messageView = messageView;
    this.recyclerView = recyclerView;
    this.registrationView = registrationView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no parent to build layout params from, and nothing is
   * attached.
   */
  @NonNull
  public static RegistrationMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflated view, not parent, is returned. When attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.reg_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationMessageBinding bind(@NonNull View rootView) {
    // The lookup order message_view, rv_container, registration_view decides which id is reported
    // when more than one is absent.
    int id;
    missingId: {
      id = R.id.message_view;
      MessageCompoundView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.rv_container;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.registration_view;
      RegistrationView registrationView = ViewBindings.findChildViewById(rootView, id);
      if (registrationView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new RegistrationMessageBinding((ConstraintLayout) rootView, messageView, recyclerView,
          registrationView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
