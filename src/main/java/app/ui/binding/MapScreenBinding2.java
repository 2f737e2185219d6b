/*
 * Binds a map screen laid out under a CoordinatorLayout to typed fields. Among them are a header
 * with title, subtitle and avatar, a footer, an action bar, a status row with progress bar, a
 * RecyclerView, a MapView, a bottom sheet and a nested binding for an included empty-state group.
 * Either inflate overload inflates the layout resource and passes the root to bind. bind looks up
 * 23 children by ID in a fixed order and stops at the first one missing, throwing a
 * NullPointerException with that ID's resource name. Only when all are found does it cast the root
 * and build the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.imageview.ShapeableImageView;

public final class MapScreenBinding2 implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView icon;

  /**
   * Holds a nested binding built from the included view, not a view; reach that group's children
   * through it.
   */
  @NonNull
  public final ImageGroupBinding emptyState;

  @NonNull
  public final TextView label;

  @NonNull
  public final MapView map;

  @NonNull
  public final View overlay;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final View separator;

  @NonNull
  public final View shadow;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout stateLayout;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Three parameters are stored under other names: state goes into statusText, recyclerView into
   * list, and includeEmpty into emptyState. Many parameters share a type, so a reordered argument
   * in bind still compiles and silently wires the wrong view.
   */
  private MapScreenBinding2(@NonNull CoordinatorLayout rootView, @NonNull RelativeLayout header,
      @NonNull TextView title, @NonNull TextView subtitle, @NonNull ShapeableImageView avatar,
      @NonNull View divider, @NonNull ImageView icon, @NonNull View separator,
      @NonNull RelativeLayout footer, @NonNull TextView footerText,
      @NonNull LinearLayout actionBar, @NonNull ImageView actionIcon,
      @NonNull LinearLayout stateLayout, @NonNull TextView state, @NonNull ProgressBar progress,
      @NonNull RecyclerView recyclerView, @NonNull ImageGroupBinding includeEmpty,
      @NonNull ImageButton closeButton, @NonNull FrameLayout container,
      @NonNull LinearLayout bottomSheet, @NonNull TextView label, @NonNull MapView map,
      @NonNull View overlay, @NonNull View shadow) {
    this.rootView = rootView;
    this.header = header;
    this.title = title;
    this.subtitle = subtitle;
    this.avatar = avatar;
    this.divider = divider;
    this.icon = icon;
    this.separator = separator;
    this.footer = footer;
    this.footerText = footerText;
    this.actionBar = actionBar;
    this.actionIcon = actionIcon;
    this.stateLayout = stateLayout;
    this.statusText = state;
    this.progress = progress;
    this.list = recyclerView;
    this.emptyState = includeEmpty;
    this.closeButton = closeButton;
    this.container = container;
    this.bottomSheet = bottomSheet;
    this.label = label;
    this.map = map;
    this.overlay = overlay;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapScreenBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapScreenBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so bind gets the inflated root and not the parent. With
    // attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(2131493058, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapScreenBinding2 bind(@NonNull View rootView) {
    // Remembers the ID being looked up so a missing view can be reported by name.
    int id;
    // Each lookup sets id first, so when a child is absent the break leaves id holding that
    // child's ID. For example, if header and title are found but subtitle is absent, the exception
    // names subtitle's resource.
    missingId: {
      id = 2131296675;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = 2131297155;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131297156;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131297194;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131297197;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131297281;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131297304;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = 2131297434;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = 2131297454;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131297455;
      LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = 2131297456;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = 2131297598;
      LinearLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = 2131297600;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = 2131297918;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = 2131297952;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131298498;
      View includeEmpty = ViewBindings.findChildViewById(rootView, id);
      if (includeEmpty == null) {
        break missingId;
      }
      // The found view goes to ImageGroupBinding.bind, and its result is what the constructor
      // receives. Any exception from that call leaves this method directly, not through the
      // missingId path.
      ImageGroupBinding binding_includeEmpty = ImageGroupBinding.bind(includeEmpty);

      id = 2131298502;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = 2131298509;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131298511;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = 2131298513;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = 2131298514;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = 2131298516;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = 2131298517;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      // The root is cast only here, after all 23 lookups succeed. A root of another type therefore
      // fails with ClassCastException only once every child has been found.
      return new MapScreenBinding2((CoordinatorLayout) rootView, header, title, subtitle, avatar,
          divider, icon, separator, footer, footerText, actionBar, actionIcon, stateLayout, state,
          progress, recyclerView, binding_includeEmpty, closeButton, container, bottomSheet, label,
          map, overlay, shadow);
    }
    // getResourceName turns the stored ID into its full resource name for the message. An ID
    // unknown to these resources makes it throw Resources.NotFoundException instead of the
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
