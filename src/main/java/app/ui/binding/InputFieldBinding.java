/*
 * Turns the layout_input_field layout into typed references for a title, a tag, an error icon and
 * two auto-complete inputs with their TextInputLayout wrappers. inflate creates the tree and
 * passes it to bind. bind looks up each child id in order and exits at the first absent one to
 * report it by name. The root is exposed twice, through getRoot and as firstItemNext.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

public final class InputFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView customMiniTextInputTitle;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final AutoCompleteTextView firstAutoTextSource;

  @NonNull
  public final ConstraintLayout firstItemNext;

  @NonNull
  public final TextInputLayout firstItemNextLayout;

  @NonNull
  public final TextView miniTag;

  @NonNull
  public final AutoCompleteTextView secondAutoTextSource;

  @NonNull
  public final TextInputLayout secondAutoTextSourceLayout;

  /**
   * Private; bind is the only caller and passes the same ConstraintLayout as both rootView and
   * firstItemNext.
   */
  private InputFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView customMiniTextInputTitle, @NonNull ImageView errorIcon,
      @NonNull AutoCompleteTextView firstAutoTextSource,
      @NonNull ConstraintLayout firstItemNext,
      @NonNull TextInputLayout firstItemNextLayout,
      @NonNull TextView miniTag,
      @NonNull AutoCompleteTextView secondAutoTextSource,
      @NonNull TextInputLayout secondAutoTextSourceLayout) {
    this.rootView = rootView;
    this.customMiniTextInputTitle = customMiniTextInputTitle;
    this.errorIcon = errorIcon;
    this.firstAutoTextSource = firstAutoTextSource;
    this.firstItemNext = firstItemNext;
    this.firstItemNextLayout = firstItemNextLayout;
    this.miniTag = miniTag;
    this.secondAutoTextSource = secondAutoTextSource;
    this.secondAutoTextSourceLayout = secondAutoTextSourceLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFieldBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.customMiniTextInputTitle;
      TextView customMiniTextInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (customMiniTextInputTitle == null) {
        break missingId;
      }

      id = R.id.errorIcon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.firstAutoTextSource;
      // The generic lookup result is cast to AutoCompleteTextView on assignment, so a different
      // view class under this id throws ClassCastException rather than reaching the missing-id
      // report.
      AutoCompleteTextView firstAutoTextSource = ViewBindings.findChildViewById(rootView, id);
      if (firstAutoTextSource == null) {
        break missingId;
      }

      // firstItemNext is the root itself, not a child, since findChildViewById only searches
      // beneath rootView. This cast runs after three successful lookups, so a root of another
      // class throws ClassCastException here, not the missing-id error.
      ConstraintLayout firstItemNext = (ConstraintLayout) rootView;

      id = R.id.firstItemNextLayout;
      TextInputLayout firstItemNextLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstItemNextLayout == null) {
        break missingId;
      }

      id = R.id.miniTag;
      TextView miniTag = ViewBindings.findChildViewById(rootView, id);
      if (miniTag == null) {
        break missingId;
      }

      id = R.id.secondAutoTextSource;
      AutoCompleteTextView secondAutoTextSource = ViewBindings.findChildViewById(rootView, id);
      if (secondAutoTextSource == null) {
        break missingId;
      }

      id = R.id.secondAutoTextSourceLayout;
      TextInputLayout secondAutoTextSourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondAutoTextSourceLayout == null) {
        break missingId;
      }

      return new InputFieldBinding((ConstraintLayout) rootView, customMiniTextInputTitle, errorIcon,
          firstAutoTextSource, firstItemNext, firstItemNextLayout, miniTag,
          secondAutoTextSource, secondAutoTextSourceLayout);
    }
    // Only a break reaches here, so id is the first id not found. For example, with errorIcon
    // absent, customMiniTextInputTitle was found, the later ids were never checked, and the
    // message names errorIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static InputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while the false flag defers attaching to the addView call
    // below.
    View root = inflater.inflate(R.layout.layout_input_field, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView, before bind
    // ever runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
