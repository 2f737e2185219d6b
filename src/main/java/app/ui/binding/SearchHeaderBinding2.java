/*
 * Binds the search_header2 layout, rooted at a ConstraintLayout, to a search view, four shaped
 * images, a name text, a divider and a constraint Group. Only the three-argument inflate exists,
 * and it passes the inflated root to bind. bind resolves eight child ids in order, reuses the root
 * itself as contentLayout, throws naming the first missing id and otherwise builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * ViewBinding 类
 * 对应的布局文件：search_header2
 */
public final class SearchHeaderBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImage;

  /**
   * The same object getRoot returns, exposed under a second name.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ShapeableImageView coverImage;

  @NonNull
  public final View divider;

  /**
   * A ConstraintLayout Group, a helper that refers to other views of the layout rather than
   * drawing content itself.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final ShapeableImageView leftImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ShapeableImageView rightImage;

  @NonNull
  public final SearchView searchView;

  /**
   * Arguments follow the order bind resolves them, with contentLayout placed where bind casts the
   * root between lookups.
   */
  private SearchHeaderBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarImage, @NonNull Group group, @NonNull TextView nameText,
      @NonNull ConstraintLayout contentLayout, @NonNull ShapeableImageView coverImage,
      @NonNull View divider, @NonNull ShapeableImageView leftImage,
      @NonNull ShapeableImageView rightImage, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.group = group;
    this.nameText = nameText;
    this.contentLayout = contentLayout;
    this.coverImage = coverImage;
    this.divider = divider;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHeaderBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root, which bind reuses as contentLayout.
    View root = inflater.inflate(R.layout.search_header2, parent, false);
    // true requires a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHeaderBinding2 bind(@NonNull View rootView) {
    // Stops at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.avatar_image;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly, because findChildViewById searches only beneath
      // the root. This step does not set id, so a root of another type throws ClassCastException
      // rather than the missing-view exception.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.cover_image;
      ShapeableImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.left_image;
      ShapeableImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.right_image;
      ShapeableImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The root is cast again here, yielding the same object already held in contentLayout.
      return new SearchHeaderBinding2((ConstraintLayout) rootView, avatarImage, group, nameText,
          contentLayout, coverImage, divider, leftImage, rightImage, searchView);
    }
    // id holds the last id assigned before the break, which is the missing view's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
