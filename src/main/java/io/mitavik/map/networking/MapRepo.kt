/*
 * Builds map display data for a visible area by fetching location pins and the user's active
 * parking sessions, then marking the zones and clusters that hold an active session.
 * getZonesWithAvailabilityFlow drives the sequence: it emits a loading state, runs the two
 * requests one after the other, passes both results to mergeResults, and ends by clearing the
 * loading state. mergeResults filters and partitions the wire objects with the private extension
 * helpers, and buildRenderableData turns them into one flat list. A failed pin request fails the
 * whole result, while a failed session request only leaves every item counted as available.
 */
package io.mitavik.map.networking

import app.remote.LocationApi
import app.remote.ParkingSessionApi
import com.google.android.gms.maps.model.LatLngBounds
import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.map.networking.models.wire.location.ClusterWT
import io.mitavik.map.networking.models.wire.location.LocationResponseWT
import io.mitavik.map.networking.models.wire.location.ZoneWT
import io.mitavik.map.networking.models.wire.location.isLoadingZone
import io.mitavik.map.networking.models.wire.session.ActiveParkingSessionsPagedHolderWT
import io.mitavik.utils.loading.LoadingResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.coroutines.CoroutineContext

internal class MapRepo(
    private val mapsInterface: LocationApi,
    private val activeParkingInterface: ParkingSessionApi,
    val networkConfig: NetworkConfig,
    connectivityStatus: ConnectivityStatus,
    gson: Gson,
    dispatcher: CoroutineContext,
) : Repo {

    /**
     * The output order is fixed: spaces, streets, active zones, available zones, active clusters,
     * available clusters, then loading zones. Each zone can produce several renderables, so those
     * lists are flattened.
     */
    private fun buildRenderableData(
        wt: LocationResponseWT,
        activeZones: Set<ZoneWT>,
        availableZones: Set<ZoneWT>,
        activeClusters: Set<ClusterWT>,
        availableClusters: Set<ClusterWT>,
        loadingZones: Set<ZoneWT>,
        fetchAvailability: Boolean,
    ): List<MapRenderableData> = listOf(
        wt.spaces.orEmpty().map { it.toParkingSpace() },
        wt.streets.orEmpty().map { it.toStreet() },
        activeZones.map { it.toBasicActiveZones() }.flatten(),
        availableZones.map { it.toRenderables(fetchAvailability) }.flatten(),
        activeClusters.map { it.toActiveMapCluster() },
        availableClusters.map { it.toMapCluster() },
        loadingZones.map { it.toLoadingZones() }.flatten(),
    ).flatten()

    private suspend fun getActiveSessions(): LoadingResult<ActiveParkingSessionsPagedHolderWT> = safelyRequestNetworkResult {
        activeParkingInterface.fetchActiveParkingSessions()
    }.toLRE()

    /**
     * The bounds are sent as two corners, top-left and bottom-right, along with the configured
     * source app key.
     */
    private suspend fun getMapObjects(
        topLeftLatitude: Double,
        topLeftLongitude: Double,
        bottomRightLatitude: Double,
        bottomRightLongitude: Double,
        includeAvailability: Boolean,
        accountType: String,
    ) = safelyRequestNetworkResult {
        mapsInterface.fetchLocationPins(
            topLeftLatitude,
            topLeftLongitude,
            bottomRightLatitude,
            bottomRightLongitude,
            networkConfig.sourceAppKey,
            includeAvailability,
            accountType,
        )
    }.toLRE()

    /**
     * A zone is drawn only if its pin type is set and is neither RESERVATION nor UNDEFINED, and
     * its geometry has at least one coordinate.
     */
    private fun isDisplayableZone(wt: ZoneWT): Boolean {
        if (wt.pinJson.type == io.mitavik.map.ui.zone.LocationType.RESERVATION ||
            wt.pinJson.type == io.mitavik.map.ui.zone.LocationType.UNDEFINED ||
            wt.pinJson.type == null
        ) {
            return false
        }
        return !wt.geoJson.coordinates.isNullOrEmpty()
    }

    /**
     * The Int in the returned pair is the number of distinct zone codes that have an active
     * session. It counts every active session, including ones whose zone is outside the current
     * bounds.
     */
    private fun mergeResults(
        mapObjectsResult: LoadingResult<LocationResponseWT>,
        activeSessionsResult: LoadingResult<ActiveParkingSessionsPagedHolderWT>,
        fetchAvailability: Boolean,
        shouldRenderLoadingZones: Boolean,
    ): LoadingResult<Pair<List<MapRenderableData>, Int>> {
        if (mapObjectsResult.hasError()) return LoadingResult.fromError(mapObjectsResult.getError())
        val locationPageResults = mapObjectsResult.getValue()
        val activeLocationIds = hashSetOf<String>()
        // If the session request failed, the set stays empty and every zone and cluster falls into
        // the available group.
        if (activeSessionsResult.hasValue()) {
            activeSessionsResult.getValue().actions.forEach {
                activeLocationIds += it.zone.internalZoneCode
            }
        }

        val clusters = locationPageResults.clusters.filterNonEmptyClusters().toSet()
        val zones = locationPageResults.zones.filterParkingZones(shouldRenderLoadingZones).toSet()
        // When loading zones are not separated, they stay mixed in with the parking zones and this
        // set is empty, so a zone never appears in both lists.
        val loadingZones = if (shouldRenderLoadingZones) locationPageResults.zones.filterLoadingZones().toMutableSet() else mutableSetOf()
        val (activeClusters, availableClusters) = clusters.partitionClusters(activeLocationIds)
        val (activeZones, availableZones) = zones.partitionZones(activeLocationIds)

        return buildRenderableData(
            locationPageResults,
            activeZones,
            availableZones,
            activeClusters,
            availableClusters,
            loadingZones,
            fetchAvailability,
        ).let {
            LoadingResult.fromValue(Pair(it, activeLocationIds.size))
        }
    }

    /**
     * Each collection emits up to three values in a fixed order: loading(true), the merged result
     * or an error, then loading(false).
     */
    fun getZonesWithAvailabilityFlow(
        mapBounds: LatLngBounds,
        fetchAvailability: Boolean,
        separateLoadingZones: Boolean,
        accountType: String,
    ): Flow<LoadingResult<Pair<List<MapRenderableData>, Int>>> = flow {
        emit(LoadingResult.fromLoading(true))
        val topLeftLatitude: Double
        val topLeftLongitude: Double
        val bottomRightLatitude: Double
        val bottomRightLongitude: Double
        // The corners are rebuilt from the bounds. For example, northeast (52.5, 13.4) and
        // southwest (52.4, 13.3) give a top-left of (52.5, 13.3) and a bottom-right of (52.4,
        // 13.4).
        mapBounds.northeast.let {
            topLeftLatitude = it.latitude
            bottomRightLongitude = it.longitude
        }
        mapBounds.southwest.let {
            topLeftLongitude = it.longitude
            bottomRightLatitude = it.latitude
        }
        val mapObjectsResult = getMapObjects(topLeftLatitude, topLeftLongitude, bottomRightLatitude, bottomRightLongitude, fetchAvailability, accountType)
        // This request starts only after the pin request has finished. Its error does not stop the
        // merge.
        val activeSessionsResult = getActiveSessions()
        emit(mergeResults(mapObjectsResult, activeSessionsResult, fetchAvailability, separateLoadingZones))
        // Loading is cleared even when the merged value is an error.
        emit(LoadingResult.fromLoading(false))
    }

    /**
     * These three properties pass the constructor arguments through to meet the Repo contract.
     */
    override val connectivityStatus = connectivityStatus

    override val gson: Gson = gson

    override val dispatcher = dispatcher

    /**
     * Clusters with no zones, or a null zone list, are dropped before partitioning.
     */
    private fun List<ClusterWT>?.filterNonEmptyClusters() = this.orEmpty().filter { !it.zones.isNullOrEmpty() }

    private fun List<ZoneWT>?.filterLoadingZones() = this?.filter { isDisplayableZone(it) && it.isLoadingZone } ?: emptyList()
    /**
     * Loading zones are removed from this list only when they will be drawn separately as loading
     * zones.
     */
    private fun List<ZoneWT>?.filterParkingZones(shouldRenderLoadingZones: Boolean) = this?.filter {
        if (shouldRenderLoadingZones) {
            isDisplayableZone(it) && !it.isLoadingZone
        } else {
            isDisplayableZone(it)
        }
    } ?: emptyList()

    /**
     * A cluster counts as active if any one of its zones has a locationID in the active set.
     * Because the result is a set, a cluster with several matching zones is stored only once.
     */
    private fun Set<ClusterWT>.partitionClusters(activeLocationIds: HashSet<String>): Pair<Set<ClusterWT>, Set<ClusterWT>> {
        val activeClusters = mutableSetOf<ClusterWT>()
        (this).forEach { cluster ->
            cluster.zones?.forEach { zone ->
                if (activeLocationIds.contains(zone.locationID)) {
                    activeClusters.add(cluster)
                    return@forEach
                }
            }
        }
        // Available clusters are the input minus the active ones, so each cluster lands in exactly
        // one of the two groups.
        val inActiveClusters = this.minus(activeClusters)
        return Pair(activeClusters, inActiveClusters)
    }

    /**
     * Each zone goes into exactly one group, decided by a lookup of its locationID in the set of
     * active zone codes.
     */
    private fun Set<ZoneWT>.partitionZones(activeLocationIds: HashSet<String>): Pair<Set<ZoneWT>, Set<ZoneWT>> {
        val activeZones = mutableSetOf<ZoneWT>()
        val availableZones = mutableSetOf<ZoneWT>()
        this.forEach { zone ->
            if (activeLocationIds.contains(zone.locationID)) {
                activeZones.add(zone)
            } else {
                availableZones.add(zone)
            }
        }
        return Pair(activeZones, availableZones)
    }
}
