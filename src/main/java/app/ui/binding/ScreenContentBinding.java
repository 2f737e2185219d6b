/*
 * Binds a CoordinatorLayout-rooted layout made of two included sub-layouts. They are found by ids
 * actionHeader and actionBody and wrapped in SessionDetailBinding and ToolbarBinding2. inflate
 * builds the tree from R.layout.inline and passes its root to bind, which checks both ids before
 * constructing.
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

import app.databinding.ToolbarBinding2;

public final class ScreenContentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootLayout;

  /**
   * Wraps the view found under id actionBody.
   */
  @NonNull
  public final ToolbarBinding2 bodyInclude;

  /**
   * Wraps the view found under id actionHeader.
   */
  @NonNull
  public final SessionDetailBinding headerInclude;

  /**
   * Takes the body binding before the header binding, the reverse of the order bind finds them, so
   * the two arguments in the final call must stay paired with their names.
   */
  private ScreenContentBinding(@NonNull CoordinatorLayout rootLayout,
      @NonNull ToolbarBinding2 bodyInclude, @NonNull SessionDetailBinding headerInclude) {
    this.rootLayout = rootLayout;
    this.bodyInclude = bodyInclude;
    this.headerInclude = headerInclude;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ScreenContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new root rather than parent; parent, if
    // non-null, only supplies layout params.
    View root = inflater.inflate(R.layout.inline, parent, false);
    // parent must be non-null here, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenContentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // actionHeader is wrapped before actionBody is looked up, so a missing actionBody is reported
    // only after SessionDetailBinding.bind has already run on the header.
    missingId: {
      id = R.id.actionHeader;
      View actionHeader = ViewBindings.findChildViewById(rootView, id);
      if (actionHeader == null) {
        break missingId;
      }
      SessionDetailBinding binding_headerInclude = SessionDetailBinding.bind(actionHeader);

      id = R.id.actionBody;
      View actionBody = ViewBindings.findChildViewById(rootView, id);
      if (actionBody == null) {
        break missingId;
      }
      ToolbarBinding2 binding_bodyInclude = ToolbarBinding2.bind(actionBody);

      // The root must be a CoordinatorLayout; the cast runs only after both sub-layouts were
      // found.
      return new ScreenContentBinding((CoordinatorLayout) rootView, binding_bodyInclude,
          binding_headerInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
