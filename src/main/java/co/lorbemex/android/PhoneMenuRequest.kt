/*
 * Carries a phone menu request body whose fields serialize under the given snake_case keys. menuId
 * is marked as 1 or more, and the language and both custom data parts may be null.
 */
package co.lorbemex.android

import androidx.annotation.IntRange
import co.lorbemex.android.commons.libs.uson.SerializedName

internal class PhoneMenuRequest(
    @field:SerializedName("menu_id") @param:IntRange(from = 1) @field:IntRange(from = 1) private var menuId: Int,
    @field:SerializedName("phone_number") private var phoneNumber: String,
    @field:SerializedName("lang") private var language: String?,
    @field:SerializedName("custom_data_signed") private var signedCustomData: String?,
    @field:SerializedName("custom_data_unsigned") private var unsignedCustomData: Map<String?, Map<String?, Any?>?>?
)
