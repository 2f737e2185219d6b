/*
 * Request body holding a text and an optional smart action id, serialized under the annotated
 * names.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.libs.uson.SerializedName

class SmartActionRequest(
    @field:SerializedName("text") private var text: String,
    @field:SerializedName("smart_action_id") private var smartActionId: Int?
)
