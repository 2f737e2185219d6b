/*
 * Keeps typed references to the views of the active-session layout, so callers can reach them
 * without searching by id again. The inflate methods build R.layout.activity_active_session and
 * pass its root to bind. bind finds each required child by id, wraps the two included sections in
 * their own bindings, and hands everything to the private constructor. An instance therefore
 * exists only after every lookup has succeeded. The first absent id ends the search and is named
 * in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mitavik.android.client.views.ZoneDetailCost;
import com.mitavik.android.features.sessions.views.NeedHelpView;
import com.mitavik.android.features.sessions.views.ReadyToLeaveView;

import app.databinding.ToolbarBinding2;
import io.mitavik.ui.view.ActiveSessionTime;

/**
 * Immutable after construction: every reference is fixed by bind, and getRoot returns the same
 * RelativeLayout that bind received.
 */
public final class ActiveSessionBinding implements ViewBinding {

  /**
   * The view passed to bind, cast to RelativeLayout. It stays private and is reached through
   * getRoot, which satisfies ViewBinding with a narrower return type.
   */
  @NonNull private final RelativeLayout rootLayout;

  @NonNull public final View bottomDivider;
  @NonNull public final View topDivider;

  @NonNull public final ConstraintLayout actionPanel;
  @NonNull public final ConstraintLayout costPanel;
  @NonNull public final ConstraintLayout timerPanel;

  @NonNull public final ImageView clockIcon;
  @NonNull public final ImageView locationIcon;
  @NonNull public final ImageView parkIcon;
  @NonNull public final ImageView ticketIcon;

  /**
   * Custom view classes are looked up like the platform widgets. A view with the right id but a
   * different class fails with a cast error at its assignment in bind.
   */
  @NonNull public final ActiveSessionTime sessionTime;

  @NonNull public final ZoneDetailCost zoneCost;

  @NonNull public final TextView endTimeText;
  @NonNull public final TextView noteText;
  @NonNull public final TextView priceText;
  @NonNull public final TextView statusText;
  @NonNull public final TextView durationLabel;
  @NonNull public final TextView footerText;
  @NonNull public final TextView zoneText;

  @NonNull public final LinearLayout headerRow;
  @NonNull public final LinearLayout detailsRow;
  @NonNull public final LinearLayout footerRow;
  @NonNull public final LinearLayout helpRow;

  @NonNull public final MaterialButton extendButton;
  @NonNull public final MaterialButton stopButton;

  @NonNull public final NeedHelpView needHelp;
  @NonNull public final ReadyToLeaveView readyToLeave;

  @NonNull public final ProgressBar progress;

  @NonNull public final Guideline endGuide;
  @NonNull public final Guideline startGuide;

  @NonNull public final ImageButton infoButton;

  @NonNull public final View spacer;

  /**
   * Bindings of included layouts rather than raw views. bind finds each include's root by id and
   * binds it, so the children inside are reached through these objects.
   */
  @NonNull public final ToolbarBinding2 timerSection;
  @NonNull public final RelativeItemBinding zoneSection;

