/*
 * Binds a layout whose FrameLayout root holds one required TextView. It follows the same
 * inflate-then-bind path as the cluster circle binding but inflates a different layout resource.
 * bind finds the text view by id and wraps it with the root, or throws, naming the missing id.
 */
package app.map.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.mitavik.map.MapLayoutIds;
import io.mitavik.map.MapLegendDirections;

public final class ZonePinViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final TextView textView;

  private ZonePinViewBinding(@NonNull FrameLayout rootLayout, @NonNull TextView textView) {
    this.rootLayout = rootLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ZonePinViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params only; when attachToParent is true, parent must be
    // non-null for the addView call.
    View root = inflater.inflate(MapLayoutIds.mapFooterLayoutResId, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZonePinViewBinding bind(@NonNull View rootView) {
    // Uses the same view id as the cluster circle binding, so both layouts must define a TextView
    // under it.
    int id = MapLegendDirections.textView;
    TextView textView = ViewBindings.findChildViewById(rootView, id);
    if (textView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws a ClassCastException if the layout's root view is not a FrameLayout.
    return new ZonePinViewBinding((FrameLayout) rootView, textView);
  }
}
