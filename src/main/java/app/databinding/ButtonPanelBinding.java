/*
 * Binds the button panel layout, a CoordinatorLayout holding twelve button and toggle-group views
 * plus a nested app bar. Inflation from either overload ends in bind, which looks up each child by
 * ID in a fixed order, stops at the first one missing and throws a NullPointerException naming it.
 * The app bar child is found as a plain View and handed to AppBarBinding.bind, so that binding's
 * toolbar lookups are part of binding this panel and their failures surface from here.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;

import io.mitavik.ui.view.loading.LoadingButton;

public final class ButtonPanelBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final Button tertiaryButton;

  @NonNull
  public final Button quaternaryButton;

  /**
   * Holds a nested binding rather than a view; its getRoot is the app bar child of this panel.
   */
  @NonNull
  public final AppBarBinding contentBinding;

  @NonNull
  public final LoadingButton loadingButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final MaterialButtonToggleGroup toggleGroup;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final Button footerButton;

  private ButtonPanelBinding(@NonNull CoordinatorLayout root, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull Button tertiaryButton,
      @NonNull Button quaternaryButton, @NonNull AppBarBinding contentBinding,
      @NonNull LoadingButton loadingButton, @NonNull Button cancelButton,
      @NonNull Button confirmButton, @NonNull Button resetButton,
      @NonNull MaterialButtonToggleGroup toggleGroup, @NonNull Button leftButton,
      @NonNull Button rightButton, @NonNull Button footerButton) {
    this.root = root;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.quaternaryButton = quaternaryButton;
    this.contentBinding = contentBinding;
    this.loadingButton = loadingButton;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.resetButton = resetButton;
    this.toggleGroup = toggleGroup;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.footerButton = footerButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params and attaching is done afterwards, because inflating
    // with attach set to true returns parent rather than the new root that bind needs. A true
    // attachToParent requires a non-null parent, as addView is called on it directly.
    View root = inflater.inflate(res.LayoutIds.button_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPanelBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up; after a break it is the ID of the first missing view. For
    // example, if the cancel button is absent, the four buttons, the app bar and the loading
    // button are found, id is left at cancel_button, and the remaining six lookups never run.
    int id;
    missingId: {
      id = res.DesignNavIds.primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = res.DesignNavIds.secondary_button;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = res.DesignNavIds.tertiary_button;
      Button tertiaryButton = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryButton == null) {
        break missingId;
      }

      id = res.DesignNavIds.quaternary_button;
      Button quaternaryButton = ViewBindings.findChildViewById(rootView, id);
      if (quaternaryButton == null) {
        break missingId;
      }

      id = res.DesignNavIds.content_app_bar;
      // Looked up as a plain View because its typed fields come from the nested binding below.
      View contentBinding = ViewBindings.findChildViewById(rootView, id);
      if (contentBinding == null) {
        break missingId;
      }
      // AppBarBinding.bind throws its own NullPointerException if the collapsing toolbar or
      // toolbar is missing, and a ClassCastException if this child is not an AppBarLayout, so a
      // panel with a broken app bar never binds.
      AppBarBinding binding_contentBinding = AppBarBinding.bind(contentBinding);

      id = res.DesignNavIds.loading_button;
      LoadingButton loadingButton = ViewBindings.findChildViewById(rootView, id);
      if (loadingButton == null) {
        break missingId;
      }

      id = res.DesignNavIds.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = res.DesignNavIds.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = res.DesignNavIds.reset_button;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = res.DesignNavIds.toggle_group;
      MaterialButtonToggleGroup toggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleGroup == null) {
        break missingId;
      }

      id = res.DesignNavIds.left_button;
      Button leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = res.DesignNavIds.right_button;
      Button rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = res.DesignNavIds.footer_button;
      Button footerButton = ViewBindings.findChildViewById(rootView, id);
      if (footerButton == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout runs only after every lookup has succeeded, so a missing
      // view is reported before a wrong root type.
      return new ButtonPanelBinding((CoordinatorLayout) rootView, primaryButton, secondaryButton,
          tertiaryButton, quaternaryButton, binding_contentBinding, loadingButton, cancelButton,
          confirmButton, resetButton, toggleGroup, leftButton, rightButton, footerButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
