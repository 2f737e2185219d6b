/*
 * Builds the search screen's binding from a coordinator root, a search bar, a Compose host view
 * and three nested section bindings. bind finds each section's root by id and hands it to that
 * section's own bind, so each section's children are looked up only inside its own subtree. Any
 * missing top-level id ends in the exception at the end of bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.mitavik.ui.view.ParkSearchBarV2View;

/**
 * ViewBinding for search screen with search bar and results section.
 */
public final class SearchScreenBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout coordinatorRoot;

  @NonNull
  public final ParkSearchBarV2View searchBar;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final GooglePayChecks resultsSection;

  @NonNull
  public final SearchHeaderBinding headerSection;

  @NonNull
  public final DetailRowsBinding detailsSection;

  private SearchScreenBinding(
      @NonNull CoordinatorLayout coordinatorRoot,
      @NonNull ComposeView composeView,
      @NonNull SearchHeaderBinding headerSection,
      @NonNull DetailRowsBinding detailsSection,
      @NonNull GooglePayChecks resultsSection,
      @NonNull ParkSearchBarV2View searchBar) {
    this.coordinatorRoot = coordinatorRoot;
    this.composeView = composeView;
    this.headerSection = headerSection;
    this.detailsSection = detailsSection;
    this.resultsSection = resultsSection;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return coordinatorRoot;
  }

  @NonNull
  public static SearchScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false lets the inflater derive layout params while returning
   * the inflated root. parent must be non-null if attachToParent is true.
   */
  @NonNull
  public static SearchScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.header_section;
      // Only the section root is checked here; its own children are resolved by the nested bind
      // call that follows.
      View viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }
      SearchHeaderBinding headerSection = SearchHeaderBinding.bind(viewHeader);

      id = R.id.details_section;
      View viewDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewDetails == null) {
        break missingId;
      }
      // DetailRowsBinding.bind casts the details_section view to ConstraintLayout and throws its
      // own exception naming a missing row id. A failure there never reaches the throw at the end
      // of this method.
      DetailRowsBinding detailsSection = DetailRowsBinding.bind(viewDetails);

      id = R.id.results_section;
      View viewResults = ViewBindings.findChildViewById(rootView, id);
      if (viewResults == null) {
        break missingId;
      }
      GooglePayChecks resultsSection = GooglePayChecks.bind(viewResults);

      id = R.id.search_bar;
      ParkSearchBarV2View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which differs from the order the
      // fields are declared in.
      return new SearchScreenBinding((CoordinatorLayout) rootView, composeView, headerSection,
          detailsSection, resultsSection, searchBar);
    }
    // id holds the top-level id being looked up when the break happened. For example, it is
    // search_bar if every section was found but the search bar was not.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
