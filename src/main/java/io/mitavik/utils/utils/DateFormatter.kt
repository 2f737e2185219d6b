/*
 * Builds java.time DateTimeFormatter instances from pattern strings, optionally bound to a locale
 * and zone. Each public method is @Synchronized on this object, so the private maps are only
 * touched under one lock. Only the zone variants cache: formatterForTimeZone turns the TimeZone id
 * into a ZoneId and delegates to formatterForZone.
 */
package io.mitavik.utils.utils

import java.text.SimpleDateFormat
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

object DateFormatter {

  private val simpleFormatCache = mutableMapOf<String, SimpleDateFormat>()

  @JvmStatic
  @Synchronized
  fun formatterFor(
    @Suppress("SameParameterValue") dateFormat: String,
    locale: Locale
  ): DateTimeFormatter =
    DateTimeFormatter.ofPattern(dateFormat, locale)

  private val formatterCache = mutableMapOf<String, DateTimeFormatter>()

  @JvmStatic
  @Synchronized
  fun formatterForZone(
    dateFormat: String,
    locale: Locale,
    zoneId: ZoneId
  ): DateTimeFormatter {
    // Key joins pattern, locale tag and zone id, e.g. "HH:mm-en-US-America/Chicago".
    val key = "$dateFormat-${locale.toLanguageTag()}-${zoneId.id}"
    val formatter = if (formatterCache.containsKey(key)) {
      formatterCache[key]!!
    } else {
      DateTimeFormatter.ofPattern(dateFormat, locale).withZone(zoneId)
    }
    // Runs on hits too, storing the same instance again; the map gains one entry per distinct key
    // and nothing here removes entries.
    formatterCache[key] = formatter
    return formatter
  }

  @JvmStatic
  @Synchronized
  fun formatterForTimeZone(
    dateFormat: String,
    locale: Locale,
    timeZone: TimeZone
  ): DateTimeFormatter {
    val zoneId = ZoneId.of(timeZone.id)
    return formatterForZone(dateFormat, locale, zoneId)
  }

  @JvmStatic
  @Synchronized
  fun formatterForPattern(
    @Suppress("SameParameterValue") dateFormat: String
  ): DateTimeFormatter =
    DateTimeFormatter.ofPattern(dateFormat)
}
