/*
 * Binds the location permission layout to its title and two buttons. inflate builds the views and
 * passes the root to bind, which looks up each required child in turn. The root must be a
 * LinearLayout, and a missing child aborts with an exception that names it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding of location_permission_fragment: the location permission prompt.
 */
public final class LocationPermissionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button allowButton;

  @NonNull
  public final Button skipButton;

  private LocationPermissionFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull Button allowButton, @NonNull Button skipButton) {
    this.rootView = rootView;
    this.title = title;
    this.allowButton = allowButton;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationPermissionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationPermissionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only lends layout params; the addView below does the
    // attaching, and needs a non-null parent.
    View root = inflater.inflate(com.mitavik.android.client.R.layout.location_permission_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationPermissionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every lookup share one failure path. id always holds the id tried
    // last, so the message names the first missing view: with title found but allow_button absent,
    // the break leaves id at allow_button.
    missingId: {
      id = com.mitavik.android.client.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = com.mitavik.android.client.R.id.allow_button;
      Button allowButton = ViewBindings.findChildViewById(rootView, id);
      if (allowButton == null) {
        break missingId;
      }

      id = com.mitavik.android.client.R.id.skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view; the cast throws if the root is of
      // another type.
      return new LocationPermissionFragmentBinding((LinearLayout) rootView, title, allowButton, skipButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
