/*
 * Joins the shared ChatMessage base with the entry-point ChatMessage interface, and each of its
 * three constructors passes its arguments straight to the matching base constructor.
 */
package co.lorbemex.android.commons.domain.chat.message.base

import co.lorbemex.android.modulemanager.entrypoints.chat.ChatMessage as EntryPointChatMessage
import java.util.Date

abstract class SendableChatMessage : ChatMessage, EntryPointChatMessage {

  constructor() : super()

  constructor(
    localId: Int,
    sid: String,
    timestamp: Date,
    index: Long
  ) : super(
    localId = localId,
    sid = sid,
    timestamp = timestamp,
    index = index
  )

  constructor(
    localId: Int,
    localTimestamp: Date
  ) : super(
    localId = localId,
    localTimestamp = localTimestamp
  )

}
