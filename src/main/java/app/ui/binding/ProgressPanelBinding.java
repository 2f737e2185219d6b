/*
 * Binds a ConstraintLayout root holding a progress bar and a child that is itself bound through
 * ActionRowBinding, so callers reach the nested row's members through the panel field. inflate
 * creates the tree and delegates to bind, which checks the progress bar, then the panel view, then
 * hands the panel view to ActionRowBinding.bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progress;

  /**
   * A nested binding object, not a View; the view it wraps is the child found under the panel id.
   */
  @NonNull
  public final ActionRowBinding panel;

  private ProgressPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progress,
      @NonNull ActionRowBinding panel) {
    this.rootView = rootView;
    this.progress = progress;
    this.panel = panel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493026, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressPanelBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = 2131296604;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = 2131297341;
      View panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates unchanged, bypassing this method's
      // missing-id report.
      ActionRowBinding binding_panel = ActionRowBinding.bind(panel);

      // The root cast comes last, after both children were found and the panel was bound.
      return new ProgressPanelBinding((ConstraintLayout) rootView, progress, binding_panel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