  /**
   * Private, so bind is the only way to get an instance and every argument comes from a lookup
   * that was checked for null. The parameter order matches neither the field order nor the lookup
   * order, so match arguments by name when adding or removing a view.
   */
  private ActiveSessionBinding(
      @NonNull RelativeLayout rootLayout,
      @NonNull View topDivider,
      @NonNull ImageButton infoButton,
      @NonNull TextView durationLabel,
      @NonNull NeedHelpView needHelp,
      @NonNull ReadyToLeaveView readyToLeave,
      @NonNull LinearLayout headerRow,
      @NonNull View bottomDivider,
      @NonNull TextView statusText,
      @NonNull TextView endTimeText,
      @NonNull ImageView clockIcon,
      @NonNull ImageView locationIcon,
      @NonNull ZoneDetailCost zoneCost,
      @NonNull LinearLayout detailsRow,
      @NonNull TextView footerText,
      @NonNull TextView zoneText,
      @NonNull TextView priceText,
      @NonNull ActiveSessionTime sessionTime,
      @NonNull ImageView ticketIcon,
      @NonNull MaterialButton stopButton,
      @NonNull ProgressBar progress,
      @NonNull TextView noteText,
      @NonNull MaterialButton extendButton,
      @NonNull View spacer,
      @NonNull ImageView parkIcon,
      @NonNull ConstraintLayout actionPanel,
      @NonNull Guideline startGuide,
      @NonNull Guideline endGuide,
      @NonNull ConstraintLayout costPanel,
      @NonNull ConstraintLayout timerPanel,
      @NonNull LinearLayout footerRow,
      @NonNull LinearLayout helpRow,
      @NonNull RelativeItemBinding zoneSectionBinding,
      @NonNull ToolbarBinding2 timerSectionBinding) {
    this.rootLayout = rootLayout;
    this.topDivider = topDivider;
    this.infoButton = infoButton;
    this.durationLabel = durationLabel;
    this.needHelp = needHelp;
    this.readyToLeave = readyToLeave;
    this.headerRow = headerRow;
    this.bottomDivider = bottomDivider;
    this.statusText = statusText;
    this.endTimeText = endTimeText;
    this.clockIcon = clockIcon;
    this.locationIcon = locationIcon;
    this.zoneCost = zoneCost;
    this.detailsRow = detailsRow;
    this.footerText = footerText;
    this.zoneText = zoneText;
    this.priceText = priceText;
    this.sessionTime = sessionTime;
    this.ticketIcon = ticketIcon;
    this.stopButton = stopButton;
    this.progress = progress;
    this.noteText = noteText;
    this.extendButton = extendButton;
    this.spacer = spacer;
    this.parkIcon = parkIcon;
    this.actionPanel = actionPanel;
    this.startGuide = startGuide;
    this.endGuide = endGuide;
    this.costPanel = costPanel;
    this.timerPanel = timerPanel;
    this.footerRow = footerRow;
    this.helpRow = helpRow;
    this.zoneSection = zoneSectionBinding;
    this.timerSection = timerSectionBinding;
  }

  /**
   * Returns the exact root bind received, so setting it as content or adding it to a container
   * uses the whole inflated tree.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Shorthand with no parent. The root gets no layout params from a container and is left
   * detached, for the caller to add or set as content.
   */
  @NonNull
  public static ActiveSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly in addView.
   * When it is false, parent may be null and serves only for layout params.
   */
  @NonNull
  public static ActiveSessionBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, so the call returns the layout's own root rather than the
    // parent. Passing parent still lets the inflater create layout params that match that
    // container.
    View root = inflater.inflate(
        R.layout.activity_active_session,
        parent,
        /* attachToRoot */ false);

    // Attaching after inflation keeps the inflater's layout params on the root, and the binding
    // still wraps the layout root.
    if (attachToParent) {
      parent.addView(root);
    }

    // Binding runs after attaching, so if bind throws, the inflated view has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Works on a tree that is already inflated. The root must be a RelativeLayout, and its
   * descendants must carry every id below. findChildViewById searches only the root's descendants,
   * never the root itself.
   */
  @NonNull
  public static ActiveSessionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block and skips the return. Control reaches
    // the lines after the block only when a view was absent, and id still holds that view's id.
    missingId: {
      // The first null result decides the reported id. For example, if top_divider is present but
      // header_row is not, id stays at R.id.header_row and no later lookup runs.
      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.header_row;
      LinearLayout headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }

      id = R.id.details_row;
      LinearLayout detailsRow = ViewBindings.findChildViewById(rootView, id);
      if (detailsRow == null) {
        break missingId;
      }

      id = R.id.duration_label;
      TextView durationLabel = ViewBindings.findChildViewById(rootView, id);
      if (durationLabel == null) {
        break missingId;
      }

      id = R.id.info_button;
      ImageButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.stop_button;
      MaterialButton stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.clock_icon;
      ImageView clockIcon = ViewBindings.findChildViewById(rootView, id);
      if (clockIcon == null) {
        break missingId;
      }

