/*
 * Binds the login_form2 layout under a ConstraintLayout root to two buttons, a progress bar, an
 * auto-complete field, a TextInputLayout, a check box and a status text. Both inflate overloads
 * pass the inflated root to bind, which resolves seven ids in order, throws naming the first
 * missing one, and otherwise builds the binding. The private constructor takes its arguments in
 * lookup order, not in the order the fields are declared.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * ViewBinding 类
 * 对应的布局文件：login_form2
 */
public final class LoginFormBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Comes from R.id.action_button; the other button, secondButton, comes from R.id.submit_button.
   */
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final AutoCompleteTextView autoCompleteText;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextInputLayout inputLayout;

  /**
   * Bound to R.id.loading_bar.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final TextView statusText;

  /**
   * Parameter order follows bind's lookups, so a new view must be inserted at the same position in
   * both the signature and the call in bind.
   */
  private LoginFormBinding2(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull ProgressBar progressBar,
      @NonNull AutoCompleteTextView autoCompleteText, @NonNull TextInputLayout inputLayout,
      @NonNull CheckBox checkBox, @NonNull MaterialButton secondButton,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
    this.autoCompleteText = autoCompleteText;
    this.inputLayout = inputLayout;
    this.checkBox = checkBox;
    this.secondButton = secondButton;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFormBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginFormBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater's return value the layout root, which bind needs and casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.login_form2, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginFormBinding2 bind(@NonNull View rootView) {
    // Stops at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The id is spelled auto_complete_textView, with a capital V.
      id = R.id.auto_complete_textView;
      AutoCompleteTextView autoCompleteText = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteText == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // The same checkbox id is used by the checkable_item binding; each lookup only searches the
      // root it is given, so the two layouts are resolved independently.
      id = R.id.checkbox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.submit_button;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new LoginFormBinding2((ConstraintLayout) rootView, actionButton, progressBar,
          autoCompleteText, inputLayout, checkBox, secondButton, statusText);
    }
    // Names the first id whose lookup failed; ids after it are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
