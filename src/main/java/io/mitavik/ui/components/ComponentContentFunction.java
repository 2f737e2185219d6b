/*
 * Binds the twelve arguments of a titled-card entry so that a later two-argument invoke can replay
 * the call. invoke adds the Composer and the Integer it receives to those stored values and hands
 * everything to TitledCardComponentsKt.restartTitleCardEntry, returning its result. The fields are
 * final and public, and each is assigned once in the constructor.
 */
package io.mitavik.ui.components;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComponentContentFunction implements Function2 {
    public final Modifier modifier;
    /**
     * Passed through as the state argument of restartTitleCardEntry; this class does not read it.
     */
    public final ImageResourceHolder state;
    public final String label;
    public final float elevation;
    public final Shape shape;
    public final BorderStroke border;
    public final long backgroundColor;
    public final long contentColor;
    /**
     * leadingContent takes three arguments while trailingContent takes two, matching the parameter
     * types of restartTitleCardEntry.
     */
    public final Function3 leadingContent;
    public final Function2 trailingContent;
    /**
     * Both int masks travel with the call untouched.
     */
    public final int flags;
    public final int changedFlags;

    public ComponentContentFunction(final Modifier modifier, final ImageResourceHolder state, final String label, final float elevation,
                                    final Shape shape, final BorderStroke border, final long backgroundColor, final long contentColor, final Function3 leadingContent, final Function2 trailingContent,
                                    final int flags, final int changedFlags) {
        this.modifier = modifier;
        this.state = state;
        this.label = label;
        this.elevation = elevation;
        this.shape = shape;
        this.border = border;
        this.backgroundColor = backgroundColor;
        this.contentColor = contentColor;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(final Object composer, final Object changed) {
        // Argument order must match restartTitleCardEntry's parameter list exactly; a wrong
        // argument type for the composer or the changed value fails on the cast with
        // ClassCastException.
        return TitledCardComponentsKt.restartTitleCardEntry(modifier, state, label, elevation, shape, border, backgroundColor, contentColor, leadingContent, trailingContent, flags, changedFlags, (Composer) composer, (Integer) changed);
    }
}
