/*
 * A closed set of error shapes for display. Each carries an error code and a message through
 * DisplayableError, and they differ only in the extra text they add: a title, then one or two
 * button labels.
 */
package io.mitavik.api.utils

sealed class DisplayError {

    data class MessageError(override val errorCode: String, override val message: String) : DisplayableError, DisplayError()

    data class TitleMessageError(override val errorCode: String, val title: String, override val message: String) : DisplayableError, DisplayError()

    data class SingleButtonAlert(override val errorCode: String, val title: String, override val message: String, val positiveButton: String) : DisplayableError, DisplayError()

    data class DualButtonAlert(override val errorCode: String, val title: String, override val message: String, val positiveButton: String, val negativeButton: String): DisplayableError, DisplayError()

}
