/*
 * Picks the text colour, background colour and icon that MessageCompoundView applies.
 */
package io.mitavik.ui.view.message

enum class MessageStyles {
    ERROR,
    WARNING,
    SUCCESS,
    INFO
}
