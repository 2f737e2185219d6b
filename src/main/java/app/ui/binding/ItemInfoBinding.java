/*
 * Binds item_info to its root and six child views. Every lookup is done in the constructor, and
 * there is no bind method; inflate creates the view, optionally attaches it, and constructs the
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mitavik.android.client.R;

/**
 * Binding for item_info (ZoneDetailVehicle's row): the info text, the add-vehicle subtitle and the vehicle's icon
 * and title, inside the footer layout.
 */
public final class ItemInfoBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final View footerLayout;
  @NonNull public final TextView infoText;
  @NonNull public final TextView subtitleText;
  @NonNull public final View infoLayout;
  @NonNull public final ImageView iconImage;
  @NonNull public final TextView titleText;

  /**
   * Each field gets whatever findViewById returns, with no missing-ID check. footerLayout and
   * infoLayout are held as plain Views.
   */
  private ItemInfoBinding(@NonNull View rootView) {
    this.rootView = rootView;
    footerLayout = rootView.findViewById(R.id.footerLayout);
    infoText = rootView.findViewById(R.id.infoText);
    subtitleText = rootView.findViewById(R.id.subtitleText);
    infoLayout = rootView.findViewById(R.id.infoLayout);
    iconImage = rootView.findViewById(R.id.iconImage);
    titleText = rootView.findViewById(R.id.titleText);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_info, parent, false);
    // The inflater got attachToRoot false, so attaching is done here only on request, and it
    // requires a non-null parent.
    if (attachToParent) parent.addView(root);
    return new ItemInfoBinding(root);
  }
}
