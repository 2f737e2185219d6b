/*
 * Captures every argument of one back-button top-bar scaffold call, so that invoking it with a
 * Composer and an Integer forwards all of them, unchanged, to
 * BackButtonTopBarScaffoldKt.restartBackButtonTopBarScaffold and returns that call's result. All
 * state sits in final fields set once by the constructor.
 */
package io.mitavik.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BackButtonTopBarScaffoldUpdater implements Function2 {
    public final Modifier modifier;
    public final String text;
    public final long textColor;
    public final long backgroundColor;
    public final long borderColor;
    public final Function0 onClick;
    public final boolean enabled;
    public final Function2 content;
    /**
     * flags and changedFlags are handed on as given; nothing here reads or alters their bits.
     */
    public final int flags;
    public final int changedFlags;

    public BackButtonTopBarScaffoldUpdater(final Modifier modifier, final String text, final long textColor,
                                           final long backgroundColor, final long borderColor, final Function0 onClick, final boolean isAuto,
                                           final Function2 content, final int flags, final int changedFlags) {
        this.modifier = modifier;
        this.text = text;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.onClick = onClick;
        // The constructor parameter isAuto is what is stored in enabled, and that is the value
        // invoke passes on.
        this.enabled = isAuto;
        this.content = content;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(final Object composer, final Object changed) {
        // The casts require a Composer and a boxed Integer; any other argument type throws
        // ClassCastException before the call is made.
        return BackButtonTopBarScaffoldKt.restartBackButtonTopBarScaffold(modifier, text, textColor, backgroundColor, borderColor, onClick, enabled, content, flags, changedFlags, (Composer) composer, (Integer) changed);
    }
}
