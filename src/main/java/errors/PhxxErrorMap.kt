/*
 * Maps only the code PHXX-403 to an error body resource, reusing sso108Body; the header and button
 * maps stay empty.
 */
package errors

import app.navigation3.ErrorCodes
import io.mitavik.api.utils.ErrorMap

class PhxxErrorMap : ErrorMap() {

    override val errorHeader: Map<String, Int>
        get() = emptyMap()

    /**
     * Each read builds a new map.
     */
    override val errorBody: Map<String, Int>
        get() = mapOf(
            "PHXX-403" to ErrorCodes.sso108Body
        )
    override val errorButtonPositive: Map<String, Int>
        get() = emptyMap()

    override val errorButtonNegative: Map<String, Int>
        get() = emptyMap()

    companion object {

    }
}
