/*
 * UI messages: a toast with text, or an alert with a title and body.
 */
package io.mitavik.features.discounts.screens.addzonepromo

sealed class UiMessage {
    data class Toast(val body: String) : UiMessage()
    data class Alert(val title: String, val body: String) : UiMessage()
}
