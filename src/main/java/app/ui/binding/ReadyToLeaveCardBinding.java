/*
 * Binds the ready_to_leave_card layout: a CardView root holding buttons, timer and hint texts,
 * layout rows, and four included sections that get their own binding classes. inflate builds the
 * tree and passes it to bind. bind looks up every child id in one fixed sequence and wraps each
 * include as soon as it is found. Only when all are present does it cast the root and build the
 * instance. The first absent id ends the sequence, is reported by resource name in a
 * NullPointerException, and leaves later ids unchecked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mitavik.android.features.sessions.views.ReadyToLeaveView;

import io.mitavik.ui.view.ActiveSessionTime;

/**
 * Binds ready_to_leave_card with thirty-three views; every one must exist or bind throws naming the
 * first absent id.
 */
public final class ReadyToLeaveCardBinding implements ViewBinding {
  /**
   * This is the view bind received, also returned by getRoot; it is never one of the looked-up
   * children.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final LinearLayout actionButtonLayout;

  @NonNull
  public final ReadyToLeaveView readyToLeave;

  @NonNull
  public final MaterialButton readyToLeaveButton;

  @NonNull
  public final LinearLayout readyToLeaveButtonLayout;

  @NonNull
  public final TextView readyToLeaveButtonTitle;

  @NonNull
  public final LinearLayout readyToLeavePercentLayout;

  @NonNull
  public final TextView readyToLeaveTimerTitle;

  @NonNull
  public final LinearLayout readyToLeaveTitleLayout;

  @NonNull
  public final ImageView rtlCarLogo;

  @NonNull
  public final LinearLayout rtlContainer;

  @NonNull
  public final MaterialButton rtlEndSessionButton;

  /**
   * Uses the same ActiveSessionTime view class that ActiveSessionCardBinding exposes as
   * activeSessionTime.
   */
  @NonNull
  public final ActiveSessionTime rtlExpiryTimerText;

  @NonNull
  public final TextView rtlHintText;

  /**
   * Holds a RelativeItemBinding for the include, not the include's root view; that view and its
   * children are reached through the nested binding.
   */
  @NonNull
  public final RelativeItemBinding rtlHintTextLayout;

  /**
   * Holds a GroupedActionBinding, so the price section's child views come from that class rather
   * than from fields here.
   */
  @NonNull
  public final GroupedActionBinding rtlPrice;

  @NonNull
  public final TextView rtlText;

  @NonNull
  public final ConstraintLayout rtlTextLayout;

  @NonNull
  public final ImageView rtlViewSession;

  @NonNull
  public final LinearLayout timeRow;

  /**
   * sessionSection and pricingSection also hold nested bindings, of SessionChargingRowBinding and
   * SessionZoneRowBinding, created during bind.
   */
  @NonNull
  public final SessionChargingRowBinding sessionSection;

  @NonNull
  public final SessionZoneRowBinding pricingSection;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final MaterialButton extendButton;

  @NonNull
  public final LinearLayout footerRow;

  @NonNull
  public final LinearLayout endRow;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout activeSessionFooter;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView statusText;

