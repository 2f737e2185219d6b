package co.lorbemex.android

import co.lorbemex.android.commons.libs.uson.SerializedName

/**
 * The menu a call was placed from, as the call payload has it under "selected_menu".
 */
class SelectedMenu {
    @SerializedName("id")
    var id: Long = 0
}
