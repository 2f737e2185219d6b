/*
 * Binds a loading screen whose FrameLayout root holds a warning text view, a progress bar, a
 * RecyclerView and a ComposeView. The inflate overloads build the tree from a fixed layout
 * resource and may attach it to a parent. Every path ends in bind, which resolves the four
 * children by id in order and throws a NullPointerException naming the first one that is absent.
 * The root is stored twice, as rootView for getRoot and as containerView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView compose;

  /**
   * The root FrameLayout itself, held under a second name.
   */
  @NonNull
  public final FrameLayout containerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView warningTextView;

  private FrameLoadingBinding(@NonNull FrameLayout rootView, @NonNull ComposeView compose,
      @NonNull FrameLayout containerView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView warningTextView) {
    this.rootView = rootView;
    this.compose = compose;
    this.containerView = containerView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.warningTextView = warningTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The warning text view is resolved first, before the root is cast. A root of the wrong type
   * therefore fails with ClassCastException only when that text view exists.
   */
  @NonNull
  public static FrameLoadingBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id so the error below can name it.
    int id;
    missingId: {
      id = 2131297050;
      TextView warningTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      // From here on, the root must be a FrameLayout.
      FrameLayout containerView = (FrameLayout) rootView;

      id = 2131297840;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131297841;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131298233;
      ComposeView compose = ViewBindings.findChildViewById(rootView, id);
      if (compose == null) {
        break missingId;
      }

      return new FrameLoadingBinding((FrameLayout) rootView, compose, containerView, progressBar,
          recyclerView, warningTextView);
    }
    // The message carries the resource name of the id that failed. For example, if the ComposeView
    // lookup fails, the message names the fourth id assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Equivalent to the overload below with a null parent and no attaching.
   */
  @NonNull
  public static FrameLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attaching happens through addView, so that it
    // happens exactly once and only on request.
    View root = inflater.inflate(2131493219, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
