/*
 * Binds a page with two RecyclerViews, two buttons, a background view and two text views under a
 * ConstraintLayout root. The inflate overloads build the tree from a fixed layout resource and
 * optionally add it to a parent, then bind. bind looks up all seven children by id, in a fixed
 * order, before building the instance. A missing child ends bind with a NullPointerException that
 * names the resource. No field other than the private rootView refers to the root, so callers
 * reach it through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final View backgroundView;

  /**
   * One of two RecyclerViews in this page. Each list is bound to its own id, so swapping these
   * fields swaps which list a caller drives.
   */
  @NonNull
  public final RecyclerView primaryList;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView topTextView;

  @NonNull
  public final TextView warningTextView;

  private RecyclerPageBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull View backgroundView, @NonNull RecyclerView primaryList,
      @NonNull RecyclerView secondaryList, @NonNull Button secondaryButton,
      @NonNull TextView topTextView, @NonNull TextView warningTextView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backgroundView = backgroundView;
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
    this.secondaryButton = secondaryButton;
    this.topTextView = topTextView;
    this.warningTextView = warningTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout. The cast happens only when the constructor
   * is called, after all seven lookups succeed. A missing child is therefore reported before a
   * wrong root type.
   */
  @NonNull
  public static RecyclerPageBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id so the error below can name it.
    int id;
    missingId: {
      id = 2131296491;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131297067;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = 2131297823;
      RecyclerView primaryList = ViewBindings.findChildViewById(rootView, id);
      if (primaryList == null) {
        break missingId;
      }

      id = 2131297893;
      RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }

      id = 2131298037;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = 2131298099;
      TextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      id = 2131298219;
      TextView warningTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      return new RecyclerPageBinding((ConstraintLayout) rootView, actionButton, backgroundView,
          primaryList, secondaryList, secondaryButton, topTextView, warningTextView);
    }
    // Only reached through a break. id is the last one assigned, so if only the top text view is
    // absent, the message names the sixth id in the sequence.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Same as the overload below with a null parent and attachToParent false, so the root is left
   * detached.
   */
  @NonNull
  public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-based layout params. The
    // branch below then decides on attaching.
    View root = inflater.inflate(2131493215, parent, false);
    // attachToParent true with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a failed lookup throws while the root is already attached.
    return bind(root);
  }
}
