/*
 * Gathers the settings screen's sections, dividers, header and footer texts, eight switches and a
 * language spinner into one binding over a CoordinatorLayout root. inflate builds the view tree
 * and calls bind. bind resolves seventeen children by id in a fixed order and passes them, with
 * the root, to an eighteen-parameter constructor. The field declaration order, the lookup order
 * and the parameter order all differ, so edits must follow parameter positions, not field order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * ViewBinding for CoordinatorLayout settings screen with multiple toggle switches
 */
public final class SettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed as CoordinatorLayout because bind casts
   * the root to that class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout advancedSection;

  @NonNull
  public final Spinner languageSpinner;

  /**
   * The switch fields are declared out of numeric order; their names, not their position here, tie
   * each one to its id in bind.
   */
  @NonNull
  public final SwitchMaterial seventhSwitch;

  @NonNull
  public final SwitchMaterial eighthSwitch;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final SwitchMaterial fifthSwitch;

  @NonNull
  public final SwitchMaterial sixthSwitch;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final SwitchMaterial firstSwitch;

  @NonNull
  public final LinearLayout topSection;

  @NonNull
  public final SwitchMaterial secondSwitch;

  @NonNull
  public final SwitchMaterial thirdSwitch;

  @NonNull
  public final SwitchMaterial fourthSwitch;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final TextView footerText;

  /**
   * Eight parameters share the SwitchMaterial type and three share TextView, so swapping two of
   * them at a call site compiles without error and binds the wrong view. The one call in bind must
   * match this order exactly.
   */
  private SettingsBinding(
      @NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout topSection,
      @NonNull View divider1,
      @NonNull View divider2,
      @NonNull View divider3,
      @NonNull SwitchMaterial firstSwitch,
      @NonNull LinearLayout advancedSection,
      @NonNull SwitchMaterial secondSwitch,
      @NonNull TextView headerText,
      @NonNull SwitchMaterial thirdSwitch,
      @NonNull SwitchMaterial fourthSwitch,
      @NonNull SwitchMaterial fifthSwitch,
      @NonNull SwitchMaterial sixthSwitch,
      @NonNull SwitchMaterial seventhSwitch,
      @NonNull TextView footerText,
      @NonNull TextView versionText,
      @NonNull SwitchMaterial eighthSwitch,
      @NonNull Spinner languageSpinner) {
    this.rootView = rootView;
    this.topSection = topSection;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.firstSwitch = firstSwitch;
    this.advancedSection = advancedSection;
    this.secondSwitch = secondSwitch;
    this.headerText = headerText;
    this.thirdSwitch = thirdSwitch;
    this.fourthSwitch = fourthSwitch;
    this.fifthSwitch = fifthSwitch;
    this.sixthSwitch = sixthSwitch;
    this.seventhSwitch = seventhSwitch;
    this.footerText = footerText;
    this.versionText = versionText;
    this.eighthSwitch = eighthSwitch;
    this.languageSpinner = languageSpinner;
  }

  /**
   * Passes a null parent and no attachment, so the inflated root gets no layout params from a
   * parent.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the result is the settings root itself. When
   * attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup and is read only by the throw after the labeled block.
    int id;
    missingId: {
      // Each failed lookup breaks out at once, so only the first absent view is reported. If
      // second_switch and footer_text were both missing, the message would name second_switch,
      // since it is checked seventh and footer_text fourteenth.
      id = R.id.top_section;
      LinearLayout topSection = ViewBindings.findChildViewById(rootView, id);
      if (topSection == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.first_switch;
      SwitchMaterial firstSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitch == null) {
        break missingId;
      }

      id = R.id.advanced_section;
      LinearLayout advancedSection = ViewBindings.findChildViewById(rootView, id);
      if (advancedSection == null) {
        break missingId;
      }

      id = R.id.second_switch;
      SwitchMaterial secondSwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.third_switch;
      SwitchMaterial thirdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (thirdSwitch == null) {
        break missingId;
      }

      id = R.id.fourth_switch;
      SwitchMaterial fourthSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fourthSwitch == null) {
        break missingId;
      }

      id = R.id.fifth_switch;
      SwitchMaterial fifthSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fifthSwitch == null) {
        break missingId;
      }

      id = R.id.sixth_switch;
      SwitchMaterial sixthSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sixthSwitch == null) {
        break missingId;
      }

      id = R.id.seventh_switch;
      SwitchMaterial seventhSwitch = ViewBindings.findChildViewById(rootView, id);
      if (seventhSwitch == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // eighth_switch is looked up after the footer and version texts, not with the other
      // switches; this order matters only for which missing id gets reported.
      id = R.id.eighth_switch;
      SwitchMaterial eighthSwitch = ViewBindings.findChildViewById(rootView, id);
      if (eighthSwitch == null) {
        break missingId;
      }

      id = R.id.language_spinner;
      Spinner languageSpinner = ViewBindings.findChildViewById(rootView, id);
      if (languageSpinner == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, which throws ClassCastException if the layout's
      // root is another type. The remaining arguments are in constructor parameter order.
      return new SettingsBinding((CoordinatorLayout) rootView, topSection, divider1, divider2,
          divider3, firstSwitch, advancedSection, secondSwitch, headerText, thirdSwitch, fourthSwitch,
          fifthSwitch, sixthSwitch, seventhSwitch, footerText, versionText, eighthSwitch,
          languageSpinner);
    }
    // getResourceName turns the int id into its package-qualified resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