  /**
   * Private. bind passes every argument only after checking it is non-null, and the four included
   * sections arrive already wrapped in their binding classes.
   */
  private ReadyToLeaveCardBinding(@NonNull CardView rootView, @NonNull TextView actionButton,
      @NonNull LinearLayout actionButtonLayout, @NonNull ReadyToLeaveView readyToLeave,
      @NonNull MaterialButton readyToLeaveButton,
      @NonNull LinearLayout readyToLeaveButtonLayout,
      @NonNull TextView readyToLeaveButtonTitle,
      @NonNull LinearLayout readyToLeavePercentLayout,
      @NonNull TextView readyToLeaveTimerTitle, @NonNull LinearLayout readyToLeaveTitleLayout,
      @NonNull ImageView rtlCarLogo, @NonNull LinearLayout rtlContainer,
      @NonNull MaterialButton rtlEndSessionButton,
      @NonNull ActiveSessionTime rtlExpiryTimerText, @NonNull TextView rtlHintText,
      @NonNull RelativeItemBinding rtlHintTextLayout, @NonNull GroupedActionBinding rtlPrice,
      @NonNull TextView rtlText, @NonNull ConstraintLayout rtlTextLayout,
      @NonNull ImageView rtlViewSession,
      @NonNull LinearLayout timeRow,
      @NonNull SessionChargingRowBinding sessionSection,
      @NonNull SessionZoneRowBinding pricingSection,
      @NonNull LinearLayout actionRow,
      @NonNull TextView timeLabel,
      @NonNull MaterialButton extendButton,
      @NonNull LinearLayout footerRow,
      @NonNull LinearLayout endRow,
      @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout activeSessionFooter,
      @NonNull TextView noteText,
      @NonNull TextView title,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionButtonLayout = actionButtonLayout;
    this.readyToLeave = readyToLeave;
    this.readyToLeaveButton = readyToLeaveButton;
    this.readyToLeaveButtonLayout = readyToLeaveButtonLayout;
    this.readyToLeaveButtonTitle = readyToLeaveButtonTitle;
    this.readyToLeavePercentLayout = readyToLeavePercentLayout;
    this.readyToLeaveTimerTitle = readyToLeaveTimerTitle;
    this.readyToLeaveTitleLayout = readyToLeaveTitleLayout;
    this.rtlCarLogo = rtlCarLogo;
    this.rtlContainer = rtlContainer;
    this.rtlEndSessionButton = rtlEndSessionButton;
    this.rtlExpiryTimerText = rtlExpiryTimerText;
    this.rtlHintText = rtlHintText;
    this.rtlHintTextLayout = rtlHintTextLayout;
    this.rtlPrice = rtlPrice;
    this.rtlText = rtlText;
    this.rtlTextLayout = rtlTextLayout;
    this.rtlViewSession = rtlViewSession;
    this.timeRow = timeRow;
    this.sessionSection = sessionSection;
    this.pricingSection = pricingSection;
    this.actionRow = actionRow;
    this.timeLabel = timeLabel;
    this.extendButton = extendButton;
    this.footerRow = footerRow;
    this.endRow = endRow;
    this.contentLayout = contentLayout;
    this.activeSessionFooter = activeSessionFooter;
    this.noteText = noteText;
    this.title = title;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadyToLeaveCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.actionButton;
      // findChildViewById searches the tree under rootView and never returns rootView itself. If
      // rootView is not a ViewGroup, every lookup returns null, so this first id would be reported
      // missing.
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.actionButtonLayout;
      LinearLayout actionButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonLayout == null) {
        break missingId;
      }

      id = R.id.readyToLeave;
      // The generic lookup result is cast to ReadyToLeaveView on assignment, so a view of a
      // different class under this id throws ClassCastException rather than taking the missing-id
      // path.
      ReadyToLeaveView readyToLeave = ViewBindings.findChildViewById(rootView, id);
      if (readyToLeave == null) {
        break missingId;
      }

      id = R.id.readyToLeaveButton;
      MaterialButton readyToLeaveButton = ViewBindings.findChildViewById(rootView, id);
      if (readyToLeaveButton == null) {
        break missingId;
      }

      id = R.id.readyToLeaveButtonLayout;
      LinearLayout readyToLeaveButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (readyToLeaveButtonLayout == null) {
        break missingId;
      }

      id = R.id.readyToLeaveButtonTitle;
      TextView readyToLeaveButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (readyToLeaveButtonTitle == null) {
        break missingId;
      }

      id = R.id.readyToLeavePercentLayout;
      LinearLayout readyToLeavePercentLayout = ViewBindings.findChildViewById(rootView, id);
      if (readyToLeavePercentLayout == null) {
        break missingId;
      }

      id = R.id.readyToLeaveTimerTitle;
      TextView readyToLeaveTimerTitle = ViewBindings.findChildViewById(rootView, id);
      if (readyToLeaveTimerTitle == null) {
        break missingId;
      }

      id = R.id.readyToLeaveTitleLayout;
      LinearLayout readyToLeaveTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (readyToLeaveTitleLayout == null) {
        break missingId;
      }

      id = R.id.rtlCarLogo;
      ImageView rtlCarLogo = ViewBindings.findChildViewById(rootView, id);
      if (rtlCarLogo == null) {
        break missingId;
      }

