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

/**
 * Binds item_detail: the price rows of ZoneDetailCost (total, parking price or its badge, service
 * fee, discount, VAT).
 */
public final class ItemDetailBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView footerNote;
  @NonNull public final LinearLayout detailsLayout;
  @NonNull public final TextView detailValue;
  @NonNull public final LinearLayout badgeLayout;
  @NonNull public final LinearLayout actionLayout;
  @NonNull public final TextView actionValue;
  @NonNull public final LinearLayout titleLayout;
  @NonNull public final TextView subtitleText;
  @NonNull public final LinearLayout footerLayout;
  @NonNull public final TextView footerValue;

  private ItemDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView footerNote,
      @NonNull LinearLayout detailsLayout, @NonNull TextView detailValue, @NonNull LinearLayout badgeLayout,
      @NonNull LinearLayout actionLayout, @NonNull TextView actionValue, @NonNull LinearLayout titleLayout,
      @NonNull TextView subtitleText, @NonNull LinearLayout footerLayout, @NonNull TextView footerValue) {
    this.rootView = rootView;
    this.footerNote = footerNote;
    this.detailsLayout = detailsLayout;
    this.detailValue = detailValue;
    this.badgeLayout = badgeLayout;
    this.actionLayout = actionLayout;
    this.actionValue = actionValue;
    this.titleLayout = titleLayout;
    this.subtitleText = subtitleText;
    this.footerLayout = footerLayout;
    this.footerValue = footerValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.footerNote, R.id.detailsLayout, R.id.detailValue, R.id.badgeLayout, R.id.actionLayout,
        R.id.actionValue, R.id.titleLayout, R.id.subtitleText, R.id.footerLayout, R.id.footerValue};
    View[] v = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      v[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (v[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new ItemDetailBinding((LinearLayout) rootView, (TextView) v[0], (LinearLayout) v[1], (TextView) v[2],
        (LinearLayout) v[3], (LinearLayout) v[4], (TextView) v[5], (LinearLayout) v[6], (TextView) v[7],
        (LinearLayout) v[8], (TextView) v[9]);
  }
}
