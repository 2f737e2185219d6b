/*
 * Quick reply button with only a title, leaving payload null.
 */
package co.lorbemex.android.commons.domain.chat.message

class QuickReplyTextButton(title: String) : QuickReplyButton(title)
