/*
 * Binds fragment_favorite_zone in three layers: the screen binding holds a ToolbarLayout binding,
 * which in turn holds a ZoneInfo binding. inflate creates the view tree, attaches it to a parent
 * if asked, and passes the root to bind. Each bind looks up its required views by id within its
 * root and builds the child binding from the view it finds. A missing required view stops binding
 * with an exception naming its id, so a returned binding has every required field filled.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.android.client.R;

/**
 * View binding of fragment_favorite_zone: the favourite zone screen (GallaRoFragment), its zone header under the
 * toolbar, the description and the save/remove buttons.
 */
public final class FragmentFavoriteZoneBinding implements ViewBinding {
  /**
   * The layout's root, which bind casts to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding over the view with id toolbar_layout, not that view itself.
   */
  @NonNull
  public final ToolbarLayout toolbarLayout;

  @NonNull
  public final EditText descriptionInput;

  @NonNull
  public final Button saveFavoriteButton;

  @NonNull
  public final Button removeFavoriteButton;

  @NonNull
  public final View loadingView;

  private FragmentFavoriteZoneBinding(@NonNull FrameLayout rootView, @NonNull ToolbarLayout toolbarLayout,
      @NonNull EditText descriptionInput, @NonNull Button saveFavoriteButton, @NonNull Button removeFavoriteButton,
      @NonNull View loadingView) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.descriptionInput = descriptionInput;
    this.saveFavoriteButton = saveFavoriteButton;
    this.removeFavoriteButton = removeFavoriteButton;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteZoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent lets the root's layout attributes form its layout params; false keeps the
    // inflater from attaching, so addView below is the only attach, and it happens only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_favorite_zone, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteZoneBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the first missing view.
    int id;
    // Each lookup breaks out of this labelled block when its view is absent, so falling past the
    // block means a required view was missing.
    missingId: {
      id = R.id.toolbar_layout;
      View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutView == null) {
        break missingId;
      }
      // Binding the toolbar layout here also binds its zone header; a view missing inside them
      // throws from their own bind, naming that inner id.
      ToolbarLayout toolbarLayout = ToolbarLayout.bind(toolbarLayoutView);

      id = R.id.description_input;
      EditText descriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (descriptionInput == null) {
        break missingId;
      }

      id = R.id.save_favorite_button;
      Button saveFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (saveFavoriteButton == null) {
        break missingId;
      }

      id = R.id.remove_favorite_button;
      Button removeFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (removeFavoriteButton == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; a root that is not a FrameLayout fails here
      // with a ClassCastException.
      return new FragmentFavoriteZoneBinding((FrameLayout) rootView, toolbarLayout, descriptionInput,
          saveFavoriteButton, removeFavoriteButton, loadingView);
    }
    // Example: with save_favorite_button absent, id still holds R.id.save_favorite_button, and the
    // message ends with that id's full resource name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** The toolbar with the zone header below it. */
  public static final class ToolbarLayout implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Toolbar zoneSpaceToolbar;

    @NonNull
    public final ZoneInfo zoneInfo;

    private ToolbarLayout(@NonNull View rootView, @NonNull Toolbar zoneSpaceToolbar, @NonNull ZoneInfo zoneInfo) {
      this.rootView = rootView;
      this.zoneSpaceToolbar = zoneSpaceToolbar;
      this.zoneInfo = zoneInfo;
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }

    @NonNull
    public static ToolbarLayout bind(@NonNull View rootView) {
      int id;
      // Same pattern as the outer bind: zone_space_toolbar is checked before zone_info, so if both
      // are missing the message names zone_space_toolbar.
      missingId: {
        id = R.id.zone_space_toolbar;
        Toolbar zoneSpaceToolbar = ViewBindings.findChildViewById(rootView, id);
        if (zoneSpaceToolbar == null) {
          break missingId;
        }

        id = R.id.zone_info;
        View zoneInfoView = ViewBindings.findChildViewById(rootView, id);
        if (zoneInfoView == null) {
          break missingId;
        }
        // ZoneInfo.bind gets the view with id zone_info as its root, so its lookups search only
        // inside that header.
        ZoneInfo zoneInfo = ZoneInfo.bind(zoneInfoView);

        return new ToolbarLayout(rootView, zoneSpaceToolbar, zoneInfo);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }

  /** The zone header: signage code, location name (absent in some layouts) and the details row. */
  public static final class ZoneInfo implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView signageCodeText;

    /**
     * Nullable: bind accepts a layout without locationNameText and stores null, so callers must
     * check it.
     */
    @Nullable
    public final TextView locationNameText;

    @NonNull
    public final View detailsView;

    private ZoneInfo(@NonNull View rootView, @NonNull TextView signageCodeText, @Nullable TextView locationNameText,
        @NonNull View detailsView) {
      this.rootView = rootView;
      this.signageCodeText = signageCodeText;
      this.locationNameText = locationNameText;
      this.detailsView = detailsView;
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }

    @NonNull
    public static ZoneInfo bind(@NonNull View rootView) {
      int id;
      missingId: {
        id = R.id.signageCodeText;
        TextView signageCodeText = ViewBindings.findChildViewById(rootView, id);
        if (signageCodeText == null) {
          break missingId;
        }

        // No id assignment and no break here, so a missing locationNameText never stops binding
        // and is never named in the exception.
        TextView locationNameText = ViewBindings.findChildViewById(rootView, R.id.locationNameText);

        id = R.id.detailsView;
        View detailsView = ViewBindings.findChildViewById(rootView, id);
        if (detailsView == null) {
          break missingId;
        }

        return new ZoneInfo(rootView, signageCodeText, locationNameText, detailsView);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
}
