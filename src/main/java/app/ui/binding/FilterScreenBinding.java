/*
 * Binds the filter screen layout: one MaterialToolbar, one apply button and thirteen
 * FilteringFeatureView instances, each found by an id equal to its field name. inflate builds the
 * tree from R.layout.filter_screen and hands the root to bind. bind checks all fifteen ids before
 * it creates the object, so a returned binding has every field non-null. A missing id ends in a
 * NullPointerException that names the resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.mitavik.android.client.views.FilteringFeatureView;

public final class FilterScreenBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object bind received as rootView.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * This field and twelve others share the type FilteringFeatureView and differ only by the id
   * they were found under.
   */
  @NonNull
  public final FilteringFeatureView accessFilter;

  @NonNull
  public final MaterialButton applyButton;

  @NonNull
  public final FilteringFeatureView categoryFilter;

  @NonNull
  public final FilteringFeatureView channelFilter;

  @NonNull
  public final FilteringFeatureView dateFilter;

  @NonNull
  public final FilteringFeatureView durationFilter;

  @NonNull
  public final FilteringFeatureView extraFilter;

  @NonNull
  public final FilteringFeatureView priceFilter;

  @NonNull
  public final FilteringFeatureView regionFilter;

  @NonNull
  public final FilteringFeatureView sortFilter;

  @NonNull
  public final FilteringFeatureView sourceFilter;

  @NonNull
  public final FilteringFeatureView statusFilter;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final FilteringFeatureView typeFilter;

  @NonNull
  public final FilteringFeatureView zoneFilter;

  /**
   * Argument order must match the call in bind. Thirteen parameters share FilteringFeatureView, so
   * swapping two would compile and silently attach the wrong view to a field.
   */
  private FilterScreenBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FilteringFeatureView accessFilter, @NonNull MaterialButton applyButton,
      @NonNull FilteringFeatureView categoryFilter, @NonNull FilteringFeatureView channelFilter,
      @NonNull FilteringFeatureView dateFilter, @NonNull FilteringFeatureView durationFilter,
      @NonNull FilteringFeatureView extraFilter, @NonNull FilteringFeatureView priceFilter,
      @NonNull FilteringFeatureView regionFilter, @NonNull FilteringFeatureView sortFilter,
      @NonNull FilteringFeatureView sourceFilter, @NonNull FilteringFeatureView statusFilter,
      @NonNull MaterialToolbar toolbar, @NonNull FilteringFeatureView typeFilter,
      @NonNull FilteringFeatureView zoneFilter) {
    this.rootLayout = rootLayout;
    this.accessFilter = accessFilter;
    this.applyButton = applyButton;
    this.categoryFilter = categoryFilter;
    this.channelFilter = channelFilter;
    this.dateFilter = dateFilter;
    this.durationFilter = durationFilter;
    this.extraFilter = extraFilter;
    this.priceFilter = priceFilter;
    this.regionFilter = regionFilter;
    this.sortFilter = sortFilter;
    this.sourceFilter = sourceFilter;
    this.statusFilter = statusFilter;
    this.toolbar = toolbar;
    this.typeFilter = typeFilter;
    this.zoneFilter = zoneFilter;
  }

  /**
   * Returns the rootView that bind received, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FilterScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived layout params; the caller must add it to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here. With attachToRoot false, inflate returns
    // the new root itself, which bind needs.
    View root = inflater.inflate(R.layout.filter_screen, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterScreenBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // The ids are checked in alphabetical order, and the first null breaks to the throw after this
    // block. If dateFilter and zoneFilter were both absent, id would hold dateFilter's id and the
    // message would name it.
    missingId: {
      id = R.id.accessFilter;
      // findChildViewById returns the type the variable expects, so a view under this id of
      // another class fails with a ClassCastException, not the missing-view error.
      FilteringFeatureView accessFilter = ViewBindings.findChildViewById(rootView, id);
      if (accessFilter == null) {
        break missingId;
      }

      id = R.id.applyButton;
      MaterialButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.categoryFilter;
      FilteringFeatureView categoryFilter = ViewBindings.findChildViewById(rootView, id);
      if (categoryFilter == null) {
        break missingId;
      }

      id = R.id.channelFilter;
      FilteringFeatureView channelFilter = ViewBindings.findChildViewById(rootView, id);
      if (channelFilter == null) {
        break missingId;
      }

      id = R.id.dateFilter;
      FilteringFeatureView dateFilter = ViewBindings.findChildViewById(rootView, id);
      if (dateFilter == null) {
        break missingId;
      }

      id = R.id.durationFilter;
      FilteringFeatureView durationFilter = ViewBindings.findChildViewById(rootView, id);
      if (durationFilter == null) {
        break missingId;
      }

      id = R.id.extraFilter;
      FilteringFeatureView extraFilter = ViewBindings.findChildViewById(rootView, id);
      if (extraFilter == null) {
        break missingId;
      }

      id = R.id.priceFilter;
      FilteringFeatureView priceFilter = ViewBindings.findChildViewById(rootView, id);
      if (priceFilter == null) {
        break missingId;
      }

      id = R.id.regionFilter;
      FilteringFeatureView regionFilter = ViewBindings.findChildViewById(rootView, id);
      if (regionFilter == null) {
        break missingId;
      }

      id = R.id.sortFilter;
      FilteringFeatureView sortFilter = ViewBindings.findChildViewById(rootView, id);
      if (sortFilter == null) {
        break missingId;
      }

      id = R.id.sourceFilter;
      FilteringFeatureView sourceFilter = ViewBindings.findChildViewById(rootView, id);
      if (sourceFilter == null) {
        break missingId;
      }

      id = R.id.statusFilter;
      FilteringFeatureView statusFilter = ViewBindings.findChildViewById(rootView, id);
      if (statusFilter == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.typeFilter;
      FilteringFeatureView typeFilter = ViewBindings.findChildViewById(rootView, id);
      if (typeFilter == null) {
        break missingId;
      }

      id = R.id.zoneFilter;
      FilteringFeatureView zoneFilter = ViewBindings.findChildViewById(rootView, id);
      if (zoneFilter == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast runs only after all fifteen lookups have
      // succeeded.
      return new FilterScreenBinding((ConstraintLayout) rootView, accessFilter, applyButton,
          categoryFilter, channelFilter, dateFilter, durationFilter, extraFilter, priceFilter,
          regionFilter, sortFilter, sourceFilter, statusFilter, toolbar, typeFilter, zoneFilter);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
