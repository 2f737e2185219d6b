/*
 * Gives typed, non-null access to every view that one layout must contain, either by inflating
 * that layout or by binding a root that was inflated elsewhere. Both inflate overloads funnel into
 * bind, which looks up each child by resource id in a fixed order. It stops at the first id that
 * is absent and throws with that id's resource name; otherwise it hands all results to the private
 * constructor. Three children are included sub-layouts, so bind wraps each in its own binding type
 * instead of storing the raw view. The resulting object holds only final references and no other
 * state, so callers read its fields after construction and reach the top view through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mitavik.android.client.R;
import com.mitavik.android.client.views.ZoneDetailVehicle;

import includebinding.IncludedLayoutBinding;
import io.mitavik.payments.views.ZoneDetailPayment;
import io.mitavik.ui.view.loading.LoadingButton;

/**
 * Implements ViewBinding, whose getRoot contract is met by returning the root cast to
 * CoordinatorLayout in bind. Instances can only come from bind, directly or through an inflate
 * overload, because the constructor is private.
 */
public final class ZoneDetailBinding2 implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its CoordinatorLayout
   * type rather than as a plain View. It is the very object passed to bind, after the cast there.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Like every public view field below, assigned once in the constructor and non-null in any built
   * instance, because bind refuses to construct unless the lookup for it succeeded.
   */
  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * First of seventeen numbered icon-and-label pairs. Bind looks up each icon before its label, so
   * when both are absent the error names the icon.
   */
  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final ImageView fourthIcon;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final ImageView fifthIcon;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final ImageView sixthIcon;

  @NonNull
  public final TextView sixthLabel;

  @NonNull
  public final ImageView seventhIcon;

  @NonNull
  public final TextView seventhLabel;

  @NonNull
  public final ImageView eighthIcon;

  @NonNull
  public final TextView eighthLabel;

  @NonNull
  public final ImageView ninthIcon;

  @NonNull
  public final TextView ninthLabel;

  @NonNull
  public final ImageView tenthIcon;

  @NonNull
  public final TextView tenthLabel;

  @NonNull
  public final ImageView eleventhIcon;

  @NonNull
  public final TextView eleventhLabel;

  @NonNull
  public final ImageView twelfthIcon;

  @NonNull
  public final TextView twelfthLabel;

  @NonNull
  public final ImageView thirteenthIcon;

  @NonNull
  public final TextView thirteenthLabel;

  @NonNull
  public final ImageView fourteenthIcon;

  @NonNull
  public final TextView fourteenthLabel;

  @NonNull
  public final ImageView fifteenthIcon;

  @NonNull
  public final TextView fifteenthLabel;

  @NonNull
  public final ImageView sixteenthIcon;

  @NonNull
  public final TextView sixteenthLabel;

  @NonNull
  public final ImageView seventeenthIcon;

  @NonNull
  public final TextView seventeenthLabel;

  /**
   * AppBarLayout, CollapsingToolbarLayout and Toolbar come from the Material and AndroidX
   * libraries. The binding stores references to them only and does not connect them to each other
   * or to any activity.
   */
  @NonNull
  public final AppBarLayout appBar;

  /**
   * Holds the object that ItemCardBinding.bind returned for the included view, not the view
   * itself, so callers reach the include's children through that object's own fields.
   */
  @NonNull
  public final ItemCardBinding includedRowOne;

  @NonNull
  public final LinearLayout sectionOne;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final TextView sectionTitle;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final TextView footerLabelOne;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final TextView footerLabelTwo;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView contentValueOne;

  @NonNull
  public final TextView contentValueTwo;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final View dividerFour;

  @NonNull
  public final TextView bottomLabelOne;

  @NonNull
  public final TextView bottomLabelTwo;

  @NonNull
  public final TextView bottomLabelThree;

  @NonNull
  public final TextView bottomLabelFour;

  @NonNull
  public final TextView bottomLabelFive;

  @NonNull
  public final LoadingButton actionButton;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView collapsingIcon;

  @NonNull
  public final TextView collapsingLabelOne;

  @NonNull
  public final TextView collapsingLabelTwo;

  @NonNull
  public final TextView collapsingLabelThree;

  @NonNull
  public final ImageOverlayBinding includedRowTwo;

  /**
   * Its type is imported from a different package than the other two include bindings, yet bind
   * builds it the same way, through a static bind on the found view.
   */
  @NonNull
  public final IncludedLayoutBinding includedRowThree;

  @NonNull
  public final ImageView trailingIcon;

  @NonNull
  public final TextView trailingLabel;

  @NonNull
  public final LinearLayout trailingLayoutOne;

  @NonNull
  public final LinearLayout trailingLayoutTwo;

  /**
   * Custom view types such as this one are found like any platform view. Bind does not configure
   * them, so any setup is left to the code holding the binding.
   */
  @NonNull
  public final ZoneDetailPayment paymentView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressLabelOne;

  @NonNull
  public final TextView progressLabelTwo;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarLabelOne;

  @NonNull
  public final TextView toolbarLabelTwo;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final TextView toolbarLabelThree;

  @NonNull
  public final ImageView toolbarIcon;

  @NonNull
  public final ZoneDetailVehicle vehicleView;

  @NonNull
  public final TextView vehicleLabelOne;

  @NonNull
  public final TextView vehicleLabelTwo;

  @NonNull
  public final TextView vehicleLabelThree;

  @NonNull
  public final TextView vehicleLabelFour;

  @NonNull
  public final LinearLayout vehicleLayout;

  @NonNull
  public final TextView vehicleLabelFive;

  /**
   * Last field. Its position matches the constructor's final parameter and the final argument in
   * bind, and all three places must be kept in step when a view is added or removed.
   */
  @NonNull
  public final View vehicleDivider;

  /**
   * Only stores each argument in the field of the same name. It performs no null checks of its own
   * and relies on bind having verified every view first. Its parameter order must match the call
   * in bind exactly: many neighbouring parameters share a type, so swapping two TextView arguments
   * would still compile and would silently cross-wire the fields.
   */
  private ZoneDetailBinding2(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout headerLayout, @NonNull ImageView firstIcon,
      @NonNull TextView firstLabel, @NonNull ImageView secondIcon, @NonNull TextView secondLabel,
      @NonNull ImageView thirdIcon, @NonNull TextView thirdLabel, @NonNull ImageView fourthIcon,
      @NonNull TextView fourthLabel, @NonNull ImageView fifthIcon, @NonNull TextView fifthLabel,
      @NonNull ImageView sixthIcon, @NonNull TextView sixthLabel, @NonNull ImageView seventhIcon,
      @NonNull TextView seventhLabel, @NonNull ImageView eighthIcon, @NonNull TextView eighthLabel,
      @NonNull ImageView ninthIcon, @NonNull TextView ninthLabel, @NonNull ImageView tenthIcon,
      @NonNull TextView tenthLabel, @NonNull ImageView eleventhIcon, @NonNull TextView eleventhLabel,
      @NonNull ImageView twelfthIcon, @NonNull TextView twelfthLabel,
      @NonNull ImageView thirteenthIcon, @NonNull TextView thirteenthLabel,
      @NonNull ImageView fourteenthIcon, @NonNull TextView fourteenthLabel,
      @NonNull ImageView fifteenthIcon, @NonNull TextView fifteenthLabel,
      @NonNull ImageView sixteenthIcon, @NonNull TextView sixteenthLabel,
      @NonNull ImageView seventeenthIcon, @NonNull TextView seventeenthLabel,
      @NonNull AppBarLayout appBar, @NonNull ItemCardBinding includedRowOne,
      @NonNull LinearLayout sectionOne, @NonNull View dividerOne, @NonNull TextView sectionTitle,
      @NonNull RelativeLayout footerLayout, @NonNull View dividerTwo,
      @NonNull TextView footerLabelOne, @NonNull View dividerThree, @NonNull TextView footerLabelTwo,
      @NonNull LinearLayout contentLayout, @NonNull TextView contentValueOne,
      @NonNull TextView contentValueTwo, @NonNull LinearLayout bottomLayout,
      @NonNull View dividerFour, @NonNull TextView bottomLabelOne, @NonNull TextView bottomLabelTwo,
      @NonNull TextView bottomLabelThree, @NonNull TextView bottomLabelFour,
      @NonNull TextView bottomLabelFive, @NonNull LoadingButton actionButton,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView collapsingIcon,
      @NonNull TextView collapsingLabelOne, @NonNull TextView collapsingLabelTwo,
      @NonNull TextView collapsingLabelThree, @NonNull ImageOverlayBinding includedRowTwo,
      @NonNull IncludedLayoutBinding includedRowThree, @NonNull ImageView trailingIcon,
      @NonNull TextView trailingLabel, @NonNull LinearLayout trailingLayoutOne,
      @NonNull LinearLayout trailingLayoutTwo, @NonNull ZoneDetailPayment paymentView,
      @NonNull ProgressBar progressBar, @NonNull TextView progressLabelOne,
      @NonNull TextView progressLabelTwo, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarLabelOne, @NonNull TextView toolbarLabelTwo,
      @NonNull LinearLayout toolbarLayout, @NonNull TextView toolbarLabelThree,
      @NonNull ImageView toolbarIcon, @NonNull ZoneDetailVehicle vehicleView,
      @NonNull TextView vehicleLabelOne, @NonNull TextView vehicleLabelTwo,
      @NonNull TextView vehicleLabelThree, @NonNull TextView vehicleLabelFour,
      @NonNull LinearLayout vehicleLayout, @NonNull TextView vehicleLabelFive,
      @NonNull View vehicleDivider) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.firstIcon = firstIcon;
    this.firstLabel = firstLabel;
    this.secondIcon = secondIcon;
    this.secondLabel = secondLabel;
    this.thirdIcon = thirdIcon;
    this.thirdLabel = thirdLabel;
    this.fourthIcon = fourthIcon;
    this.fourthLabel = fourthLabel;
    this.fifthIcon = fifthIcon;
    this.fifthLabel = fifthLabel;
    this.sixthIcon = sixthIcon;
    this.sixthLabel = sixthLabel;
    this.seventhIcon = seventhIcon;
    this.seventhLabel = seventhLabel;
    this.eighthIcon = eighthIcon;
    this.eighthLabel = eighthLabel;
    this.ninthIcon = ninthIcon;
    this.ninthLabel = ninthLabel;
    this.tenthIcon = tenthIcon;
    this.tenthLabel = tenthLabel;
    this.eleventhIcon = eleventhIcon;
    this.eleventhLabel = eleventhLabel;
    this.twelfthIcon = twelfthIcon;
    this.twelfthLabel = twelfthLabel;
    this.thirteenthIcon = thirteenthIcon;
    this.thirteenthLabel = thirteenthLabel;
    this.fourteenthIcon = fourteenthIcon;
    this.fourteenthLabel = fourteenthLabel;
    this.fifteenthIcon = fifteenthIcon;
    this.fifteenthLabel = fifteenthLabel;
    this.sixteenthIcon = sixteenthIcon;
    this.sixteenthLabel = sixteenthLabel;
    this.seventeenthIcon = seventeenthIcon;
    this.seventeenthLabel = seventeenthLabel;
    this.appBar = appBar;
    this.includedRowOne = includedRowOne;
    this.sectionOne = sectionOne;
    this.dividerOne = dividerOne;
    this.sectionTitle = sectionTitle;
    this.footerLayout = footerLayout;
    this.dividerTwo = dividerTwo;
    this.footerLabelOne = footerLabelOne;
    this.dividerThree = dividerThree;
    this.footerLabelTwo = footerLabelTwo;
    this.contentLayout = contentLayout;
    this.contentValueOne = contentValueOne;
    this.contentValueTwo = contentValueTwo;
    this.bottomLayout = bottomLayout;
    this.dividerFour = dividerFour;
    this.bottomLabelOne = bottomLabelOne;
    this.bottomLabelTwo = bottomLabelTwo;
    this.bottomLabelThree = bottomLabelThree;
    this.bottomLabelFour = bottomLabelFour;
    this.bottomLabelFive = bottomLabelFive;
    this.actionButton = actionButton;
    this.collapsingToolbar = collapsingToolbar;
    this.collapsingIcon = collapsingIcon;
    this.collapsingLabelOne = collapsingLabelOne;
    this.collapsingLabelTwo = collapsingLabelTwo;
    this.collapsingLabelThree = collapsingLabelThree;
    this.includedRowTwo = includedRowTwo;
    this.includedRowThree = includedRowThree;
    this.trailingIcon = trailingIcon;
    this.trailingLabel = trailingLabel;
    this.trailingLayoutOne = trailingLayoutOne;
    this.trailingLayoutTwo = trailingLayoutTwo;
    this.paymentView = paymentView;
    this.progressBar = progressBar;
    this.progressLabelOne = progressLabelOne;
    this.progressLabelTwo = progressLabelTwo;
    this.toolbar = toolbar;
    this.toolbarLabelOne = toolbarLabelOne;
    this.toolbarLabelTwo = toolbarLabelTwo;
    this.toolbarLayout = toolbarLayout;
    this.toolbarLabelThree = toolbarLabelThree;
    this.toolbarIcon = toolbarIcon;
    this.vehicleView = vehicleView;
    this.vehicleLabelOne = vehicleLabelOne;
    this.vehicleLabelTwo = vehicleLabelTwo;
    this.vehicleLabelThree = vehicleLabelThree;
    this.vehicleLabelFour = vehicleLabelFour;
    this.vehicleLayout = vehicleLayout;
    this.vehicleLabelFive = vehicleLabelFive;
    // With this assignment the instance is complete. There is no later initialisation step, so
    // every field is usable as soon as bind returns.
    this.vehicleDivider = vehicleDivider;
  }

  /**
   * Returns the same CoordinatorLayout on every call. When inflate ran with attachToParent true,
   * this is the child that was added to parent, not parent itself.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload that leaves the new view detached, so the caller must add getRoot() to a
   * hierarchy itself. With no parent, the inflater has nothing to build layout parameters from, so
   * the layout root's own layout attributes are not applied.
   */
  @NonNull
  public static ZoneDetailBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so this path never reaches
    // the addView call.
    return inflate(inflater, null, false);
  }

  /**
   * A caller that passes attachToParent as true must also pass a non-null parent, because parent
   * is dereferenced directly to add the view.
   */
  @NonNull
  public static ZoneDetailBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With attachment it would return the parent
    // instead of the new root, and bind needs the new root. Passing parent still lets the inflater
    // build layout parameters that suit it. The integer is the layout resource to inflate.
    View root = inflater.inflate(2131493014, parent, false);
    // Attachment, when requested, is done here by hand, so the same root object is both added to
    // parent and handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind throws on any absent child, so inflate either returns a complete binding or lets that
    // exception propagate.
    return bind(root);
  }

  /**
   * Accepts a root inflated anywhere, including by the inflate overloads above. The root must be a
   * CoordinatorLayout for the final cast to succeed, and every required child must be findable
   * beneath it. Otherwise no binding is produced and an exception is thrown instead.
   */
  @NonNull
  public static ZoneDetailBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call to the
    // throw at the end, while a full pass returns from inside the block. Each found view is a
    // local declared inside the block, so none of them can be used after a break.
    missingId: {
      // Set before the lookup, not after, so that when the lookup fails id already names the view
      // that was absent. For example, if header_layout and first_icon are found but first_label is
      // not, the break leaves id equal to R.id.first_label, and the message ends with that id's
      // resource name.
      id = R.id.header_layout;
      // ViewBindings.findChildViewById returns null when no matching view exists, which is the
      // only failure the checks below react to. Each lookup starts from rootView, so a view is
      // found wherever it sits beneath the root. The result is assigned straight to the declared
      // type.
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      // Checks run one at a time, so once one id is absent the later ids are never looked up. Only
      // the first absent view is reported, even when several are absent.
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.first_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.first_label;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.third_icon;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.third_label;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.fourth_icon;
      ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = R.id.fourth_label;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.fifth_icon;
      ImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fifthIcon == null) {
        break missingId;
      }

      id = R.id.fifth_label;
      TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = R.id.sixth_icon;
      ImageView sixthIcon = ViewBindings.findChildViewById(rootView, id);
      if (sixthIcon == null) {
        break missingId;
      }

      id = R.id.sixth_label;
      TextView sixthLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = R.id.seventh_icon;
      ImageView seventhIcon = ViewBindings.findChildViewById(rootView, id);
      if (seventhIcon == null) {
        break missingId;
      }

      id = R.id.seventh_label;
      TextView seventhLabel = ViewBindings.findChildViewById(rootView, id);
      if (seventhLabel == null) {
        break missingId;
      }

      id = R.id.eighth_icon;
      ImageView eighthIcon = ViewBindings.findChildViewById(rootView, id);
      if (eighthIcon == null) {
        break missingId;
      }

      id = R.id.eighth_label;
      TextView eighthLabel = ViewBindings.findChildViewById(rootView, id);
      if (eighthLabel == null) {
        break missingId;
      }

      id = R.id.ninth_icon;
      ImageView ninthIcon = ViewBindings.findChildViewById(rootView, id);
      if (ninthIcon == null) {
        break missingId;
      }

      id = R.id.ninth_label;
      TextView ninthLabel = ViewBindings.findChildViewById(rootView, id);
      if (ninthLabel == null) {
        break missingId;
      }

      id = R.id.tenth_icon;
      ImageView tenthIcon = ViewBindings.findChildViewById(rootView, id);
      if (tenthIcon == null) {
        break missingId;
      }

      id = R.id.tenth_label;
      TextView tenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (tenthLabel == null) {
        break missingId;
      }

      id = R.id.eleventh_icon;
      ImageView eleventhIcon = ViewBindings.findChildViewById(rootView, id);
      if (eleventhIcon == null) {
        break missingId;
      }

      id = R.id.eleventh_label;
      TextView eleventhLabel = ViewBindings.findChildViewById(rootView, id);
      if (eleventhLabel == null) {
        break missingId;
      }

      id = R.id.twelfth_icon;
      ImageView twelfthIcon = ViewBindings.findChildViewById(rootView, id);
      if (twelfthIcon == null) {
        break missingId;
      }

      id = R.id.twelfth_label;
      TextView twelfthLabel = ViewBindings.findChildViewById(rootView, id);
      if (twelfthLabel == null) {
        break missingId;
      }

      id = R.id.thirteenth_icon;
      ImageView thirteenthIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthIcon == null) {
        break missingId;
      }

      id = R.id.thirteenth_label;
      TextView thirteenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthLabel == null) {
        break missingId;
      }

      id = R.id.fourteenth_icon;
      ImageView fourteenthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourteenthIcon == null) {
        break missingId;
      }

      id = R.id.fourteenth_label;
      TextView fourteenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourteenthLabel == null) {
        break missingId;
      }

      id = R.id.fifteenth_icon;
      ImageView fifteenthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fifteenthIcon == null) {
        break missingId;
      }

      id = R.id.fifteenth_label;
      TextView fifteenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifteenthLabel == null) {
        break missingId;
      }

      id = R.id.sixteenth_icon;
      ImageView sixteenthIcon = ViewBindings.findChildViewById(rootView, id);
      if (sixteenthIcon == null) {
        break missingId;
      }

      id = R.id.sixteenth_label;
      TextView sixteenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixteenthLabel == null) {
        break missingId;
      }

      id = R.id.seventeenth_icon;
      ImageView seventeenthIcon = ViewBindings.findChildViewById(rootView, id);
      if (seventeenthIcon == null) {
        break missingId;
      }

      id = R.id.seventeenth_label;
      TextView seventeenthLabel = ViewBindings.findChildViewById(rootView, id);
      if (seventeenthLabel == null) {
        break missingId;
      }

      // From here the lookups leave the numbered pairs. Which absent id gets reported is decided
      // by the order of these checks, not by the order of views in the layout.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Included layouts are looked up as plain View, because the check here is only that the
      // include's root exists. Its inner children are left to the include's own binding.
      id = R.id.includedRowOne;
      View includedRowOne = ViewBindings.findChildViewById(rootView, id);
      if (includedRowOne == null) {
        break missingId;
      }
      // Called only after the null check, so the include binding never receives null.
      ItemCardBinding binding_includedRowOne = ItemCardBinding.bind(includedRowOne);

      id = R.id.section_one;
      LinearLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
      if (sectionOne == null) {
        break missingId;
      }

      // Dividers are bound as plain View, so a view of any class carrying this id passes; only its
      // presence is checked.
      id = R.id.divider_one;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.section_title;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.divider_two;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.footer_label_one;
      TextView footerLabelOne = ViewBindings.findChildViewById(rootView, id);
      if (footerLabelOne == null) {
        break missingId;
      }

      id = R.id.divider_three;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = R.id.footer_label_two;
      TextView footerLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (footerLabelTwo == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content_value_one;
      TextView contentValueOne = ViewBindings.findChildViewById(rootView, id);
      if (contentValueOne == null) {
        break missingId;
      }

      id = R.id.content_value_two;
      TextView contentValueTwo = ViewBindings.findChildViewById(rootView, id);
      if (contentValueTwo == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.divider_four;
      View dividerFour = ViewBindings.findChildViewById(rootView, id);
      if (dividerFour == null) {
        break missingId;
      }

      id = R.id.bottom_label_one;
      TextView bottomLabelOne = ViewBindings.findChildViewById(rootView, id);
      if (bottomLabelOne == null) {
        break missingId;
      }

      id = R.id.bottom_label_two;
      TextView bottomLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (bottomLabelTwo == null) {
        break missingId;
      }

      id = R.id.bottom_label_three;
      TextView bottomLabelThree = ViewBindings.findChildViewById(rootView, id);
      if (bottomLabelThree == null) {
        break missingId;
      }

      id = R.id.bottom_label_four;
      TextView bottomLabelFour = ViewBindings.findChildViewById(rootView, id);
      if (bottomLabelFour == null) {
        break missingId;
      }

      id = R.id.bottom_label_five;
      TextView bottomLabelFive = ViewBindings.findChildViewById(rootView, id);
      if (bottomLabelFive == null) {
        break missingId;
      }

      // The id constant is spelled in camel case, unlike most ids here. It must match the id
      // written in the layout exactly, or R.id holds no such constant and this line does not
      // compile.
      id = R.id.actionButton;
      LoadingButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // Bound separately from appBar even if it sits inside it, because every lookup starts again
      // from rootView rather than from an earlier found view.
      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.collapsing_icon;
      ImageView collapsingIcon = ViewBindings.findChildViewById(rootView, id);
      if (collapsingIcon == null) {
        break missingId;
      }

      id = R.id.collapsing_label_one;
      TextView collapsingLabelOne = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLabelOne == null) {
        break missingId;
      }

      id = R.id.collapsing_label_two;
      TextView collapsingLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLabelTwo == null) {
        break missingId;
      }

      id = R.id.collapsing_label_three;
      TextView collapsingLabelThree = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLabelThree == null) {
        break missingId;
      }

      // Same pattern as includedRowOne: presence is checked here, then the view is wrapped by
      // ImageOverlayBinding.bind.
      id = R.id.includedRowTwo;
      View includedRowTwo = ViewBindings.findChildViewById(rootView, id);
      if (includedRowTwo == null) {
        break missingId;
      }
      ImageOverlayBinding binding_includedRowTwo = ImageOverlayBinding.bind(includedRowTwo);

      // Third include, handled like the other two, with its wrapper type taken from the
      // includebinding package.
      id = R.id.includedRowThree;
      View includedRowThree = ViewBindings.findChildViewById(rootView, id);
      if (includedRowThree == null) {
        break missingId;
      }
      IncludedLayoutBinding binding_includedRowThree = IncludedLayoutBinding.bind(includedRowThree);

      id = R.id.trailing_icon;
      ImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = R.id.trailing_label;
      TextView trailingLabel = ViewBindings.findChildViewById(rootView, id);
      if (trailingLabel == null) {
        break missingId;
      }

      id = R.id.trailing_layout_one;
      LinearLayout trailingLayoutOne = ViewBindings.findChildViewById(rootView, id);
      if (trailingLayoutOne == null) {
        break missingId;
      }

      id = R.id.trailing_layout_two;
      LinearLayout trailingLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (trailingLayoutTwo == null) {
        break missingId;
      }

      // If the element in the layout under this id has a class other than ZoneDetailPayment, the
      // assignment fails with a ClassCastException rather than reaching the missing-view
      // exception. The same holds for every typed lookup in this method.
      id = R.id.paymentView;
      ZoneDetailPayment paymentView = ViewBindings.findChildViewById(rootView, id);
      if (paymentView == null) {
        break missingId;
      }

      // ProgressBar is a platform type, so a subclass under this id also satisfies the assignment.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_label_one;
      TextView progressLabelOne = ViewBindings.findChildViewById(rootView, id);
      if (progressLabelOne == null) {
        break missingId;
      }

      id = R.id.progress_label_two;
      TextView progressLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (progressLabelTwo == null) {
        break missingId;
      }

      // Declared as the AndroidX Toolbar, per the import, so a view of the platform Toolbar class
      // under this id would fail the assignment cast.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_label_one;
      TextView toolbarLabelOne = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLabelOne == null) {
        break missingId;
      }

      id = R.id.toolbar_label_two;
      TextView toolbarLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLabelTwo == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_label_three;
      TextView toolbarLabelThree = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLabelThree == null) {
        break missingId;
      }

      id = R.id.toolbar_icon;
      ImageView toolbarIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarIcon == null) {
        break missingId;
      }

      // Another custom view type, found like the platform views. Its five labels and the layout
      // after it are checked in the same one-by-one way.
      id = R.id.vehicleView;
      ZoneDetailVehicle vehicleView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleView == null) {
        break missingId;
      }

      id = R.id.vehicle_label_one;
      TextView vehicleLabelOne = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLabelOne == null) {
        break missingId;
      }

      id = R.id.vehicle_label_two;
      TextView vehicleLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLabelTwo == null) {
        break missingId;
      }

      id = R.id.vehicle_label_three;
      TextView vehicleLabelThree = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLabelThree == null) {
        break missingId;
      }

      id = R.id.vehicle_label_four;
      TextView vehicleLabelFour = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLabelFour == null) {
        break missingId;
      }

      id = R.id.vehicle_layout;
      LinearLayout vehicleLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLayout == null) {
        break missingId;
      }

      id = R.id.vehicle_label_five;
      TextView vehicleLabelFive = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLabelFive == null) {
        break missingId;
      }

      // Last required lookup. Passing this check means every view and include above was found.
      id = R.id.vehicle_divider;
      View vehicleDivider = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDivider == null) {
        break missingId;
      }

      // Reached only when no break fired, so every argument is non-null. The root's class is not
      // checked before this point, so a root of another class throws ClassCastException here,
      // after all lookups have already succeeded.
      return new ZoneDetailBinding2((CoordinatorLayout) rootView, headerLayout, firstIcon,
          firstLabel, secondIcon, secondLabel, thirdIcon, thirdLabel, fourthIcon, fourthLabel,
          fifthIcon, fifthLabel, sixthIcon, sixthLabel, seventhIcon, seventhLabel, eighthIcon,
          eighthLabel, ninthIcon, ninthLabel, tenthIcon, tenthLabel, eleventhIcon, eleventhLabel,
          twelfthIcon, twelfthLabel, thirteenthIcon, thirteenthLabel, fourteenthIcon,
          fourteenthLabel, fifteenthIcon, fifteenthLabel, sixteenthIcon, sixteenthLabel,
          seventeenthIcon, seventeenthLabel, appBar, binding_includedRowOne, sectionOne, dividerOne,
          sectionTitle, footerLayout, dividerTwo, footerLabelOne, dividerThree, footerLabelTwo,
          contentLayout, contentValueOne, contentValueTwo, bottomLayout, dividerFour, bottomLabelOne,
          bottomLabelTwo, bottomLabelThree, bottomLabelFour, bottomLabelFive, actionButton,
          collapsingToolbar, collapsingIcon, collapsingLabelOne, collapsingLabelTwo,
          collapsingLabelThree, binding_includedRowTwo, binding_includedRowThree, trailingIcon,
          trailingLabel, trailingLayoutOne, trailingLayoutTwo, paymentView, progressBar,
          progressLabelOne, progressLabelTwo, toolbar, toolbarLabelOne, toolbarLabelTwo,
          toolbarLayout, toolbarLabelThree, toolbarIcon, vehicleView, vehicleLabelOne,
          vehicleLabelTwo, vehicleLabelThree, vehicleLabelFour, vehicleLayout, vehicleLabelFive,
          vehicleDivider);
    }
    // Reached only through a break, when id holds the first absent view's id. getResourceName
    // turns it into the package:type/entry form for the message, for example a name ending in
    // id/first_label. Callers of bind and of both inflate overloads see this as a
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
