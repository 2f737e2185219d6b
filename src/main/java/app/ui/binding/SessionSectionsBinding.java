/*
 * Binds a layout made of three included sections, each wrapped in its own binding so their
 * children are reached through nested objects. bind finds each include root by id and binds it at
 * once. It builds the result only when all three exist; otherwise the first missing id is named in
 * a NullPointerException.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Offers only bind, so it works on a view that is already inflated, such as the section that
 * MapScreenBinding.bind finds.
 */
public final class SessionSectionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckableItemBinding2 headerSection;

  @NonNull
  public final CheckRowBinding footerSection;

  @NonNull
  public final CheckableItemBinding3 actionsSection;

  private SessionSectionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckableItemBinding2 headerSection, @NonNull CheckRowBinding footerSection,
      @NonNull CheckableItemBinding3 actionsSection) {
    this.rootView = rootView;
    this.headerSection = headerSection;
    this.footerSection = footerSection;
    this.actionsSection = actionsSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionSectionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups go header, footer, actions. Each nested bind runs right after its view is found, so
    // its exceptions surface before later sections are searched.
    missingId: {
      id = R.id.map_section_header;
      View headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }
      CheckableItemBinding2 binding_headerSection = CheckableItemBinding2.bind(headerSection);

      id = R.id.map_section_footer;
      View footerSection = ViewBindings.findChildViewById(rootView, id);
      if (footerSection == null) {
        break missingId;
      }
      CheckRowBinding binding_footerSection = CheckRowBinding.bind(footerSection);

      id = R.id.map_section_actions;
      View actionsSection = ViewBindings.findChildViewById(rootView, id);
      if (actionsSection == null) {
        break missingId;
      }
      CheckableItemBinding3 binding_actionsSection = CheckableItemBinding3.bind(actionsSection);

      // The root is cast to ConstraintLayout only after all three sections are bound.
      return new SessionSectionsBinding((ConstraintLayout) rootView, binding_headerSection,
          binding_footerSection, binding_actionsSection);
    }
    // Names the id left by the failed lookup, for example package:id/map_section_footer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
