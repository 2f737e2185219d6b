/*
 * Wraps a list screen made of a floating action button, a progress bar and a RecyclerView under a
 * ConstraintLayout root. The inflate methods build the view tree from one fixed layout resource
 * and optionally attach it to a parent. Both then pass it to bind, which finds each required child
 * by id and fails with a named error if one is absent. Callers reach the views through the public
 * final fields and the root through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * The same object as rootView, because bind stores the root in both fields.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private FabListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addButton, @NonNull ProgressBar loadingIndicator,
      @NonNull ConstraintLayout mainLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.loadingIndicator = loadingIndicator;
    this.mainLayout = mainLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FabListBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id so the error below can name it.
    int id;
    missingId: {
      id = 2131296476;
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = 2131296487;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // The root is cast here only after the button and progress bar are found, so a root of
      // another type with those children present throws ClassCastException at this point.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = 2131297052;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FabListBinding((ConstraintLayout) rootView, addButton, loadingIndicator,
          mainLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Calls the overload below with no parent, so the root gets no parent layout params and is not
   * attached anywhere.
   */
  @NonNull
  public static FabListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FabListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params. Passing false defers
    // attaching to addView below, which runs only when asked.
    View root = inflater.inflate(2131493045, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a layout that lacks a required child throws even though the
    // root is already in the parent.
    return bind(root);
  }
}