      id = R.id.action_panel;
      ConstraintLayout actionPanel = ViewBindings.findChildViewById(rootView, id);
      if (actionPanel == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextView endTimeText = ViewBindings.findChildViewById(rootView, id);
      if (endTimeText == null) {
        break missingId;
      }

      id = R.id.footer_row;
      LinearLayout footerRow = ViewBindings.findChildViewById(rootView, id);
      if (footerRow == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.location_icon;
      ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.ticket_icon;
      ImageView ticketIcon = ViewBindings.findChildViewById(rootView, id);
      if (ticketIcon == null) {
        break missingId;
      }

      id = R.id.session_time;
      ActiveSessionTime sessionTime = ViewBindings.findChildViewById(rootView, id);
      if (sessionTime == null) {
        break missingId;
      }

      id = R.id.park_icon;
      ImageView parkIcon = ViewBindings.findChildViewById(rootView, id);
      if (parkIcon == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.cost_panel;
      ConstraintLayout costPanel = ViewBindings.findChildViewById(rootView, id);
      if (costPanel == null) {
        break missingId;
      }

      id = R.id.zone_text;
      TextView zoneText = ViewBindings.findChildViewById(rootView, id);
      if (zoneText == null) {
        break missingId;
      }

      id = R.id.need_help;
      NeedHelpView needHelp = ViewBindings.findChildViewById(rootView, id);
      if (needHelp == null) {
        break missingId;
      }

      id = R.id.ready_to_leave;
      ReadyToLeaveView readyToLeave = ViewBindings.findChildViewById(rootView, id);
      if (readyToLeave == null) {
        break missingId;
      }

      id = R.id.extend_button;
      MaterialButton extendButton = ViewBindings.findChildViewById(rootView, id);
      if (extendButton == null) {
        break missingId;
      }

      id = R.id.timer_panel;
      ConstraintLayout timerPanel = ViewBindings.findChildViewById(rootView, id);
      if (timerPanel == null) {
        break missingId;
      }

      id = R.id.start_guide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = R.id.end_guide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.zone_section;
      // The include is found as a plain View, because its class depends on the included layout's
      // root, not on this layout.
      View zoneSection = ViewBindings.findChildViewById(rootView, id);
      if (zoneSection == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. Any exception thrown by
      // RelativeItemBinding.bind propagates from here, and the missing-view report below is never
      // produced.
      RelativeItemBinding zoneSectionBinding = RelativeItemBinding.bind(zoneSection);

      id = R.id.zone_cost;
      ZoneDetailCost zoneCost = ViewBindings.findChildViewById(rootView, id);
      if (zoneCost == null) {
        break missingId;
      }

      id = R.id.timer_section;
      View timerSection = ViewBindings.findChildViewById(rootView, id);
      if (timerSection == null) {
        break missingId;
      }
      // Same pattern as zoneSection: only the include root is checked for null here, and its inner
      // views are resolved by ToolbarBinding2.bind.
      ToolbarBinding2 timerSectionBinding = ToolbarBinding2.bind(timerSection);

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.help_row;
      LinearLayout helpRow = ViewBindings.findChildViewById(rootView, id);
      if (helpRow == null) {
        break missingId;
      }

      id = R.id.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast to RelativeLayout comes last, so a root
      // of another type throws ClassCastException only after every child was found.
      return new ActiveSessionBinding(
          (RelativeLayout) rootView,
          topDivider,
          infoButton,
          durationLabel,
          needHelp,
          readyToLeave,
          headerRow,
          bottomDivider,
          statusText,
          endTimeText,
          clockIcon,
          locationIcon,
          zoneCost,
          detailsRow,
          footerText,
          zoneText,
          priceText,
          sessionTime,
          ticketIcon,
          stopButton,
          progress,
          noteText,
          extendButton,
          spacer,
          parkIcon,
          actionPanel,
          startGuide,
          endGuide,
          costPanel,
          timerPanel,
          footerRow,
          helpRow,
          zoneSectionBinding,
          timerSectionBinding);
    }
    // getResourceName turns the numeric id into its full name, of the form package:id/entry, for
    // example package:id/header_row.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, in keeping with the @NonNull return. The caller sees the
    // missing view's name after this fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
