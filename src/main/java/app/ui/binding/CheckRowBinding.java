/*
 * Holds typed references to a row view tree with a check box, an image, a text view and a
 * separator view inside a FrameLayout, all under a ConstraintLayout root. The static bind method
 * looks up each child by id below a given root, casts the root, and passes every view to the
 * private constructor. Because the constructor is private, instances come only from bind, which
 * throws instead of returning a binding with a null field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CheckRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  /**
   * The same object as rootView, because bind stores the root in both fields.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout separatorContainer;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView textView;

  private CheckRowBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView imageView,
      @NonNull FrameLayout separatorContainer, @NonNull View separatorView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.separatorContainer = separatorContainer;
    this.separatorView = separatorView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout. Lookups run in a fixed order, and the first
   * child that is absent ends the search, so later ids are never checked.
   */
  @NonNull
  public static CheckRowBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id so the error below can name it.
    int id;
    missingId: {
      id = 2131296767;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // This cast runs only after the check box is found. With a wrong root type, a missing check
      // box gives the NullPointerException below, and a present one gives a ClassCastException
      // here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131297752;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131297753;
      FrameLayout separatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (separatorContainer == null) {
        break missingId;
      }

      id = 2131297754;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = 2131297755;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new CheckRowBinding((ConstraintLayout) rootView, checkBox, contentLayout, imageView,
          separatorContainer, separatorView, textView);
    }
    // This line is reached only through a break. At that point id holds the last id tried, so if
    // the image view lookup fails, the message names that second resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
