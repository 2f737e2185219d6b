/*
 * Binds item_detail, a LinearLayout of ten child views: five LinearLayout groups (action, badge,
 * details, footer, title) and five TextViews. inflate creates the tree, and bind finds each child
 * by ID in a fixed order and passes all ten to the constructor. The binding exposes them as final
 * fields. A missing child ends bind with a NullPointerException naming the first ID not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.android.client.R;

/**
 * Binding for item_detail: the price rows of ZoneDetailCost (parking price or badge, service fee,
 * discount, VAT and the total).
 */
public final class ItemDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView actionValue;

  @NonNull
  public final LinearLayout badgeLayout;

  @NonNull
  public final TextView detailValue;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView footerNote;

  @NonNull
  public final TextView footerValue;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Argument order matches bind's lookup order. Every argument is a LinearLayout or a TextView, so
   * swapping two of the same type would compile and bind the wrong view.
   */
  private ItemDetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout actionLayout, @NonNull TextView actionValue, @NonNull LinearLayout badgeLayout, @NonNull TextView detailValue, @NonNull LinearLayout detailsLayout, @NonNull LinearLayout footerLayout, @NonNull TextView footerNote, @NonNull TextView footerValue, @NonNull TextView subtitleText, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.actionValue = actionValue;
    this.badgeLayout = badgeLayout;
    this.detailValue = detailValue;
    this.detailsLayout = detailsLayout;
    this.footerLayout = footerLayout;
    this.footerNote = footerNote;
    this.footerValue = footerValue;
    this.subtitleText = subtitleText;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached row: with no parent, the inflater builds no layout params for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root. The
    // optional addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed check jump straight to the throw with id still set to the
    // failed lookup, so all ten checks share one error path.
    missingId: {
      id = R.id.action_layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.action_value;
      TextView actionValue = ViewBindings.findChildViewById(rootView, id);
      if (actionValue == null) {
        break missingId;
      }

      id = R.id.badge_layout;
      LinearLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = R.id.detail_value;
      TextView detailValue = ViewBindings.findChildViewById(rootView, id);
      if (detailValue == null) {
        break missingId;
      }

      id = R.id.details_layout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.footer_note;
      TextView footerNote = ViewBindings.findChildViewById(rootView, id);
      if (footerNote == null) {
        break missingId;
      }

      id = R.id.footer_value;
      TextView footerValue = ViewBindings.findChildViewById(rootView, id);
      if (footerValue == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; otherwise a ClassCastException is thrown
      // after all lookups succeed.
      return new ItemDetailBinding((LinearLayout) rootView, actionLayout, actionValue, badgeLayout, detailValue, detailsLayout, footerLayout, footerNote, footerValue, subtitleText, titleLayout);
    }
    // Builds the message from the ID's full resource name. For a missing badge_layout, the text
    // ends in id/badge_layout. If footer_note and title_layout are both missing, footer_note is
    // reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
