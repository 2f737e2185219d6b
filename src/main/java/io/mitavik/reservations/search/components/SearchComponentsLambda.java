/*
 * Packages a modifier, label, subtitle, item list, content slot, three callbacks and two int flags
 * into a two-argument function that forwards them all to SearchAppBarKt.callSearchAppBar. Only the
 * Composer and Integer vary per call; the captured values are final and fixed at construction.
 */
package io.mitavik.reservations.search.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SearchComponentsLambda implements Function2 {
  public final Modifier modifier;
  public final String label;
  public final Function2 content;
  public final Function0 onAction;
  public final Function0 onCancel;
  public final Function0 onDismiss;
  public final List items;
  public final String subtitle;
  public final int changedFlags;
  public final int defaultsFlags;

  public SearchComponentsLambda(Modifier modifier, String label, Function2 content, Function0 onAction, Function0 onCancel, Function0 onDismiss, List items, String subtitle, int changedFlags, int defaultsFlags) {

    this.modifier = modifier;
    this.label = label;
    this.content = content;
    this.onAction = onAction;
    this.onCancel = onCancel;
    this.onDismiss = onDismiss;
    this.items = items;
    this.subtitle = subtitle;
    this.changedFlags = changedFlags;
    this.defaultsFlags = defaultsFlags;
  }

  @Override
  public final Object invoke(Object param1, Object param2) {

    // Returns the result of callSearchAppBar directly. The arguments are cast to Composer and
    // Integer, so other non-null types raise ClassCastException.
    return SearchAppBarKt.callSearchAppBar(this.modifier, this.label, this.content, this.onAction, this.onCancel, this.onDismiss, this.items, this.subtitle, this.changedFlags, this.defaultsFlags, ((Composer) param1), ((Integer) param2));
  }
}
