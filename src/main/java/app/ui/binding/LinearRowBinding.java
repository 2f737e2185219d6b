/*
 * Binds a vertical-style row held in a LinearLayout root with four text views: a subtitle, a main
 * text, a value and a warning. inflate builds the tree from a fixed layout resource, optionally
 * adds it to a parent, and passes it to bind. bind casts the root, then finds each text view by id
 * in order and throws with the failing id's resource name if any is absent. contentLayout and
 * getRoot both return the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinearRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, because bind stores the root in both fields.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView valueTextView;

  @NonNull
  public final TextView warningTextView;

  private LinearRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull TextView subtitleView, @NonNull TextView textView, @NonNull TextView valueTextView,
      @NonNull TextView warningTextView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.subtitleView = subtitleView;
    this.textView = textView;
    this.valueTextView = valueTextView;
    this.warningTextView = warningTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearRowBinding bind(@NonNull View rootView) {
    // Unlike in the blocks below, this cast runs before any lookup. A root that is not a
    // LinearLayout throws ClassCastException even when every child exists.
    LinearLayout contentLayout = (LinearLayout) rootView;

    // A missing child leaves the block with its id so the error below can name it.
    int id;
    missingId: {
      id = 2131297922;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131297924;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131297925;
      TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      id = 2131297927;
      TextView warningTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      return new LinearRowBinding((LinearLayout) rootView, contentLayout, subtitleView, textView,
          valueTextView, warningTextView);
    }
    // This line is reached only by a break. For example, if the value text view is absent, id
    // still holds the third id assigned, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LinearRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params without attaching, so the view is added at most
    // once, by the branch below.
    View root = inflater.inflate(2131493043, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout missing a required child makes bind throw, after any addView has already taken
    // place.
    return bind(root);
  }
}
