/*
 * Fetches all content templates page by page through the commands scheduler and caches the
 * combined list. getContentTemplates returns the cached list while one is held. Otherwise it posts
 * a first GetContentTemplatesCommand and keeps posting with the previous response's nextToken
 * until none comes back. It then stores and returns the accumulated list.
 */
package com.twilio.conversations.content

import com.twilio.twilsock.commands.CommandsConfig
import com.twilio.twilsock.commands.CommandsScheduler
import com.twilio.util.expirableValue
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.Delegates
import kotlin.time.Duration

public class ContentClient internal constructor(
    private val coroutineScope: CoroutineScope,
    private val commandsScheduler: CommandsScheduler,
    private val contentTemplatesUrl: String,
    private val pageSize: Int,
    private val cacheTtl: Duration,
) {

    /**
     * Backed by the expirableValue delegate built from coroutineScope and cacheTtl; reading null
     * means the templates must be fetched again.
     */
    private var cachedTemplates: List<ContentTemplate>? by Delegates.expirableValue(coroutineScope, cacheTtl)

    private val commandsConfig: CommandsConfig = commandsScheduler.config

    public suspend fun getContentTemplates(): List<ContentTemplate> {
        cachedTemplates?.let {
            return it
        }

        var result = commandsScheduler.post(
            GetContentTemplatesCommand(
                coroutineScope = coroutineScope,
                config = commandsConfig,
                contentTemplatesUrl = contentTemplatesUrl,
                pageSize = pageSize,
            ),
        )

        val templates = result.templates.toMutableList()

        // If the second response carries no nextToken, exactly two commands are posted and their
        // templates are concatenated in order.
        while (result.meta.nextToken != null) {
            result = commandsScheduler.post(
                GetContentTemplatesCommand(
                    coroutineScope = coroutineScope,
                    config = commandsConfig,
                    contentTemplatesUrl = contentTemplatesUrl,
                    pageSize = pageSize,
                    pageToken = result.meta.nextToken,
                ),
            )

            templates.addAll(result.templates)
        }

        // Only a fully paged list is cached; an exception from any post propagates and leaves the
        // cache unchanged.
        cachedTemplates = templates

        return templates
    }
}
