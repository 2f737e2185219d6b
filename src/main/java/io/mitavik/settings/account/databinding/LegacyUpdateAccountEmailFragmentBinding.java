/*
 * Binds the email form into a holder for its input field and save button. inflate builds the
 * layout unattached, adds it to the parent when asked, and calls bind. bind looks up both required
 * views in order and throws with the ID name of the first one missing. The holder is created only
 * when every view is present.
 */
package io.mitavik.settings.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.mitavik.android.client.R;

/**
 * Binding for legacy_update_account_email_fragment (update email, legacy form).
 */
public final class LegacyUpdateAccountEmailFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final Button saveButton;

  private LegacyUpdateAccountEmailFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText emailInput, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegacyUpdateAccountEmailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned unattached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegacyUpdateAccountEmailFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand when asked. attachToParent set to true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.legacy_update_account_email_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegacyUpdateAccountEmailFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id before checking the result. A break therefore leaves the
    // block carrying the ID of the first missing view. Success returns from inside the block, so
    // the lines after it run only on a miss.
    missingId: {
      id = R.id.email_input;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root throws
      // ClassCastException.
      return new LegacyUpdateAccountEmailFragmentBinding((LinearLayout) rootView, emailInput, saveButton);
    }
    // Only reached through a break, when id still holds the missing view's ID. Its resource name
    // goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
