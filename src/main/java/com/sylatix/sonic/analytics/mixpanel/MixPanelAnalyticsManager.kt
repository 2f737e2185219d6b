/*
 * Keeps one MixPanel counters object for the current merchant and cue, updates it on each tracked
 * play event, and hands it to the shared MixPanelFileHandling singleton, which stores it and later
 * bundles it for upload. trackEvent either builds a fresh object or reuses the one in the
 * singleton's map, then updates the counters, subscribes this manager to the "mix_panel_file"
 * event manager, may start a sync, and finally submits the object for writing. The singleton
 * reports its progress as ThreadStatus through update: INITIALIZED makes this manager resolve and
 * resubmit its object, and READY_FOR_SYNC only unsubscribes it. Construction also starts a sync
 * when the stored data is already due.
 */
package com.sylatix.sonic.analytics.mixpanel

import android.content.Context
import com.sylatix.sonic.analytics.mixpanel.model.MixPanel
import com.sylatix.sonic.analytics.mixpanel.model.Properties
import com.sylatix.sonic.analytics.mixpanel.model.TrackEvent
import com.sylatix.sonic.controller.SonicEnvironment
import com.sylatix.sonic.controller.SonicType
import com.sylatix.sonic.model.SonicMerchant
import com.sylatix.sonic.network.MixPanelNetworkCalls
import com.sylatix.sonic.observers.EventListener
import com.sylatix.sonic.observers.ThreadStatus
import com.sylatix.sonic.utils.SharedPreferenceUtils
import com.sylatix.sonic.utils.Utils
import com.sylatix.sonic.utils.calendar.CalendarPart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * cueName and cueVersion are overwritten by every trackEvent, so later key and version checks use
 * the cue of the most recent event, not the constructor values.
 */
