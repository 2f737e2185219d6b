/*
 * Builds a ContentClient with default values of 100 templates per page and a 5-second cache
 * lifetime, converting the seconds count to a Duration; @JvmOverloads gives Java callers overloads
 * that omit these defaults.
 */
package com.twilio.conversations.content

import com.twilio.twilsock.commands.CommandsScheduler
import kotlinx.coroutines.CoroutineScope
import kotlin.time.Duration.Companion.seconds

@JvmOverloads
public fun createContentClient(
    coroutineScope: CoroutineScope,
    commandsScheduler: CommandsScheduler,
    contentTemplatesUrl: String,
    pageSize: Int = 100,
    cacheTtlSeconds: Long = 5,
): ContentClient = ContentClient(
    coroutineScope = coroutineScope,
    commandsScheduler = commandsScheduler,
    contentTemplatesUrl = contentTemplatesUrl,
    pageSize = pageSize,
    cacheTtl = cacheTtlSeconds.seconds,
)
