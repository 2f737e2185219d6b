/*
 * Maps a title-and-message display error onto an error-styled, multiline message builder.
 */
package io.mitavik.authflow.common

import io.mitavik.api.utils.DisplayError
import io.mitavik.ui.view.message.MessageBuilder2
import io.mitavik.ui.view.message.MessageFormat
import io.mitavik.ui.view.message.MessageStyles

/**
 * The error's message becomes the subtitle, and the builder is flagged read-on-display.
 */
fun DisplayError.TitleMessageError.toMessage(): MessageBuilder2 =
    MessageBuilder2()
        .withTitle(this.title)
        .withStyle(MessageStyles.ERROR)
        .withFormat(MessageFormat.MULTILINE)
        .withSubTitle(this.message)
        .withReadOnDisplay(true)
