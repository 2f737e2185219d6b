/*
 * Binds a ConstraintLayout root to two TextViews and one ImageView found beneath it. The only
 * inflate method inflates the layout resource and passes the root to bind, which checks the three
 * children in order and throws on the first missing one. Callers holding an already inflated view
 * can call bind themselves.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardItemBinding implements ViewBinding {
  /**
   * Reached only through getRoot, which returns it with its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewB;

  @NonNull
  public final TextView textViewC;

  @NonNull
  public final ImageView imageViewD;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private CardItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textViewB,
      @NonNull TextView textViewC, @NonNull ImageView imageViewD) {
    this.rootView = rootView;
    this.textViewB = textViewB;
    this.textViewC = textViewC;
    this.imageViewD = imageViewD;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and then added by hand, so bind receives the layout
    // root; a true flag with a null parent fails at addView.
    View root = inflater.inflate(2131493086, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.textView_b;
      TextView textViewB = ViewBindings.findChildViewById(rootView, id);
      if (textViewB == null) {
        break missingId;
      }

      id = R.id.textView_c;
      TextView textViewC = ViewBindings.findChildViewById(rootView, id);
      if (textViewC == null) {
        break missingId;
      }

      // The order of these checks decides which ID is reported when several are missing: with
      // textView_c and imageView_d both absent, only textView_c is named.
      id = R.id.imageView_d;
      ImageView imageViewD = ViewBindings.findChildViewById(rootView, id);
      if (imageViewD == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new CardItemBinding((ConstraintLayout) rootView, textViewB, textViewC, imageViewD);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
