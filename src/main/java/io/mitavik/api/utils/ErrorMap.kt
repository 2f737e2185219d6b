/*
 * Turns error codes into user-facing strings, and into a DisplayError of the right shape, by
 * looking codes up in four maps of string resource ids that a subclass supplies. Each public
 * method taking an Error passes its code, and for getDisplayError its message, to a private
 * code-based overload. When a lookup misses or a resource can't be resolved, the code falls back
 * to generic title or message strings, or returns null for buttons, so that callers always get
 * something to show.
 */
package io.mitavik.api.utils

import android.content.Context
import androidx.annotation.StringRes
import io.mitavik.utils.loading.Error
import resources.AppStrings

/**
 * Maps error codes to the string resources used to present errors to a user.
 */
abstract class ErrorMap {

    /**
     * Maps each error code to a string resource id; only this map decides whether a code counts as
     * known.
     */
    abstract val errorBody: Map<String, Int>
    abstract val errorButtonNegative: Map<String, Int>
    abstract val errorButtonPositive: Map<String, Int>
    abstract val errorHeader: Map<String, Int>

    // Containment check.
    private fun containsError(errorCode: String) = errorBody.containsKey(errorCode)
    /**
     * Only errorBody is checked, so a code that appears just in the header or button maps is
     * reported as not contained.
     */
    fun containsError(error: Error) = containsError(error.code)

    // Retrieval.
    private fun getDisplayError(context: Context, errorCode: String, message: String?) : DisplayError {
        // This is rarely null, because getErrorTitleResource falls back to GENERIC_TITLE; it is
        // null only when getString throws.
        val title = getErrorTitleText(context, errorCode)
        val body = getErrorMessageText(context, errorCode, message)
        val positiveButton = getErrorPositiveButton(context, errorCode)
        val negativeButton = getErrorNegativeButton(context, errorCode)
        // The branches run from richest to plainest: a negative button without a positive one
        // gives a TitleMessageError, and a code with a title and only a positive button gives a
        // SingleButtonAlert.
        return if (positiveButton != null && negativeButton != null && title != null)
            DisplayError.DualButtonAlert(errorCode, title, body, positiveButton, negativeButton)
        else if (positiveButton != null && title != null)
            DisplayError.SingleButtonAlert(errorCode, title, body, positiveButton)
        else if (title != null)
            DisplayError.TitleMessageError(errorCode, title, body)
        else
            DisplayError.MessageError(errorCode, body)
    }
    fun getDisplayError(context: Context, error: Error) : DisplayError = getDisplayError(context, error.code, error.message)

    @StringRes
    fun getErrorMessageResource(errorCode: String) : Int? = errorBody[errorCode]

    private fun getErrorMessageText(context: Context, errorCode: String, defaultMessage: String? = null) : String {
        return try {
            // An unmapped code makes !! throw, which is handled by the same catch as an
            // unresolvable id.
            context.resources.getString(getErrorMessageResource(errorCode)!!)
        } catch (e: Exception) {
            // The Error's own message is used before the generic message.
            defaultMessage ?: context.resources.getString(AppStrings.GENERIC_MESSAGE)
        }
    }

    private fun getErrorMessageText(context: Context, error: Error) : String {
        return getErrorMessageText(context, error.code, error.message)
    }

    private fun getErrorNegativeButton(context: Context, errorCode: String) : String? {
        return try {
            // An unmapped code becomes resource id 0, which Android's getString rejects by
            // throwing; the catch turns that into null, meaning no button.
            context.resources.getString(errorButtonNegative[errorCode] ?: 0)
        } catch (e: Exception) {
            null
        }
    }
    fun getErrorNegativeButton(context: Context, error: Error) : String? = getErrorNegativeButton(context, error.code)

    private fun getErrorPositiveButton(context: Context, errorCode: String) : String? {
        return try {
            context.resources.getString(errorButtonPositive[errorCode] ?: 0)
        } catch (e: Exception) {
            null
        }
    }
    fun getErrorPositiveButton(context: Context, error: Error) : String? = getErrorPositiveButton(context, error.code)

    private fun getErrorText(context: Context, errorCode: String) : Pair<String, String> {
        // Unlike getDisplayError, the title here falls back to the generic title string, and the
        // body gets no default message, so Error.message is ignored.
        val title = getErrorTitleText(context, errorCode) ?: context.resources.getString(AppStrings.GENERIC_TITLE)
        val body = getErrorMessageText(context, errorCode)
        return Pair(title, body)
    }
    fun getErrorText(context: Context, error: Error) : Pair<String, String> = getErrorText(context, error.code)

    private fun getErrorTitleText(context: Context, errorCode: String) : String? {
        return try {
            context.resources.getString(getErrorTitleResource(errorCode))
        } catch (e: Exception) {
            null
        }
    }
    private fun getErrorTitleText(context: Context, error: Error) : String? {
        return getErrorTitleText(context, error.code)
    }

    @StringRes
    fun getErrorTitleResource(errorCode: String) : Int = errorHeader[errorCode] ?: AppStrings.GENERIC_TITLE

    fun getErrorResourceIds(error: Error) = getErrorResourceIds(error.code)
    /**
     * Returns (title id, message id), both with generic fallbacks, and needs no Context.
     */
    fun getErrorResourceIds(errorCode: String) = Pair(getErrorTitleResource(errorCode), getNonNullErrorMessageResource(errorCode))
    @StringRes
    fun getNonNullErrorMessageResource(errorCode: String) : Int = errorBody[errorCode] ?: AppStrings.GENERIC_MESSAGE
}
