/*
 * Abstract base for chat messages that holds the local id, sid, index, sub-index, status and two
 * timestamps, and uses them for ordering. The constructor used decides which fields start out set,
 * and the local-message constructor also derives the index from its time.
 */
package co.lorbemex.android.commons.domain.chat.message.base

import androidx.annotation.IntRange
import androidx.annotation.Keep

import co.lorbemex.android.commons.domain.agent.Agent
import co.lorbemex.android.commons.domain.chat.message.ChatMessageStatus
import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.entrypoints.log.Logger

import java.util.Date

abstract class ChatMessage : Comparable<ChatMessage> {

  @Keep
  constructor() {
    this.storedTimestamp = Date()
  }

  constructor(
    @IntRange(from = 1)
    localId: Int,
    sid: String,
    timestamp: Date,
    index: Long
  ) {
    this.localId = localId
    this.storedTimestamp = timestamp
    this.sid = sid
    this.messageIndex = index
  }

  constructor(
    @IntRange(from = 1)
    localId: Int,
    localTimestamp: Date
  ) {
    this.localId = localId
    this.localTimestamp = localTimestamp
    this.storedTimestamp = localTimestamp
    // The creation time in milliseconds becomes the index, so such messages count as indexed when
    // sorted.
    this.messageIndex = localTimestamp.time
  }

  protected val logger: Logger = EntryPointFactory.provideEntryPoint(Logger::class.java)

  private var storedTimestamp: Date

  // Message Properties
  @IntRange(from = 1)
  var localId: Int = 0
  var sid: String? = null
  var messageIndex: Long? = null
  var messageSubIndex: Double? = null
  var messageStatus = ChatMessageStatus.Sending
  var localTimestamp: Date? = null

  /**
   * Reads prefer localTimestamp, and writes only reach the stored value, so a write stays hidden
   * while localTimestamp is set.
   */
  var timestamp: Date
    get() = localTimestamp ?: storedTimestamp
    set(value) {
      storedTimestamp = value
    }

  open fun getSenderAgent(): Agent? {
    return null
  }

  fun assignSubIndex(key: Int) {
    // For example, index 5 and key 3 give 5.3, and with no index the sub-index becomes null.
    messageSubIndex = messageIndex?.plus(key / 10.0)
  }

  open fun messageByEndUser(): Boolean {
    return false
  }

  /**
   * Indexed messages sort first, and otherwise stored timestamps decide, not localTimestamp or the
   * index values.
   */
  override fun compareTo(other: ChatMessage): Int {
    return if (messageIndex != null && other.messageIndex == null) {
      -1
    } else if (messageIndex == null && other.messageIndex != null) {
      1
    } else {
      storedTimestamp.compareTo(other.storedTimestamp)
    }
  }

}
