/*
 * Binds the merge layout password_criteria_view into a caller's parent. inflate always attaches
 * the layout's views to that parent, whatever attachToParent says, and the binding then finds the
 * four rule text views inside the parent by id, so the binding's root is the parent itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.mitavik.android.client.R;

/**
 * Binding for password_criteria_view (the four password rules of PasswordCriteriaCompoundView), merged into its parent.
 */
public final class EmailForm implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final TextView passwordRulesLength;
  @NonNull public final TextView passwordRulesUppercaseAndLowercase;
  @NonNull public final TextView passwordRulesNumber;
  @NonNull public final TextView passwordRulesSpecial;

  /**
   * Each lookup searches the whole tree under the given view, so the parent must already hold the
   * merged views when this runs.
   */
  private EmailForm(@NonNull View rootView) {
    this.rootView = rootView;
    passwordRulesLength = rootView.findViewById(R.id.password_rules_length);
    passwordRulesUppercaseAndLowercase = rootView.findViewById(R.id.password_rules_uppercase_and_lowercase);
    passwordRulesNumber = rootView.findViewById(R.id.password_rules_number);
    passwordRulesSpecial = rootView.findViewById(R.id.password_rules_special);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailForm inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
    // a <merge> layout: its views always go into the parent
    inflater.inflate(R.layout.password_criteria_view, parent, true);
    // The layout has no root view of its own, so the parent is the root that getRoot returns.
    return new EmailForm(parent);
  }
}
