/*
 * Enumerates zone kinds; ZoneWT derives one of these for each DetailedZone it builds.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

enum class ZoneType {
    START_DURATION,
    STARTSTOP,
    EVAL,
    AMANO,
    TICKET_TAKEOVER,
    UNKNOWN;
}
