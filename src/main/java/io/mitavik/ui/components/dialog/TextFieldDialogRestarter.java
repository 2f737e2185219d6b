/*
 * Stores all seventeen arguments of a text-field dialog call, plus three int masks, so that the
 * call can be repeated later through the Function2 interface. When invoke runs, it appends the
 * Composer and Integer it is given to the stored values and calls
 * CustomDialogKt.restartTextFieldDialog, returning whatever that call returns. The object keeps no
 * other state and never changes after construction.
 */
package io.mitavik.ui.components.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.window.DialogProperties;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextFieldDialogRestarter implements Function2 {
    public final Modifier modifier;
    public final AnnotatedString title;
    public final AnnotatedString message;
    /**
     * onDismiss is a one-argument callback and onCancel and onConfirm take none, as their Function
     * types require.
     */
    public final Function1 onDismiss;
    public final Function0 onCancel;
    /**
     * confirmContent and footer are two-argument content lambdas passed along unchanged.
     */
    public final Function2 confirmContent;
    public final Function0 onConfirm;
    /**
     * Three separate Modifier values are kept, for the outer call, the dialog and the footer, so
     * they must not be swapped when calling the constructor.
     */
    public final Modifier dialogModifier;
    public final String tag;
    public final Shape shape;
    public final boolean dismissOnBack;
    public final DialogProperties properties;
    public final String inputText;
    public final boolean inputEnabled;
    /**
     * inputOption, inputText and inputEnabled are stored only to be handed back to
     * restartTextFieldDialog; this class places no range on them.
     */
    public final int inputOption;
    public final Modifier footerModifier;
    public final Function2 footer;
    /**
     * Three int masks are carried, compared with two in the other single-call holders here,
     * because restartTextFieldDialog takes three before the composer.
     */
    public final int flags;
    public final int changedFlags;
    public final int changedFlags2;

    public TextFieldDialogRestarter(final Modifier modifier, final AnnotatedString title, final AnnotatedString message, final Function1 onDismiss,
                                    final Function0 onCancel, final Function2 confirmContent, final Function0 onConfirm,
                                    final Modifier dialogModifier, final String tag, final Shape shape,
                                    final boolean dismissOnBack, final DialogProperties properties, final String inputText, final boolean inputEnabled, final int inputOption,
                                    final Modifier footerModifier, final Function2 footer, final int flags, final int changedFlags, final int changedFlags2) {
        this.modifier = modifier;
        this.title = title;
        this.message = message;
        this.onDismiss = onDismiss;
        this.onCancel = onCancel;
        this.confirmContent = confirmContent;
        this.onConfirm = onConfirm;
        this.dialogModifier = dialogModifier;
        this.tag = tag;
        this.shape = shape;
        this.dismissOnBack = dismissOnBack;
        this.properties = properties;
        this.inputText = inputText;
        this.inputEnabled = inputEnabled;
        this.inputOption = inputOption;
        this.footerModifier = footerModifier;
        this.footer = footer;
        this.flags = flags;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(final Object composer, final Object changed) {
        // Positional call: each field sits in the same slot as its constructor parameter, and the
        // two trailing arguments are cast, so a non-Composer or non-Integer argument throws
        // ClassCastException.
        return CustomDialogKt.restartTextFieldDialog(modifier, title, message, onDismiss, onCancel, confirmContent, onConfirm, dialogModifier, tag, shape, dismissOnBack, properties, inputText, inputEnabled, inputOption, footerModifier, footer, flags, changedFlags, changedFlags2, (Composer) composer, (Integer) changed);
    }
}