      id = R.id.rtlContainer;
      LinearLayout rtlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rtlContainer == null) {
        break missingId;
      }

      id = R.id.rtlEndSessionButton;
      MaterialButton rtlEndSessionButton = ViewBindings.findChildViewById(rootView, id);
      if (rtlEndSessionButton == null) {
        break missingId;
      }

      id = R.id.rtlExpiryTimerText;
      ActiveSessionTime rtlExpiryTimerText = ViewBindings.findChildViewById(rootView, id);
      if (rtlExpiryTimerText == null) {
        break missingId;
      }

      id = R.id.rtlHintText;
      TextView rtlHintText = ViewBindings.findChildViewById(rootView, id);
      if (rtlHintText == null) {
        break missingId;
      }

      id = R.id.rtlHintTextLayout;
      // Kept as a plain View because only the include's root is checked here; its inner views are
      // resolved by RelativeItemBinding.bind on the next step.
      View rtlHintTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (rtlHintTextLayout == null) {
        break missingId;
      }
      // The nested binding is created at once, so any failure inside it happens before rtlPrice
      // and every later id are checked.
      RelativeItemBinding binding_rtlHintTextLayout = RelativeItemBinding.bind(rtlHintTextLayout);

      id = R.id.rtlPrice;
      View rtlPrice = ViewBindings.findChildViewById(rootView, id);
      if (rtlPrice == null) {
        break missingId;
      }
      GroupedActionBinding binding_rtlPrice = GroupedActionBinding.bind(rtlPrice);

      id = R.id.rtlText;
      TextView rtlText = ViewBindings.findChildViewById(rootView, id);
      if (rtlText == null) {
        break missingId;
      }

      id = R.id.rtlTextLayout;
      ConstraintLayout rtlTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (rtlTextLayout == null) {
        break missingId;
      }

      // rtlViewSession is the same id that ActiveSessionCardBinding looks up for its
      // nokActiveSessionTime field.
      id = R.id.rtlViewSession;
      ImageView rtlViewSession = ViewBindings.findChildViewById(rootView, id);
      if (rtlViewSession == null) {
        break missingId;
      }

      id = R.id.timeRow;
      LinearLayout timeRow = ViewBindings.findChildViewById(rootView, id);
      if (timeRow == null) {
        break missingId;
      }

      id = R.id.sessionSection;
      // Follows the same include pattern as rtlHintTextLayout: find the include root, then wrap it
      // with its binding before moving on.
      View sessionSection = ViewBindings.findChildViewById(rootView, id);
      if (sessionSection == null) {
        break missingId;
      }
      // SessionChargingRowBinding.bind resolves this section's own children, and the
      // pricingSection lookup waits until it returns.
      SessionChargingRowBinding binding_sessionSection = SessionChargingRowBinding.bind(sessionSection);

      id = R.id.pricingSection;
      View pricingSection = ViewBindings.findChildViewById(rootView, id);
      if (pricingSection == null) {
        break missingId;
      }
      SessionZoneRowBinding binding_pricingSection = SessionZoneRowBinding.bind(pricingSection);

      id = R.id.actionRow;
      LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = R.id.timeLabel;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      id = R.id.extendButton;
      MaterialButton extendButton = ViewBindings.findChildViewById(rootView, id);
      if (extendButton == null) {
        break missingId;
      }

      id = R.id.footerRow;
      LinearLayout footerRow = ViewBindings.findChildViewById(rootView, id);
      if (footerRow == null) {
        break missingId;
      }

      id = R.id.endRow;
      LinearLayout endRow = ViewBindings.findChildViewById(rootView, id);
      if (endRow == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.activeSessionFooter;
      LinearLayout activeSessionFooter = ViewBindings.findChildViewById(rootView, id);
      if (activeSessionFooter == null) {
        break missingId;
      }

      id = R.id.noteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      // title and statusText come last, so if both are absent only title is named in the message.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root is cast to CardView only here, after every lookup and nested bind. A root of
      // another class passes them all and then throws ClassCastException.
      return new ReadyToLeaveCardBinding((CardView) rootView, actionButton, actionButtonLayout,
          readyToLeave, readyToLeaveButton, readyToLeaveButtonLayout, readyToLeaveButtonTitle,
          readyToLeavePercentLayout, readyToLeaveTimerTitle, readyToLeaveTitleLayout, rtlCarLogo,
          rtlContainer, rtlEndSessionButton, rtlExpiryTimerText, rtlHintText,
          binding_rtlHintTextLayout, binding_rtlPrice, rtlText, rtlTextLayout, rtlViewSession,
          timeRow, binding_sessionSection, binding_pricingSection, actionRow, timeLabel, extendButton, footerRow, endRow, contentLayout, activeSessionFooter, noteText, title, statusText);
    }
    // Reached only by a break, so id is the first absent id. For example, with rtlCarLogo missing,
    // the nine lookups before it succeeded and the message is "Missing required view with ID: "
    // followed by rtlCarLogo's package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ReadyToLeaveCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with the attach flag false gives the root layout params from parent;
    // attaching happens through addView below, and only when asked.
    View root = inflater.inflate(R.layout.ready_to_leave_card, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so a missing child throws while the root already
    // sits in parent.
    return bind(root);
  }
}
