/*
 * Captures a fragment, its view state, a long list of callbacks and three int flags, and replays
 * them into the static SearchReservationsFragment.renderSearchReservationsScreen each time the
 * function is invoked with a Composer and an Integer. Every field is final, so every invocation
 * renders from the same captured objects; rendering a different view-state object needs a new
 * instance.
 */
package io.mitavik.reservations.search;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SearchReservationsContentLambda implements Function2 {
  public final SearchReservationsFragment fragment;
  public final SearchReservationsViewState viewState;
  public final Function0 onBack;
  public final Function2 content;
  public final Function0 onRetry;
  public final Function1 onQueryChanged;
  public final Function1 onDateSelected;
  public final Function1 onTimeSelected;
  public final Function1 onLocationSelected;
  public final Function0 onSearch;
  public final Function0 onClear;
  public final Function0 onSort;
  public final Function0 onFilter;
  public final Function0 onRefresh;
  public final Function0 onPrevious;
  public final Function1 onItemClick;
  public final Function1 onItemLongClick;
  public final Function1 onSelectionChange;
  public final Function1 onError;
  public final Function0 onDismiss;
  public final Function0 onComplete;
  /**
   * The three flag ints are passed through unchanged in this order: changedFlags, changedFlags2,
   * then defaultsFlags. All three are plain ints, so swapping them compiles and silently hands the
   * wrong values to the render call.
   */
  public final int changedFlags;
  public final int changedFlags2;
  public final int defaultsFlags;

  /**
   * Parameter order must match the call site exactly: many parameters share the types Function0 or
   * Function1, so a misplaced argument still compiles and wires a callback to the wrong action.
   */
  public SearchReservationsContentLambda(SearchReservationsFragment fragment, SearchReservationsViewState viewState, Function0 onBack, Function2 content, Function0 onRetry, Function1 onQueryChanged, Function1 onDateSelected, Function1 onTimeSelected, Function1 onLocationSelected, Function0 onSearch, Function0 onClear, Function0 onSort, Function0 onFilter, Function0 onRefresh, Function0 onPrevious, Function1 onItemClick, Function1 onItemLongClick, Function1 onSelectionChange, Function1 onError, Function0 onDismiss, Function0 onComplete, int changedFlags, int changedFlags2, int defaultsFlags) {

    this.fragment = fragment;
    this.viewState = viewState;
    this.onBack = onBack;
    this.content = content;
    this.onRetry = onRetry;
    this.onQueryChanged = onQueryChanged;
    this.onDateSelected = onDateSelected;
    this.onTimeSelected = onTimeSelected;
    this.onLocationSelected = onLocationSelected;
    this.onSearch = onSearch;
    this.onClear = onClear;
    this.onSort = onSort;
    this.onFilter = onFilter;
    this.onRefresh = onRefresh;
    this.onPrevious = onPrevious;
    this.onItemClick = onItemClick;
    this.onItemLongClick = onItemLongClick;
    this.onSelectionChange = onSelectionChange;
    this.onError = onError;
    this.onDismiss = onDismiss;
    this.onComplete = onComplete;
    this.changedFlags = changedFlags;
    this.changedFlags2 = changedFlags2;
    this.defaultsFlags = defaultsFlags;
  }

  @Override
  public final Object invoke(Object param1, Object param2) {

    // Unlike the on-demand lambdas, this returns whatever renderSearchReservationsScreen returns
    // rather than Unit.INSTANCE. The fragment is passed explicitly because the render method is
    // static. The casts raise ClassCastException for other non-null argument types.
    return SearchReservationsFragment.renderSearchReservationsScreen(this.fragment, this.viewState, this.onBack, this.content, this.onRetry, this.onQueryChanged, this.onDateSelected, this.onTimeSelected, this.onLocationSelected, this.onSearch, this.onClear, this.onSort, this.onFilter, this.onRefresh, this.onPrevious, this.onItemClick, this.onItemLongClick, this.onSelectionChange, this.onError, this.onDismiss, this.onComplete, this.changedFlags, this.changedFlags2, this.defaultsFlags, ((Composer) param1), ((Integer) param2));
  }
}
