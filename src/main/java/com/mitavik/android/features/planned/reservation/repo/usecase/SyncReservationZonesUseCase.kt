/*
 * Keeps an in-memory map of priced reservation zones for a map area and streams changes to it as
 * pin updates. A search first emits zones already cached or stored in the database for the area's
 * center key and time window, split by the service filter read from preferences. It then requests
 * the visible zones in the bounds, filters them by services, location and bounds, and prices every
 * zone not yet cached in parallel, in the order given by distanceComparator. Each priced zone is
 * merged with its active reservation session, saved, cached and emitted at once; after all pricing
 * ends, cached zones outside the bounds are removed and a final update ends loading. The database
 * is optional: without it loads return nothing and saves are skipped.
 */
package com.mitavik.android.features.planned.reservation.repo.usecase

import com.google.android.gms.maps.model.LatLngBounds
import com.mitavik.android.features.planned.reservation.repo.repo.ReservationRepo
import io.mitavik.api.reservation.wire.reservation.ActiveReservationSession
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.shared.models.ZoneServices.ZoneServicesCode
import io.mitavik.api.utils.ReservationZoneByDistanceComparator
import io.mitavik.api.utils.hasLocation
import io.mitavik.api.utils.hasLotQuotePrice
import io.mitavik.api.utils.isInBounds
import io.mitavik.database.reservation.ReservationZoneDB
import io.mitavik.utils.extensions.formatCoordinates
import io.mitavik.utils.extensions.minus
import io.mitavik.utils.extensions.plus
import io.mitavik.utils.extensions.toLatLngString
import io.mitavik.utils.loading.LoadingResult
import io.mitavik.utils.loading.UseCase
import io.mitavik.utils.utils.DateFormatter
import java.time.ZonedDateTime
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import logging.Logger
import app.prefs.PreferencesStore
import reservation.ZoneReservationInfo
import app.reservation.cache.toCache
import app.reservation.cache.toReservationZone
import app.reservation.GpsPointDao
import app.reservation.PriceLineDao
import app.reservation.ReservationTimeFrame
import app.reservation.ReservationTimeFrameDao
import reservationdb.ReservationZoneCache
import app.reservation.ReservationZoneDao
import app.reservation.ReservationZoneEntity
import reservationdb.ZoneAvailabilityDao

import app.api.toZoneServiceCodes

/**
 * The db argument may be null; every DAO below is then null and hasDatabase is false, which is why
 * each DAO use with !! sits behind a hasDatabase check.
 */
