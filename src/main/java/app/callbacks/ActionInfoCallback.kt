/*
 * Receives an ActionInfo result through one method and error text through the other.
 */
package app.callbacks

import io.mitavik.api.shared.models.ActionInfo

interface ActionInfoCallback {
    fun onActionInfo(actionInfo: ActionInfo)
    fun onError(errorMessage: String)
}
