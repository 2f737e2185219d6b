/*
 * Keeps typed references to the message-list screen's views. inflate builds
 * R.layout.fragment_message_list with an optional parent and hands the root to bind. bind resolves
 * each required child by id, reuses the root as the content ConstraintLayout, and wraps the
 * included alert section in a ToggleItemBinding. Construction succeeds only when every lookup
 * does; otherwise the first missing id is reported by name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

import io.mitavik.ui.view.message.MessageCompoundView;

public final class MessageListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ChipGroup filterChips;

  @NonNull
  public final MessageCompoundView messageView;

  @NonNull
  public final LinearLayout listContainer;

  /**
   * Binding of an included layout, so its inner views are reached through this object rather than
   * as direct fields.
   */
  @NonNull
  public final ToggleItemBinding alertSection;

  @NonNull
  public final RecyclerView messageList;

  /**
   * Always the same object as rootView; bind fills both from the layout root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final MaterialToolbar toolbar;

  private MessageListBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton actionButton,
      @NonNull ChipGroup filterChips, @NonNull MessageCompoundView messageView,
      @NonNull LinearLayout listContainer, @NonNull ToggleItemBinding alertSection,
      @NonNull RecyclerView messageList, @NonNull ConstraintLayout contentLayout,
      @NonNull NestedScrollView scrollView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView emptyText, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.filterChips = filterChips;
    this.messageView = messageView;
    this.listContainer = listContainer;
    this.alertSection = alertSection;
    this.messageList = messageList;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.emptyText = emptyText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form is offered. parent must be non-null when attachToParent is true,
   * because addView is called on it directly.
   */
  @NonNull
  public static MessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root itself. A given parent still
    // supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_message_list, parent, false);
    // Attaching after inflation keeps the binding tied to the layout root rather than to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a child is absent, bind throws after the root may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static MessageListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block. For example, if message_view is absent, id
    // stays at R.id.message_view and every lookup after it is skipped.
    missingId: {
      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.filter_chips;
      ChipGroup filterChips = ViewBindings.findChildViewById(rootView, id);
      if (filterChips == null) {
        break missingId;
      }

      id = R.id.message_view;
      MessageCompoundView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.message_list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.section_alert;
      // The include is found as a plain View first, because its class depends on the included
      // layout's root.
      View alertSection = ViewBindings.findChildViewById(rootView, id);
      if (alertSection == null) {
        break missingId;
      }
      // Exceptions from ToggleItemBinding.bind propagate from here, ahead of the remaining
      // lookups.
      ToggleItemBinding binding_alertSection = ToggleItemBinding.bind(alertSection);

      id = R.id.message_list;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      // findChildViewById never matches the root, so the root is reused by cast. This runs before
      // the scroll_view lookup, so a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. contentLayout and the cast root are the same
      // view.
      return new MessageListBinding((ConstraintLayout) rootView, actionButton, filterChips,
          messageView, listContainer, binding_alertSection, messageList, contentLayout, scrollView,
          titleText, subtitleText, emptyText, toolbar);
    }
    // The numeric id becomes a name such as package:id/message_view for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
