/*
 * Holds one parking action's price, zone, masterId and UTC start and stop strings, and converts
 * those strings to Instants when asked.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models.response

import io.mitavik.repo.ondemand.data.source.remote.api.models.PriceDetailWT
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneWT
import io.mitavik.utils.utils.DateFormatter.formatterForTimeZone

import java.time.Instant
import java.time.ZonedDateTime
import java.util.Locale
import java.util.TimeZone

data class ActionInfoWT(
    val priceDetail: PriceDetailWT,
    val zone: ZoneWT,
    val masterId: Int,
    val startUtc: String,
    val stopUtc: String
) {
    /**
     * Reads startUtc as a zone-less yyyy-MM-dd'T'HH:mm:ss time fixed to UTC; text that doesn't fit
     * the pattern makes parse throw. getStopDateUtc does the same for stopUtc.
     */
    fun getStartDateUtc(): Instant = ZonedDateTime
            .parse(startUtc, formatterForTimeZone("yyyy-MM-dd'T'HH:mm:ss", Locale.US, TimeZone.getTimeZone("UTC")))
            .toInstant()

    fun getStopDateUtc(): Instant = ZonedDateTime
            .parse(stopUtc, formatterForTimeZone("yyyy-MM-dd'T'HH:mm:ss", Locale.US, TimeZone.getTimeZone("UTC")))
            .toInstant()
}
