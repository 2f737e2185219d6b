/*
 * Quick-reply button that also carries a deflection type and a URL.
 */
package co.lorbemex.android.commons.domain.chat.message

class DeflectToEDLButton(title: String,
                         val deflectionType: String,
                         val url: String) : QuickReplyButton(title, null)
