/*
 * Wraps the inflated map filter layout, whose root is a LinearLayout, exposing a toolbar, a
 * location type chip group, a RecyclerView, a list container, a button and a nested AlertSection
 * binding for a row with a count text and a switch. bind looks up the children in field order,
 * wraps the alert_section subtree with AlertSection.bind as soon as it is found, and throws with
 * the first missing id. The nested class follows the same find-or-throw pattern, but it only has
 * bind because it is always created from a view the outer bind has already found.
 */
package com.mitavik.android.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.chip.ChipGroup;
import com.mitavik.android.client.R;

/**
 * Binding for map_filtering_fragment (the map filter sheet, MapFilteringFragment): toolbar, location type chips,
 * feature list, the loading zone row (alert_section) in its container, and the show-results button.
 */
public final class MapFilteringFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Is the same object as rootView: it is not looked up by id but assigned from the root in the
   * constructor.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ChipGroup chipGroupLocationType;

  @NonNull
  public final RecyclerView messageList;

  /**
   * Kept as a plain View, so callers needing a container type must cast it themselves.
   */
  @NonNull
  public final View listContainer;

  /**
   * A separate binding for the alert_section subtree, reaching countText and filterSwitch through
   * that subtree only.
   */
  @NonNull
  public final AlertSection alertSection;

  @NonNull
  public final Button actionButton;

  /**
   * Takes no contentLayout parameter because that field is filled from rootView.
   */
  private MapFilteringFragmentBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull ChipGroup chipGroupLocationType, @NonNull RecyclerView messageList, @NonNull View listContainer,
      @NonNull AlertSection alertSection, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.contentLayout = rootView;
    this.toolbar = toolbar;
    this.chipGroupLocationType = chipGroupLocationType;
    this.messageList = messageList;
    this.listContainer = listContainer;
    this.alertSection = alertSection;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapFilteringFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapFilteringFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches; parent contributes layout params, and the root joins parent only
    // through the addView below.
    View root = inflater.inflate(R.layout.map_filtering_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapFilteringFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.chip_group_location_type;
      ChipGroup chipGroupLocationType = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupLocationType == null) {
        break missingId;
      }

      id = R.id.message_list;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.list_container;
      View listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      // Found as a plain View and handed straight to AlertSection.bind, which casts nothing and
      // keeps this view as its own root.
      id = R.id.alert_section;
      View alertSectionView = ViewBindings.findChildViewById(rootView, id);
      if (alertSectionView == null) {
        break missingId;
      }
      // If count_text or filter_switch is missing, AlertSection.bind throws its own exception
      // here, before action_button is checked, and that message names the nested id.
      AlertSection alertSection = AlertSection.bind(alertSectionView);

      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all six lookups succeed, so a missing view is
      // reported before a wrong root type.
      return new MapFilteringFragmentBinding((LinearLayout) rootView, toolbar, chipGroupLocationType, messageList,
          listContainer, alertSection, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** The loading zone row: its count and its switch. */
  public static final class AlertSection implements ViewBinding {
    /**
     * The alert_section view as found in the outer layout; it can be any View type because nothing
     * casts it.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView countText;

    @NonNull
    public final SwitchCompat filterSwitch;

    private AlertSection(@NonNull View rootView, @NonNull TextView countText, @NonNull SwitchCompat filterSwitch) {
      this.rootView = rootView;
      this.countText = countText;
      this.filterSwitch = filterSwitch;
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }

    /**
     * Searches only below the alert_section view, so count_text and filter_switch must be its
     * descendants, not just other views elsewhere in the filter layout.
     */
    @NonNull
    public static AlertSection bind(@NonNull View rootView) {
      int id;
      // Uses the same labelled-block pattern as the outer bind, with id updated before each lookup
      // so the message names the first missing view.
      missingId: {
        id = R.id.count_text;
        TextView countText = ViewBindings.findChildViewById(rootView, id);
        if (countText == null) {
          break missingId;
        }

        id = R.id.filter_switch;
        SwitchCompat filterSwitch = ViewBindings.findChildViewById(rootView, id);
        if (filterSwitch == null) {
          break missingId;
        }

        // Keeps rootView as given, so getRoot returns the alert_section view itself and not the
        // outer layout's root.
        return new AlertSection(rootView, countText, filterSwitch);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
}
