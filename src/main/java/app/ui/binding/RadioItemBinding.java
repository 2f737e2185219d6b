/*
 * Binds a selectable list item that has a radio button, a checked icon, a title and a subtitle
 * under a ConstraintLayout root. inflate creates the tree from one fixed layout resource and
 * optionally attaches it to a parent, and bind then resolves the four children by id. The first
 * child that is absent stops bind with a NullPointerException naming its resource. The container
 * field and getRoot both return the root view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RadioItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkedIcon;

  /**
   * The same object as rootView, because bind stores the root in both fields.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView textView;

  private RadioItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkedIcon,
      @NonNull ConstraintLayout container, @NonNull RadioButton radioButton,
      @NonNull TextView subtitleView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.checkedIcon = checkedIcon;
    this.container = container;
    this.radioButton = radioButton;
    this.subtitleView = subtitleView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * All four children are looked up before the root is cast. A missing child is therefore reported
   * ahead of a wrong root type.
   */
  @NonNull
  public static RadioItemBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id so the error below can name it.
    int id;
    missingId: {
      id = 2131297827;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131297830;
      ImageView checkedIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkedIcon == null) {
        break missingId;
      }

      id = 2131297832;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131297833;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // Only reached once every child is present. If the root is not a ConstraintLayout, this
      // throws ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new RadioItemBinding((ConstraintLayout) rootView, checkedIcon, container, radioButton,
          subtitleView, textView);
    }
    // id holds the lookup that failed. For instance, if only the radio button is absent, the
    // message names the fourth id assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RadioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attaching stays off, so addView below is the only place
    // the root joins parent.
    View root = inflater.inflate(2131493214, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
