/*
 * Declares a contract for turning an optional JSON string into ChatStyles; defaultImplementation
 * ignores its input and always returns null.
 */
package co.lorbemex.android.modulemanager.entrypoints.ui

import co.lorbemex.android.modulemanager.common.ui.domain.ChatStyles

interface UjetUI {

    companion object {
        val defaultImplementation: UjetUI = object : UjetUI {
            override fun buildChatStylesFromJson(json: String?): ChatStyles? {
                return null

            }
        }
    }

    fun buildChatStylesFromJson(json: String?): ChatStyles?


}