internal class SyncReservationZonesUseCase(
    dispatcher: CoroutineDispatcher,
    private val reservationRepo: ReservationRepo,
    private val prefs: PreferencesStore,
    db: ReservationZoneDB?,
) : UseCase<PinsUpdate>(dispatcher) {

  private val distanceComparator = ReservationZoneByDistanceComparator()
  private val dateTimeFormatter = DateFormatter.formatterFor("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
  /**
   * Set to the preference filter only when a search reaches its final update while still active.
   */
  private var zoneServiceFilter: Set<ZoneServicesCode> = emptySet()

  // Reads are synchronized on the current map instance
  private var cachedZones: @JvmSuppressWildcards Map<Int, ReservationZone> = emptyMap()
    get() = synchronized(field) { field }
  /**
   * Guards replacement of cachedZones; JVM monitors are reentrant, so setCachedZones can take it
   * again when a caller already holds it.
   */
  private val cacheLock = Any()

  /**
   * Each DAO is null without a database. saveZoneToDb sends redemption instructions to sessionDao,
   * time frames to zoneDao, zone entities to zoneInfoDao, GPS points to lotQuoteDao and pricing
   * lines to zoneServiceDao.
   */
  private val sessionDao : ZoneAvailabilityDao? = db?.zoneAvailabilityDao()
  private val zoneDao : ReservationTimeFrameDao? = db?.zoneSessionDao()
  private val zoneInfoDao : ReservationZoneDao? = db?.zoneRateDao()
  private val lotQuoteDao : GpsPointDao? = db?.zoneDao()
  private val zoneServiceDao : PriceLineDao? = db?.reservationDao()
  private val hasDatabase = db != null

  /**
   * Finds the time frames stored under the key for the start and end times, then loads the recent
   * zone records for their zone ids and keys them by zoneId; toMap keeps the last pair when two
   * records share an id.
   */
  private fun loadZonesFromDb(zoneCodeKey: String, startTime: ZonedDateTime, endTime: ZonedDateTime, zoomLevel: Int): Map<Int, ReservationZone> {
    if (!hasDatabase) return emptyMap()

    val timeFrames = zoneDao!!.findTimeFrames(zoneCodeKey, startTime, endTime)
    if (timeFrames.isEmpty()) return emptyMap()

    val zoneIds = timeFrames.map { it.zoneId }
    val zones = zoneInfoDao!!.findRecentByZoneIds(zoneIds).map { it.toReservationZone() }
    return zones.map { it.zoneId to it }.toMap()
  }

  /**
   * Both times are formatted with the "yyyy-MM-dd'T'HH:mm:ss" pattern, so no offset is sent;
   * timeZone is the start of the window.
   */
  private suspend fun getPricingInfoForReservationZone(
    zone: ReservationZone,
    timeZone: ZonedDateTime,
    endingTime: ZonedDateTime
  ): ReservationZone {
    val internalZoneCode = zone.internalZoneCode
    val time = dateTimeFormatter.format(timeZone)
    val endTime = dateTimeFormatter.format(endingTime)

    val reservationZones = reservationRepo.getReservation(
      internalZoneCode,
      time,
      endTime
    ).zones
    val response = reservationZones.firstOrNull()

    // Only the first returned zone is used. A missing zone or one without a lot quote price
    // throws, which getZonesWithPricingInfo catches and logs, so that zone is left out of the
    // results.
    if (response == null || !response.hasLotQuotePrice()) {
      throw Exception()
    }

    return response
  }

  private suspend fun getUniqueReservationZonesWithPrefsAndLocations(
    latLngBounds: LatLngBounds,
    zoneServicesCodes: Set<ZoneServicesCode>
  ): Map<Int, ReservationZone> {
    // Result is not used
    zoneServicesCodes.isEmpty()
    // The corners and center are sent as strings, and only visible zones are requested.
    val northEast = latLngBounds.northeast.toLatLngString()
    val southWest = latLngBounds.southwest.toLatLngString()
    val center = latLngBounds.center.toLatLngString()

    return try {
      val zones = reservationRepo.getReservationZones(
        latLngNortheast = northEast,
        latLngSouthwest = southWest,
        latLngCenter = center,
        visibleOnly = true
      )

      // Keying by zoneId keeps the last copy of a repeated zone; zones then must pass the service
      // filter, have a location and lie inside the bounds.
      return zones
        .toIndexedMap()
        .filterByZoneServices(zoneServicesCodes)
        .filter { it.value.hasLocation() }
        .filter { it.value.isInBounds(latLngBounds) }
    } catch (e: CancellationException) {
      // Rethrown so coroutine cancellation still stops the search instead of being reported as an
      // empty result.
      throw e
    } catch (e: Exception) {
      // Any other failure is turned into NoZonesFoundException, which filterAndSearchForZonesAt
      // handles like an empty result.
      Logger.e(NoZonesFoundException)
      throw NoZonesFoundException
    }
  }

  /**
   * Prices only zones whose id is not in cachedZones, one async per zone on scope, and awaits them
   * in list order, so it returns once every attempt has finished or failed. A failure is logged
   * and skips that zone without stopping the others. The second map of the pair is returned as
   * created, with no entries.
   */
  private suspend fun getZonesWithPricingInfo(
    geoHash: String,
    zones: Map<Int, ReservationZone>,
    currentlyActiveZones: Map<Int, ActiveReservationSession>,
    startTime: ZonedDateTime,
    endTime: ZonedDateTime
  ): Pair<Map<Int, ReservationZone>, Map<Int, Pair<ActiveReservationSession, ReservationZone>>> {
    var mapOfZonesToBeAdded = emptyMap<Int, ReservationZone>()
    val zonesToBeRemove = emptyMap<Int, Pair<ActiveReservationSession, ReservationZone>>()

    // Only search for pricing of the zones that are not cached yet
    val zonesToBeSearched = zones.filter { !cachedZones.containsKey(it.value.zoneId) }.values.sortedWith(distanceComparator)

    zonesToBeSearched
      .map { zone ->
        scope.async(dispatcher) {
          try {
            // Pulling pricing details for each zone.
            val zoneWithPricing = getPricingInfoForReservationZone(zone, startTime, endTime)
            val mergedZone = mergeZoneWithSession(zone, zoneWithPricing, currentlyActiveZones)

            // The zone is stored under geoHash and the requested time window, so a later
            // loadZonesFromDb with the same key and times finds it.
            synchronized(mapOfZonesToBeAdded) {
              saveZoneToDb(
                zoneCodeKey = geoHash,
                reservationZone = mergedZone,
                startTime = startTime,
                endTime = endTime
              )
              mapOfZonesToBeAdded = mapOfZonesToBeAdded.plus(mergedZone.zoneId, mergedZone)
            }

            // Checked again because the cache may have changed since the filter ran; only a first
            // insertion emits an update, carrying this one zone as added and the whole cache as
            // visible.
            if (!cachedZones.containsKey(mergedZone.zoneId)) {
              synchronized(cacheLock) {
                setCachedZones(cachedZones.plus(mergedZone.zoneId, mergedZone))
              }
              sendUpdate(
                LoadingResult.fromValue(
                  PinsUpdate(
                    ZoneReservationInfo(
                      added = mapOf(mergedZone.zoneId to mergedZone),
                      visibleZones = cachedZones)
                  )
                )
              )
            }
          } catch (e: Exception) {
            Logger.e(e)
          }
        }
      }.forEach {
        it.await()
      }

    return Pair(mapOfZonesToBeAdded, zonesToBeRemove)
  }

  /**
   * Takes the priced zone with the coordinates and distance of the searched zone,
   * and attaches the active reservation session when it belongs to the same zone.
   */
  private fun mergeZoneWithSession(inSearchZone: ReservationZone, unlockedZone: ReservationZone, activeReservationSessions: Map<Int, ActiveReservationSession>): ReservationZone {

    // Both zones must carry zoneInfo; a null one throws here, and the caller logs it and skips the
    // zone.
    val originalZoneInfo =  inSearchZone.zoneInfo!!
    val unlockedZoneInfo = unlockedZone.zoneInfo!!

    // Fix Coordinates. Keep original coordinates.
    var resultZone = unlockedZone.copy(zoneInfo = unlockedZoneInfo.copy(latitude = originalZoneInfo.latitude, longitude = inSearchZone.longitude))

    // Update Distance Value.
    resultZone = resultZone.copy(distanceMiles = inSearchZone.distanceMiles)

    // Handle Active Reservation Session
    if (activeReservationSessions.containsKey(resultZone.zoneId)) {
      val session = activeReservationSessions.getValue(resultZone.zoneId)

      // The session zone copy receives the priced quote, street and entrance image plus the
      // result's coordinates and distance, so the pin and its session show the same values.
      if (session.isSameZone(resultZone) && session.isActiveSession()) {
        // This is an active reservation session from the current zone
        val sessionZoneInfo = session.zone.zoneInfo!!
        resultZone = resultZone.copy(
          activeSession = session.copy(
            zone = session.zone.copy(
              zoneInfo = sessionZoneInfo.copy(
                lotQuote = unlockedZoneInfo.lotQuote,
                latitude = resultZone.latitude,
                longitude = resultZone.longitude,
                street = unlockedZoneInfo.street,
                zoneEntranceImageUrl = unlockedZoneInfo.zoneEntranceImageUrl
              ),
              distanceMiles = resultZone.distanceMiles
            )
          )
        )
      }
    }

    return resultZone
  }

  /**
   * Every assignment to cachedZones goes through here; callers build the new map and hand it over
   * whole.
   */
  private fun setCachedZones(zones: @JvmSuppressWildcards Map<Int, ReservationZone>) {
    synchronized(cacheLock){
      cachedZones = zones
    }
  }

  /**
   * Writes the zone entity and a time frame row keyed by zoneCodeKey, then each child list of the
   * cache form; null lists are skipped.
   */
  private fun saveZoneToDb(zoneCodeKey: String, reservationZone: ReservationZone, startTime: ZonedDateTime, endTime: ZonedDateTime) {
    if (!hasDatabase) return

    val cache = ReservationZoneCache.toCache(reservationZone)

    zoneInfoDao!!.insertZone(ReservationZoneEntity(cache.reservationZone))
    val timeFrame = ReservationTimeFrame(zoneId = reservationZone.zoneId, startTime = startTime, endTime = endTime, geoHash = zoneCodeKey)
    zoneDao!!.insert(timeFrame)

    cache.gpsPoints?.forEach { lotQuoteDao!!.insert(it) }
    cache.pricingLines?.forEach { zoneServiceDao!!.insert(it) }
    cache.zoneRedemptionInstructions?.forEach { sessionDao!!.insert(it) }
  }

  /**
   * Separate zones into zones that have required services and those that do not
   */
  private fun partitionByServices(
    zones: Map<Int, ReservationZone>,
    zoneServicesFilter: Set<ZoneServicesCode>
  ): Pair<Map<Int, ReservationZone>, Map<Int, ReservationZone>> {
    var zonesWithoutFilterService = emptyMap<Int, ReservationZone>()
    var zonesWithFilterService = zones
    if (zones.isNotEmpty()) {
      val filterZones = zones.filterByZoneServices(zoneServicesFilter)
      zonesWithoutFilterService = zones - filterZones
      zonesWithFilterService = filterZones
    }
    return Pair(zonesWithFilterService, zonesWithoutFilterService)
  }

  /**
   * Covered and accessible filters each match when the zone has either of their codes;
   * every other selected code must be present on the zone.
   */
  private fun Map<Int, ReservationZone>.filterByZoneServices(zoneServicesFilter: Set<ZoneServicesCode>): Map<Int, ReservationZone> {
    // Example: for the filter {COVERED_ALTERNATIVE, DISABLED, X}, a zone with {COVERED,
    // HANDICAP_ACCESSIBLE, X} passes, while a zone with {COVERED, X} fails the accessibility
    // check. With an empty filter every zone passes, since containsAll of an empty set is true and
    // both flags are false.
    val zoneServiceNoCoverOrHandicapICodes = zoneServicesFilter.filter {
      it != ZoneServicesCode.COVERED &&
              it != ZoneServicesCode.COVERED_ALTERNATIVE &&
              it != ZoneServicesCode.HANDICAP_ACCESSIBLE &&
              it != ZoneServicesCode.DISABLED
    }.toSet()
    val hasCover = zoneServicesFilter.contains(ZoneServicesCode.COVERED) || zoneServicesFilter.contains(
      ZoneServicesCode.COVERED_ALTERNATIVE
    )
    val handicapI = zoneServicesFilter.contains(ZoneServicesCode.HANDICAP_ACCESSIBLE)
        || zoneServicesFilter.contains(ZoneServicesCode.DISABLED)
    val allZones = values.filter {
      val zonesCodes = it.zoneServices.map { ze -> ze.code }.toSet()
      val zoneHasCover = zonesCodes.contains(ZoneServicesCode.COVERED) || zonesCodes.contains(
        ZoneServicesCode.COVERED_ALTERNATIVE
      )
      val zoneHasHandicap = zonesCodes.contains(ZoneServicesCode.HANDICAP_ACCESSIBLE)
          || zonesCodes.contains(ZoneServicesCode.DISABLED)
      zonesCodes.containsAll(zoneServiceNoCoverOrHandicapICodes)
          && (!hasCover || zoneHasCover)
          && (!handicapI || zoneHasHandicap)
    }

    return allZones.map { it.zoneId to it }.toMap()
  }

  private fun List<ReservationZone>.toIndexedMap() = associateBy { it.zoneId }

  /**
   * Reads the in-memory cache only, so it returns null for zones not yet priced or already
   * dropped.
   */
  fun getZoneById(id: Int): ReservationZone? {
    return cachedZones[id]
  }

  /**
   * Emits the cached and stored zones for the bounds, then fetches the zones in the bounds
   * (with filter), prices and caches them, and removes the zones outside the current bounds.
   */
  suspend fun filterAndSearchForZonesAt(
    coordinates: LatLngBounds,
    startTime: ZonedDateTime,
    endTime: ZonedDateTime,
    zoomLevel: Int
  ): ReceiveChannel<LoadingResult<PinsUpdate>> {
    cancelChannel()
    // A new channel is made for each call and returned at the end, before the launched work
    // finishes; the inner launch is kept in job.
    channel = Channel()
    scope.launch(dispatcher) {
      job = (launch(dispatcher) {
        sendUpdate(LoadingResult.fromLoading(true))
        // This key is used both to look up stored zones and, as geoHash, to save newly priced
        // ones.
        val zoneCodeKey = coordinates.center.formatCoordinates(zoomLevel)
        // Only stored zones that match the current filter are kept; the rest are ignored.
        val zonesWithFilterFromDB = partitionByServices(
          loadZonesFromDb(zoneCodeKey, startTime, endTime, zoomLevel),
          prefs.toZoneServiceCodes()
        ).first

        // Split the cached zones by the current service filter.
        val (zonesWithFilter, zonesWithoutFilter) = partitionByServices(cachedZones, prefs.toZoneServiceCodes())

        /**
         * Cached zones outside the bounds are dropped.
         */
        val zonesOutBounds = zonesWithFilter.filter { !it.value.isInBounds(coordinates) }
        // The cache becomes the matching cached zones plus the matching stored zones, minus cached
        // matches outside the bounds; stored zones are not checked against the bounds here.
        setCachedZones(zonesWithFilter + zonesWithFilterFromDB - zonesOutBounds)

        // This first value lets pins show before any network call: stored zones as added,
        // non-matching and out-of-bounds cached zones as removed.
        sendUpdate(
          LoadingResult.fromValue(
            PinsUpdate(
              ZoneReservationInfo(
                added = zonesWithFilterFromDB,
                removed = zonesWithoutFilter + zonesOutBounds,
                visibleZones = cachedZones,
              )
            )
          )
        )

        try {
          val zoneServiceFilter = prefs.toZoneServiceCodes()

          val zones = getUniqueReservationZonesWithPrefsAndLocations(coordinates, zoneServiceFilter)

          // Sessions without a zone are dropped and the rest keyed by zone id; with two sessions
          // on one zone, the later one is kept.
          val activeReservations = reservationRepo.getActiveReservationSessions()
            .filter { it.zone != null }
            .map { it.zone!!.zoneId to it }
            .toMap()

          if (zones.isEmpty()) {
            throw NoZonesFoundException
          }

          val (zonesToBeAdded, zonesToBeRemoved) = getZonesWithPricingInfo(
            geoHash = zoneCodeKey,
            zones = zones,
            currentlyActiveZones = activeReservations,
            startTime = startTime,
            endTime = endTime
          )

          // Skipped when the job was cancelled during pricing, so a cancelled search sends no
          // final update.
          if (isActive) {
            // Cached zones that were not priced in this run are removed only when outside the
            // bounds; those inside stay visible.
            val zonesForRemoval = (cachedZones.minus(zonesToBeAdded)).toMap()
            val zonesToRemove = zonesForRemoval.filter { !it.value.isInBounds(coordinates) }
            setCachedZones(cachedZones.minus(zonesToRemove))
            val zoneReservationInfo = ZoneReservationInfo(
              removed = zonesToRemove,
              visibleZones = cachedZones
            )

            val pricesUpdate = PinsUpdate(
              zoneReservationInfo = zoneReservationInfo
            )

            this@SyncReservationZonesUseCase.zoneServiceFilter = prefs.toZoneServiceCodes()
            sendUpdate(LoadingResult.fromLoadingValue(loading = false, value = pricesUpdate))
          }
        } catch (e: NoZonesFoundException) {
          // If every cached zone is outside the bounds, an empty cache included, the cache is left
          // as is and the error is sent; otherwise the outside zones are removed and loading ends
          // normally.
          val zonesToRemove = cachedZones.filter { !it.value.isInBounds(coordinates) }
          if (zonesToRemove.size != cachedZones.size){
            setCachedZones(cachedZones.minus(zonesToRemove))
            sendUpdate(
              LoadingResult.fromLoadingValue(
                loading = false,
                value = PinsUpdate(
                  zoneReservationInfo = ZoneReservationInfo(
                    removed = zonesToRemove,
                    visibleZones = cachedZones
                  )
                )
              )
            )
          } else sendUpdate(LoadingResult.fromException(NoZonesFoundException))
        } catch (e: Exception) {
          // Other failures end the loading with the error
          if (e !is CancellationException) sendUpdate(LoadingResult.fromException(e))
        }
      })
    }
    return channel!!
  }

  companion object {
    private const val TAG = "SyncReservationZonesUC"
  }
}
