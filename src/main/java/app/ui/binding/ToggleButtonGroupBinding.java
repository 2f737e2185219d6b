/*
 * Binds a FrameLayout that holds a MaterialButtonToggleGroup and four Buttons to typed fields,
 * with the root also exposed as container. bind takes an already inflated view, since no inflate
 * method exists here. It casts the root first, then looks up the toggle group and the four buttons
 * by ID in order. It throws a NullPointerException naming the first one missing; otherwise it
 * builds the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;

public final class ToggleButtonGroupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button fourthButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final MaterialButtonToggleGroup toggleGroup;

  /**
   * rootView and container receive the same object from bind. The four Button parameters share a
   * type, so their order in bind decides which field holds which button.
   */
  private ToggleButtonGroupBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull MaterialButtonToggleGroup toggleGroup, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull Button thirdButton, @NonNull Button fourthButton) {
    this.rootView = rootView;
    this.container = container;
    this.toggleGroup = toggleGroup;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToggleButtonGroupBinding bind(@NonNull View rootView) {
    // Remembers the ID being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException at once and never reaches the named-ID error.
      FrameLayout container = (FrameLayout) rootView;

      id = 2131296965;
      MaterialButtonToggleGroup toggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleGroup == null) {
        break missingId;
      }

      id = 2131298202;
      // Each button is searched for from the root, not from toggleGroup, so nothing here checks
      // that the buttons sit inside the toggle group.
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131298203;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131298204;
      Button thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = 2131298205;
      Button fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      return new ToggleButtonGroupBinding(container, container, toggleGroup, firstButton,
          secondButton, thirdButton, fourthButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
