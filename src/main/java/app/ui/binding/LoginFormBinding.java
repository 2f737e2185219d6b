/*
 * Gives typed access to a ConstraintLayout root holding Material and plain buttons, an image
 * button, a text input with its layout, error and hint texts, and a progress bar. inflate builds
 * the layout and passes the root to bind, which finds eight children by id in a fixed order and
 * fills container with the root itself. The first child not found ends the search and is named in
 * the thrown exception, so one call reports at most one missing id even if several are absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class LoginFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * Same object as rootView, so getRoot and container are interchangeable.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageButton iconButton;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final ProgressBar progress;

  /**
   * Arguments follow bind's lookup order, with container and inputLayout last because bind obtains
   * them last.
   */
  private LoginFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull Button deleteButton,
      @NonNull ImageButton iconButton, @NonNull TextInputEditText input,
      @NonNull TextView errorText, @NonNull TextView hintText, @NonNull ProgressBar progress,
      @NonNull ConstraintLayout container, @NonNull TextInputLayout inputLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.container = container;
    this.deleteButton = deleteButton;
    this.errorText = errorText;
    this.hintText = hintText;
    this.iconButton = iconButton;
    this.input = input;
    this.inputLayout = inputLayout;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFormBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent, so the inflater has no parent to build the root's
    // layout params from and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493025, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginFormBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = 2131296707;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131296786;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = 2131297268;
      ImageButton iconButton = ViewBindings.findChildViewById(rootView, id);
      if (iconButton == null) {
        break missingId;
      }

      id = 2131297269;
      TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = 2131297270;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // Lookups stop at the first absent child: if both hintText and progress are missing, only
      // hintText's id reaches the message.
      id = 2131297271;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131297272;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root cast follows seven successful lookups and precedes the last, so a
      // non-ConstraintLayout root shows up as ClassCastException only when the first seven
      // children exist.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = 2131298291;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      return new LoginFormBinding(container, actionButton, deleteButton, iconButton, input,
          errorText, hintText, progress, container, inputLayout);
    }
    // getResourceName turns the stored int into its package:type/entry name, and itself throws
    // Resources.NotFoundException if the id is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
