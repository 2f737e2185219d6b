package io.mitavik.utils.utils

import androidx.annotation.StringRes
import java.io.Serializable

/**
 * A text for the UI: none, a literal string, or a string resource that is resolved where it is
 * shown. Serializable, since duration options carry their display text in a Bundle.
 */
sealed class Text : Serializable {
    object EmptyText : Text()

    data class StringText(val value: String) : Text()

    data class ResourceText(@StringRes val resId: Int) : Text()
}
