/*
 * Chooses how MessageCompoundView lays out the title, subtitle and call-to-action.
 */
package io.mitavik.ui.view.message

enum class MessageFormat {
    SINGLELINE,
    MULTILINE
}
