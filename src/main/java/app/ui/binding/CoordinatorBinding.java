/*
 * Wraps a CoordinatorLayout root whose one required child is itself bound by FormInputBinding, so
 * a caller gets the outer layout and the form's typed fields through one object. inflate creates
 * the tree and delegates to bind, which casts the root, finds the form child and binds it in turn.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CoordinatorBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * A nested binding rather than a View; its getRoot returns the child found by id, not this root.
   */
  @NonNull
  public final FormInputBinding formBinding;

  private CoordinatorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull FormInputBinding formBinding) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.formBinding = formBinding;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoordinatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493022, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatorBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a CoordinatorLayout fails with
      // ClassCastException before a missing child could be reported.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = 2131297793;
      View formBinding = ViewBindings.findChildViewById(rootView, id);
      if (formBinding == null) {
        break missingId;
      }
      // A failure inside the nested bind throws from FormInputBinding with that layout's missing
      // id, not through the label here; the child must also be a ConstraintLayout.
      FormInputBinding binding_formBinding = FormInputBinding.bind(formBinding);

      // rootView and coordinator receive the same object.
      return new CoordinatorBinding(coordinator, coordinator, binding_formBinding
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
