/*
 * Holds the session_titled_list layout and its single RecyclerView. inflate creates the layout,
 * and bind finds the list among the root's children or throws with the missing id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Binds session_titled_list: the reservation card's redemption instructions list. */
public final class TitledListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView redeemInstructionsListview;

  private TitledListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView redeemInstructionsListview) {
    this.rootView = rootView;
    this.redeemInstructionsListview = redeemInstructionsListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitledListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens through addView when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.session_titled_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitledListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.redeemInstructionsListview;
      RecyclerView redeemInstructionsListview = ViewBindings.findChildViewById(rootView, id);
      if (redeemInstructionsListview == null) {
        break missingId;
      }
      // Reached only when the lookup succeeded; a failure breaks to the throw below with id still
      // set to the missing view's id.
      return new TitledListBinding((LinearLayout) rootView, redeemInstructionsListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
