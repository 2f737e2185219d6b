/*
 * Binds a screen with a search bar, a RecyclerView of results, and loading and status views,
 * exposing each as a typed field. inflate builds the tree from R.layout.seen_screen and passes its
 * root to bind. bind looks up all seven ids before constructing, so a returned object never holds
 * a null field. A missing id raises a NullPointerException whose message names the resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.mitavik.ui.view.ParkSearchBarV2View;

public final class ParkSearchResultsBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable only through getRoot; it is the view bind received.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout loadingIndicator;

  @NonNull
  public final TextView primaryMessage;

  @NonNull
  public final TextView secondaryMessage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ParkSearchBarV2View searchBar;

  @NonNull
  public final RecyclerView searchList;

  @NonNull
  public final LinearLayout statusContainer;

  /**
   * Private, so callers must go through bind. Arguments follow the field order, while bind finds
   * them in a different order, so the final call must keep each name in its slot; primaryMessage
   * and secondaryMessage share TextView and could be swapped unnoticed.
   */
  private ParkSearchResultsBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull LinearLayout loadingIndicator, @NonNull TextView primaryMessage,
      @NonNull TextView secondaryMessage, @NonNull ProgressBar progressBar,
      @NonNull ParkSearchBarV2View searchBar, @NonNull RecyclerView searchList,
      @NonNull LinearLayout statusContainer) {
    this.rootLayout = rootLayout;
    this.loadingIndicator = loadingIndicator;
    this.primaryMessage = primaryMessage;
    this.secondaryMessage = secondaryMessage;
    this.progressBar = progressBar;
    this.searchBar = searchBar;
    this.searchList = searchList;
    this.statusContainer = statusContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ParkSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params only. attachToRoot false makes inflate return the
    // new root, which bind requires.
    View root = inflater.inflate(R.layout.seen_screen, parent, false);
    // parent must be non-null on this branch, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkSearchResultsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // searchBar is checked first and the rest follow field order. The first null breaks to the
    // throw, so the error names the first missing view in this sequence.
    missingId: {
      id = R.id.searchBar;
      ParkSearchBarV2View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      LinearLayout loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.primaryMessage;
      TextView primaryMessage = ViewBindings.findChildViewById(rootView, id);
      if (primaryMessage == null) {
        break missingId;
      }

      id = R.id.secondaryMessage;
      TextView secondaryMessage = ViewBindings.findChildViewById(rootView, id);
      if (secondaryMessage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchList;
      RecyclerView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.statusContainer;
      LinearLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout; the cast runs only after every lookup has
      // passed.
      return new ParkSearchResultsBinding((ConstraintLayout) rootView, loadingIndicator,
          primaryMessage, secondaryMessage, progressBar, searchBar, searchList, statusContainer);
    }
    // Reached only through a break, with id set to the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
