/*
 * Binds item_checkable_image to its root View, its CheckBox and its ImageView. There is no bind
 * method: inflate creates the view and builds the binding itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mitavik.android.client.R;

/**
 * Binding for item_checkable_image (a filter option: its check box with the label, and its icon).
 */
public final class ItemCheckableImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView imageView;

  private ItemCheckableImageBinding(@NonNull View rootView, @NonNull CheckBox checkBox, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckableImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding by hand keeps the parent's layout params while
    // letting the caller decide about attaching.
    View root = inflater.inflate(R.layout.item_checkable_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // findViewById results go straight to the constructor with no missing-ID check. The root may
    // be any View type.
    return new ItemCheckableImageBinding(root, root.findViewById(R.id.checkBox), root.findViewById(R.id.imageView));
  }
}