class MixPanelAnalyticsManager(private val context: Context, var sonicMerchant: SonicMerchant, private var cueName: String,
                               private var cueVersion: String?, private val sonicEnvironment: SonicEnvironment) : EventListener<ThreadStatus> {

    private val sharedPreferenceUtils = SharedPreferenceUtils(context)

    private val defaultCoroutineDispatcher = Dispatchers.Default

    /**
     * This is read once at construction, so a change to the stored analytics frequency only takes
     * effect in a new manager.
     */
    private val frequencyToSyncCalendarPart = CalendarPart.getCalendarPartForValue(sharedPreferenceUtils.analyticsFrequency)

    companion object {
        private const val TAG = "MpAnalyticsManager"
    }

    /**
     * Only prepareMixPanelObject or a lookup in the singleton's map assigns this.
     * updateMixPanelObject dereferences it, so trackEvent must resolve it first.
     */
    private lateinit var mixPanel: MixPanel

    init {
        // Checking here sends data left from an earlier session as soon as it is due, before any
        // new event is tracked.
        if (MixPanelFileHandling.getInstance(context).isSyncToAnalyticsRequired(frequencyToSyncCalendarPart, sonicMerchant, cueName, cueVersion)) {
            syncContentToMixPanel()
        }
    }

    /**
     * If a sync is due, a fresh object is built so the new counts start a new period. Otherwise
     * the object stored under the merchant/country/city/cue key is adopted. When that key is
     * absent, the current field stays as it is.
     */
    private fun assignExistingMixPanelOrPrepareSyncAndCreate() {
        if (MixPanelFileHandling.getInstance(context).isSyncToAnalyticsRequired(frequencyToSyncCalendarPart, sonicMerchant, cueName, cueVersion)) {
            prepareMixPanelObject()
        } else {
            val key = MixPanelFileHandling.getInstance(context).getUniqueMixPanelMapKey(sonicMerchant.merchantId, sonicMerchant.countryCode, sonicMerchant.city, cueName)
            val mixPanel = MixPanelFileHandling.getInstance(context).mixPanelMap[key]
            if (mixPanel != null) {
                this.mixPanel = mixPanel
            }
        }
    }

    /**
     * Returns true when neither a matching in-memory object (same cue name, version and merchant
     * id) nor a map entry under the key exists. It also returns true whenever the singleton is in
     * the middle of a sync, because the map is cleared at the end of it.
     */
    private fun isNewMixPanelObjectTobeCreated(): Boolean {
        val isSimilarMixPanelObjectAvailable = if (::mixPanel.isInitialized) {
            mixPanel.properties.cueName == cueName && mixPanel.properties.cueVersion == cueVersion && mixPanel.properties.merchantId == sonicMerchant.merchantId
        } else false

        val key = MixPanelFileHandling.getInstance(context).getUniqueMixPanelMapKey(sonicMerchant.merchantId, sonicMerchant.countryCode, sonicMerchant.city, cueName)
        val isSimilarMixPanelObjectAvailableInMap = MixPanelFileHandling.getInstance(context).mixPanelMap.containsKey(key)

        return (!isSimilarMixPanelObjectAvailable && !isSimilarMixPanelObjectAvailableInMap)
                || MixPanelFileHandling.getInstance(context).isMixPanelAnalyticsSyncInProgress
    }

    /**
     * Start and end time both begin at the current UTC time, and updateMixPanelObject advances the
     * end time on every event.
     */
    private fun prepareMixPanelObject() {
        val timeStamp = Utils.getCurrentTimestampInUtc()
        val formattedTime = Utils.getTimeInFormattedString(timeStamp)
        // PRODUCTION selects one token; every other environment gets the test token.
        val token = when (sonicEnvironment) {
            SonicEnvironment.PRODUCTION -> "YOUR_MIXPANEL_PRODUCTION_TOKEN"
            else -> "YOUR_MIXPANEL_TEST_TOKEN"
        }
        val properties = Properties.Builder()
                .token(token)
                .time(timeStamp)
                .distinctId(sharedPreferenceUtils.distinctId)
                .insertId("")
                .startTime(formattedTime)
                .endTime(formattedTime)
                .sdkVersion("1.4.0")
                .applicationId(context.packageName)
                .merchantName(sonicMerchant.merchantName)
                .merchantId(sonicMerchant.merchantId)
                .merchantCategoryCode(sonicMerchant.merchantCategoryCodes)
                .country(sonicMerchant.countryCode)
                .city(sonicMerchant.city)
                .cueName(cueName)
                .cueVersion(cueVersion!!)
                .build()

        mixPanel = MixPanel(properties)
    }

    /**
     * Removing this manager first, whenever any listener exists, keeps it from being registered
     * twice for the same event type.
     */
    private fun subscribeToMixPanelFileHandlingEvent() {
        with(MixPanelFileHandling.getInstance(context)) {
            if (this.mixPanelEventManager.totalListenersForEventType("mix_panel_file") > 0) {
                unsubscribeToMixPanelFileHandlingEvent()
            }

            this.mixPanelEventManager.subscribe("mix_panel_file", this@MixPanelAnalyticsManager)
        }
    }

    private fun syncContentToMixPanel() {
        // A fresh SharedPreferenceUtils is read on each call. When analytics is disabled, nothing
        // is prepared and the data stays in the file. If a file operation or sync is already
        // running, prepareSyncFileToMixPanelAnalytics never calls back, so this attempt is
        // dropped.
        if (SharedPreferenceUtils(context).isAnalyticsEnabled) {
            MixPanelFileHandling.getInstance(context).prepareSyncFileToMixPanelAnalytics {
                it?.let { mixPanelFileToSync ->
                    syncFileToMixPanelAnalytics(mixPanelFileToSync)
                }
            }
        }
    }

    private fun syncFileToMixPanelAnalytics(mixPanelFileString: String) {
        // runBlocking waits for the network call launched on Dispatchers.Default, so the calling
        // thread blocks until the upload ends. Only status 200 deletes the to-sync file. Any other
        // status leaves it, and the next sync preparation merges it with newer data.
        runBlocking {
            launch(defaultCoroutineDispatcher) {
                with(MixPanelNetworkCalls) {
                    val statusCode = syncMixPanelData(sharedPreferenceUtils.analyticsUrl, mixPanelFileString)
                    if (200 == statusCode) {
                        with(MixPanelFileHandling.getInstance(context)) {
                            deleteSyncedFile()
                        }
                    }
                }
            }
        }
    }

    /**
     * The manager is removed only when the event type has at least one listener.
     */
    private fun unsubscribeToMixPanelFileHandlingEvent() {
        with(MixPanelFileHandling.getInstance(context)) {
            if ((this.mixPanelEventManager.totalListenersForEventType("mix_panel_file")) > 0) {
                with(this.mixPanelEventManager) {
                    unsubscribe("mix_panel_file", this@MixPanelAnalyticsManager)
                }
            }
        }
    }

    /**
     * Method to update the cue related events to the mix panel model
     * failure status code represents the failure count
     * success status code represents the success play count
     * method always updates the total play count
     */
    private fun updateMixPanelObject(event: TrackEvent) {
        mixPanel.properties.cueVersion = event.cueVersion
        mixPanel.properties.endTime = Utils.getTimeInFormattedString(Utils.getCurrentTimestampInUtc())
        updateMutedCounters(event)
        // Every event increments total, so total equals success plus failure. mutedPlay is counted
        // separately and can overlap either one; for example, a muted successful SOUND_ONLY play
        // raises total, mutedPlay, success and soundOnly by one each.
        mixPanel.properties.total += 1
        if (800 == event.statusCode) {
            updateSuccessCounters(event)
        } else {
            updateFailureCounters(event)
        }
    }

    private fun updateMutedCounters(event: TrackEvent) {
        // A play counts as muted only when the volume is zero or below and the type includes
        // sound, so an ANIMATION_ONLY event never counts.
        if (event.volumeLevel <= 0 && (event.sonicType == SonicType.SOUND_AND_ANIMATION || event.sonicType == SonicType.SOUND_ONLY)) {
            mixPanel.properties.mutedPlay += 1
        }
    }

    private fun updateSuccessCounters(event: TrackEvent) {
        mixPanel.properties.success += 1
        // Any type other than ANIMATION_ONLY and SOUND_ONLY, including SOUND_AND_ANIMATION, counts
        // toward animationAndSound.
        when (event.sonicType) {
            SonicType.ANIMATION_ONLY -> {
                mixPanel.properties.animationOnly += 1
            }
            SonicType.SOUND_ONLY -> {
                mixPanel.properties.soundOnly += 1
            }
            else -> {
                mixPanel.properties.animationAndSound += 1
            }
        }
    }

    private fun updateFailureCounters(event: TrackEvent) {
        mixPanel.properties.failure += 1

        // Codes 904 and 908 go only to unknownFailure. Every other non-800 code is split by
        // updateKnownFailureCounters.
        if (904 == event.statusCode || 908 == event.statusCode)
            mixPanel.properties.unknownFailure += 1
        else
            updateKnownFailureCounters(event)
    }

    private fun updateKnownFailureCounters(event: TrackEvent) {
        // 906 counts as a sound failure and 907 as an animation failure. 905 is attributed by
        // sonicType, and anything else falls to animationAndSoundFailure. For example, 905 with
        // SOUND_ONLY raises soundFailure, while 905 with SOUND_AND_ANIMATION raises
        // animationAndSoundFailure.
        if (906 == event.statusCode || (905 == event.statusCode && SonicType.SOUND_ONLY == event.sonicType)) {
            mixPanel.properties.soundFailure += 1
        } else if (907 == event.statusCode || (905 == event.statusCode && SonicType.ANIMATION_ONLY == event.sonicType)) {
            mixPanel.properties.animationFailure += 1
        } else {
            mixPanel.properties.animationAndSoundFailure += 1
        }
    }


    fun trackEvent(trackEvent: TrackEvent) {
        // Taking the cue fields from the event first makes the key and sync checks below use this
        // event's cue.
        cueVersion = trackEvent.cueVersion
        cueName = trackEvent.cueName
        val syncToAnalyticsRequired = MixPanelFileHandling.getInstance(context).isSyncToAnalyticsRequired(frequencyToSyncCalendarPart, sonicMerchant, cueName, cueVersion)
        // A fresh object is built when no match exists, when a sync is running, or when a sync is
        // due.
        if (isNewMixPanelObjectTobeCreated() || syncToAnalyticsRequired) {
            prepareMixPanelObject()
        } else {
            assignExistingMixPanelOrPrepareSyncAndCreate()
        }

        updateMixPanelObject(trackEvent)

        subscribeToMixPanelFileHandlingEvent()

        // The sync runs to completion inside runBlocking, which clears the singleton's map. The
        // object submitted next therefore lands in the emptied map and starts the next period's
        // file.
        if (syncToAnalyticsRequired)
            syncContentToMixPanel()

        with(MixPanelFileHandling.getInstance(context)) {
            this.addMixPanelDataToFile(mixPanel)
        }
    }

    /**
     * Unsubscribing first keeps at most one registration of this manager. After it re-subscribes,
     * the write started here notifies INITIALIZED again. When no sync is running, that second pass
     * finds the key now in the map and only reassigns the object, which ends the cycle.
     */
    override fun update(eventType: String, event: ThreadStatus) {
        if (event == ThreadStatus.INITIALIZED) {
            unsubscribeToMixPanelFileHandlingEvent()
            if (isNewMixPanelObjectTobeCreated()) {
                prepareMixPanelObject()
                subscribeToMixPanelFileHandlingEvent()
                MixPanelFileHandling.getInstance(context).addMixPanelDataToFile(mixPanel)
            } else {
                assignExistingMixPanelOrPrepareSyncAndCreate()
            }
            if (MixPanelFileHandling.getInstance(context).isSyncToAnalyticsRequired(frequencyToSyncCalendarPart, sonicMerchant, cueName, cueVersion)) {
                syncContentToMixPanel()
            }
        } else if (event == ThreadStatus.READY_FOR_SYNC)
            unsubscribeToMixPanelFileHandlingEvent()
    }
}
