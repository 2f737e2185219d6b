/*
 * Holds direct references to the views of an inflated map legend layout, so callers reach them
 * without repeated lookups. inflate builds the view tree from a layout resource and passes it to
 * bind. bind looks up twenty-one required child views by id, in a fixed order. It either builds
 * the binding from all of them or throws, naming the first id it could not find. The root view
 * must be a ConstraintLayout, because bind casts it.
 */
package app.map.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

import io.mitavik.map.MapLayoutIds;
import io.mitavik.map.MapLegendDirections;

public final class AvailabilityMapLegendFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the concrete layout class.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Every public field below is non-null once a binding exists, because bind throws before
   * construction if any lookup fails.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Flow topFlow;

  @NonNull
  public final Flow middleFlow;

  @NonNull
  public final Flow bottomFlow;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final MaterialTextView subtitleText;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final MaterialTextView valueText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final MaterialTextView labelText;

  @NonNull
  public final View thirdDivider;

  @NonNull
  public final MaterialTextView infoText;

  @NonNull
  public final View fourthDivider;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final Flow leftFlow;

  @NonNull
  public final Flow rightFlow;

  @NonNull
  public final Flow footerFlow;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final MaterialTextView footerTitleText;

  @NonNull
  public final MaterialTextView footerValueText;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private AvailabilityMapLegendFragmentBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppBarLayout appBar, @NonNull Flow topFlow, @NonNull Flow middleFlow,
      @NonNull Flow bottomFlow, @NonNull MaterialTextView titleText, @NonNull View firstDivider,
      @NonNull MaterialTextView subtitleText, @NonNull View secondDivider,
      @NonNull MaterialTextView valueText, @NonNull ImageView iconImage,
      @NonNull MaterialTextView labelText, @NonNull View thirdDivider,
      @NonNull MaterialTextView infoText, @NonNull View fourthDivider,
      @NonNull MaterialToolbar toolbar, @NonNull Flow leftFlow, @NonNull Flow rightFlow,
      @NonNull Flow footerFlow, @NonNull View footerDivider,
      @NonNull MaterialTextView footerTitleText, @NonNull MaterialTextView footerValueText) {
    this.rootLayout = rootLayout;
    this.appBar = appBar;
    this.topFlow = topFlow;
    this.middleFlow = middleFlow;
    this.bottomFlow = bottomFlow;
    this.titleText = titleText;
    this.firstDivider = firstDivider;
    this.subtitleText = subtitleText;
    this.secondDivider = secondDivider;
    this.valueText = valueText;
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.thirdDivider = thirdDivider;
    this.infoText = infoText;
    this.fourthDivider = fourthDivider;
    this.toolbar = toolbar;
    this.leftFlow = leftFlow;
    this.rightFlow = rightFlow;
    this.footerFlow = footerFlow;
    this.footerDivider = footerDivider;
    this.footerTitleText = footerTitleText;
    this.footerValueText = footerValueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * parent may be null only when attachToParent is false. If it is true, addView is called on
   * parent, so a null parent throws.
   */
  @NonNull
  public static AvailabilityMapLegendFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the
    // parent's type without adding the view. Attaching is then done explicitly below.
    View root = inflater.inflate(MapLayoutIds.mapLayoutResId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup casts the found view to its field's type, so a view with the right id but a
   * different class throws a ClassCastException on assignment.
   */
  @NonNull
  public static AvailabilityMapLegendFragmentBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it names the view that was
    // missing.
    int id;
    // Any failed lookup breaks out of this labeled block straight to the error path. The return
    // inside is reached only if all twenty-one lookups succeed.
    missingId: {
      // Lookups run in field order, so if several views are missing, only the first one in this
      // order is reported.
      id = MapLegendDirections.appBar;
      // findChildViewById searches the views below rootView and returns null if none has this id.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = MapLegendDirections.topFlow;
      Flow topFlow = ViewBindings.findChildViewById(rootView, id);
      if (topFlow == null) {
        break missingId;
      }

      id = MapLegendDirections.middleFlow;
      Flow middleFlow = ViewBindings.findChildViewById(rootView, id);
      if (middleFlow == null) {
        break missingId;
      }

      id = MapLegendDirections.bottomFlow;
      Flow bottomFlow = ViewBindings.findChildViewById(rootView, id);
      if (bottomFlow == null) {
        break missingId;
      }

      id = MapLegendDirections.titleText;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = MapLegendDirections.firstDivider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = MapLegendDirections.subtitleText;
      MaterialTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = MapLegendDirections.secondDivider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = MapLegendDirections.valueText;
      MaterialTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = MapLegendDirections.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = MapLegendDirections.labelText;
      MaterialTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = MapLegendDirections.thirdDivider;
      View thirdDivider = ViewBindings.findChildViewById(rootView, id);
      if (thirdDivider == null) {
        break missingId;
      }

      id = MapLegendDirections.infoText;
      MaterialTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = MapLegendDirections.fourthDivider;
      View fourthDivider = ViewBindings.findChildViewById(rootView, id);
      if (fourthDivider == null) {
        break missingId;
      }

      id = MapLegendDirections.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = MapLegendDirections.leftFlow;
      Flow leftFlow = ViewBindings.findChildViewById(rootView, id);
      if (leftFlow == null) {
        break missingId;
      }

      id = MapLegendDirections.rightFlow;
      Flow rightFlow = ViewBindings.findChildViewById(rootView, id);
      if (rightFlow == null) {
        break missingId;
      }

      id = MapLegendDirections.footerFlow;
      Flow footerFlow = ViewBindings.findChildViewById(rootView, id);
      if (footerFlow == null) {
        break missingId;
      }

      id = MapLegendDirections.footerDivider;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      id = MapLegendDirections.footerTitleText;
      MaterialTextView footerTitleText = ViewBindings.findChildViewById(rootView, id);
      if (footerTitleText == null) {
        break missingId;
      }

      // Last lookup; getting past it means every required view was found.
      id = MapLegendDirections.footerValueText;
      MaterialTextView footerValueText = ViewBindings.findChildViewById(rootView, id);
      if (footerValueText == null) {
        break missingId;
      }

      // Throws a ClassCastException if the inflated layout's root is not a ConstraintLayout.
      return new AvailabilityMapLegendFragmentBinding((ConstraintLayout) rootView, appBar, topFlow,
          middleFlow, bottomFlow, titleText, firstDivider, subtitleText, secondDivider, valueText,
          iconImage, labelText, thirdDivider, infoText, fourthDivider, toolbar, leftFlow, rightFlow,
          footerFlow, footerDivider, footerTitleText, footerValueText);
    }
    // Turns the numeric id into its full resource name (package:type/entry), so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
