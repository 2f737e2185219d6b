/*
 * Binds the list_screen layout, rooted at a CoordinatorLayout, in two stages. bind first resolves
 * thirteen required children by id and throws on the first one absent. The private constructor
 * then stores them and makes eight more lookups with findViewById on the root, which bind never
 * checks. Callers inflate through either inflate overload or pass an existing root to bind, then
 * use the public final fields and getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.google.android.material.button.MaterialButton;

/**
 * ViewBinding 类
 * 对应的布局文件：list_screen
 */
public final class ListScreenBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Bound to R.id.cover_img.
   */
  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView descTextview;

  @NonNull
  public final MaterialButton fab;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final RelativeLayout navToolbar;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout searchBar;

  /**
   * Bound to R.id.tips.
   */
  @NonNull
  public final TextView tipsText;

  /**
   * Separate from the recyclerView field further down, which comes from R.id.recycler_view.
   */
  @NonNull
  public final RecyclerView tracksRecyclerView;

  @NonNull
  public final RelativeLayout warnItem;

  @NonNull
  public final TextView worksCountText;

  // The membership screen's views (PreferredMembershipFragment), looked up by the constructor.
  @NonNull public final LinearLayout headerLayout;
  /**
   * Like the other seven views of this group, this is filled by a plain findViewById in the
   * constructor, so its presence is not part of the check that makes bind throw.
   */
  @NonNull public final ImageView iconImage;
  @NonNull public final TextView titleText;
  @NonNull public final TextView subtitleText;
  @NonNull public final TextView summaryText;
  @NonNull public final LinearLayout emptyLayout;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final MaterialButton actionButton;

  /**
   * Receives the thirteen views bind has already checked, then performs the eight extra lookups;
   * it is reached only through bind.
   */
  private ListScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull ImageView coverImage,
      @NonNull TextView descTextview, @NonNull MaterialButton fab, @NonNull TextView infoText,
      @NonNull RelativeLayout navToolbar, @NonNull RelativeLayout overlayLayout,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout searchBar,
      @NonNull TextView tipsText, @NonNull RecyclerView tracksRecyclerView,
      @NonNull RelativeLayout warnItem, @NonNull TextView worksCountText) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.coverImage = coverImage;
    this.descTextview = descTextview;
    this.fab = fab;
    this.infoText = infoText;
    this.navToolbar = navToolbar;
    this.overlayLayout = overlayLayout;
    this.progressBar = progressBar;
    this.searchBar = searchBar;
    this.tipsText = tipsText;
    this.tracksRecyclerView = tracksRecyclerView;
    this.warnItem = warnItem;
    this.worksCountText = worksCountText;
    // These run after the assignments above against the same root passed to bind; an id that is
    // not found here does not stop construction.
    this.headerLayout = rootView.findViewById(R.id.header_layout);
    this.iconImage = rootView.findViewById(R.id.icon_image);
    this.titleText = rootView.findViewById(R.id.title_text);
    this.subtitleText = rootView.findViewById(R.id.subtitle_text);
    this.summaryText = rootView.findViewById(R.id.summary_text);
    this.emptyLayout = rootView.findViewById(R.id.empty_layout);
    this.recyclerView = rootView.findViewById(R.id.recycler_view);
    this.actionButton = rootView.findViewById(R.id.action_button);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root, which bind casts to CoordinatorLayout.
    View root = inflater.inflate(R.layout.list_screen, parent, false);
    // Attaching needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing.
    int id;
    missingId: {
      // Thirteen lookups follow in this order rather than field order; the first one that yields
      // null decides the reported id.
      id = R.id.cover_img;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      // The id is spelled nav_toolBar, with a capital B.
      id = R.id.nav_toolBar;
      RelativeLayout navToolbar = ViewBindings.findChildViewById(rootView, id);
      if (navToolbar == null) {
        break missingId;
      }

      id = R.id.fab;
      MaterialButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.desc_textview;
      TextView descTextview = ViewBindings.findChildViewById(rootView, id);
      if (descTextview == null) {
        break missingId;
      }

      id = R.id.works_count_text;
      TextView worksCountText = ViewBindings.findChildViewById(rootView, id);
      if (worksCountText == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.overlay_layout;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.tracks_recycler_view;
      RecyclerView tracksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tracksRecyclerView == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.search_bar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.warn_item;
      RelativeLayout warnItem = ViewBindings.findChildViewById(rootView, id);
      if (warnItem == null) {
        break missingId;
      }

      // Only reached when all thirteen lookups succeeded; the constructor then adds the unchecked
      // group.
      return new ListScreenBinding((CoordinatorLayout) rootView, bottomLayout, coverImage,
          descTextview, fab, infoText, navToolbar, overlayLayout, progressBar, searchBar,
          tipsText, tracksRecyclerView, warnItem, worksCountText);
    }
    // Resolves the failing id, still held in id, to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
