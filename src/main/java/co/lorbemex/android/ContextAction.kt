package co.lorbemex.android

import android.content.Context
import java.io.Serializable

/**
 * Base of the smart actions an agent or a pre-session step asks for (the cached [TaskItem]s and
 * the [BaseWidget]s). It travels in intent and fragment extras, hence serializable; [result] tells
 * which request dialog the smart action screen shows for it.
 */
abstract class ContextAction : Serializable {

    /**
     * The kind of request this action stands for, or null when it has none.
     */
    abstract val result: RequestType?

    /**
     * Starts the action from the given context; actions that are only shown by type do nothing.
     */
    open fun execute(context: Context) {
    }
}
