/*
 * Holds the persisted MixPanel data as a shared singleton: a map keyed by merchant id, country,
 * city and cue name, loaded from the request file on first use and rewritten in full on every
 * accepted addition. New objects pass through a queue and reach the map only when no file
 * operation or sync is running; otherwise they wait for a later call. Preparing a sync merges the
 * map with any earlier unsent file into one JSON array, writes it to the to-sync path, clears the
 * map and passes the array to a callback. Each stage is broadcast as a ThreadStatus on the
 * "mix_panel_file" EventManager, and listeners react by resubmitting their data.
 */
package com.sylatix.sonic.analytics.mixpanel

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sylatix.sonic.analytics.mixpanel.model.MixPanel
import com.sylatix.sonic.model.SonicMerchant
import com.sylatix.sonic.observers.EventManager
import com.sylatix.sonic.observers.ThreadStatus
import com.sylatix.sonic.utils.FileDirUtils
import com.sylatix.sonic.utils.SingletonHolder
import com.sylatix.sonic.utils.Utils
import com.sylatix.sonic.utils.calendar.CalendarPart
import java.util.Calendar
import java.util.Comparator
import java.util.Date
import java.util.LinkedList
import java.util.Queue
import java.util.TimeZone
import java.util.UUID
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

private const val TAG = "MixPanelFileHandling"

internal class MixPanelFileHandling private constructor(private val context: Context) {

    /**
     * It receives NOT_INITIALIZED, OPERATION_IN_PROGRESS, INITIALIZED and READY_FOR_SYNC, from
     * updateThreadStatus and addMixPanelDataToFile.
     */
    @Volatile
    var mixPanelEventManager =
    	EventManager<ThreadStatus>("mix_panel_file")
        private set
    private val ioCoroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * Delegates.notNull throws if this is read before it is assigned. The init block assigns it
     * through updateThreadStatus before invokeMixPanelListFromFile reads it, so that order inside
     * init must stay.
     */
    private var isMixPanelFileReadWriteInProgress by Delegates.notNull<Boolean>()
    /**
     * prepareSyncFileToMixPanelAnalytics sets this, and only the end of
     * threadForPrepareToSyncFileToMixPanelAnalytics clears it.
     */
    var isMixPanelAnalyticsSyncInProgress: Boolean = false
        private set
    /**
     * Holds the object last passed to addMixPanelDataToFile until it is queued. If the map was not
     * yet loaded, the object waits here until the next sync preparation queues it.
     */
    private var lastMixPanelNeedToAddInQueue: MixPanel? = null
    /**
     * Buffers objects between addMixPanelDataToFile and the map. addToTheQueue and
     * extractMixPanelFromQueueToMap both lock on this instance.
     */
    private val mixPanelQueue: Queue<MixPanel> = LinkedList()
    @Volatile
    lateinit var mixPanelMap: MutableMap<String, MixPanel>
        private set

    /**
     * Loading during construction means the first getInstance call returns with the map already
     * read, since runBlocking waits for the IO work.
     */
    init {
        updateThreadStatus(isInProgress = false, event = ThreadStatus.NOT_INITIALIZED)
        invokeMixPanelListFromFile()
    }

    /**
     * Every object in the batch receives the same newly generated insertId and the same current
     * UTC timestamp, set in place on its properties.
     */
    private fun addInsertIdAndTimeToAllMixPanel() {
        val timestamp = Utils.getCurrentTimestampInUtc()
        val insertId = UUID.randomUUID().toString()
            mixPanelMap.mapValues {
        	  it.value.properties.insertId = insertId
            it.value.properties.time = timestamp
        }
    }

    /**
     * Clearing the pending field records that the object is now queued, so sync preparation will
     * not queue it a second time.
     */
    private fun addToTheQueue(mixPanel: MixPanel) = synchronized(this) {
        mixPanelQueue.add(mixPanel)
        lastMixPanelNeedToAddInQueue = null
    }

    private fun convertJsonToMixPanel(mixPanelJson: JsonObject): MixPanel =
    	  Gson().fromJson(mixPanelJson, MixPanel::class.java)

    private fun convertMixPanelListToJsonString(mixPanelList: List<MixPanel>): String =
    	  Gson().toJson(mixPanelList)

    /**
     * Drains the queue in FIFO order. When two objects share a key, the later one overwrites the
     * earlier.
     */
    private fun extractMixPanelFromQueueToMap() = synchronized(this) {
        val iterator = mixPanelQueue.iterator()
        while (iterator.hasNext()) {
            val mixPanel = iterator.next()
            val uniqueKeyFromMixPanel = getUniqueMixPanelMapKey(
            	mixPanel.properties.merchantId,
            	mixPanel.properties.country,
            	mixPanel.properties.city,
            	mixPanel.properties.cueName
        		)
            mixPanelMap[uniqueKeyFromMixPanel] = mixPanel
            iterator.remove()
        }
    }

    /**
     * Compares startTime as strings and returns null when the map is empty.
     */
    private fun getEarliestDateOfAll(): String? =
    	  mixPanelMap.entries.minWithOrNull(Comparator { m1, m2 ->
        m1.value.properties.startTime.compareTo(m2.value.properties.startTime)
    })?.value?.properties?.startTime

    private fun invokeMixPanelListFromFile() {
        // Does nothing once the map exists or while a read/write is in progress. Otherwise it
        // blocks the caller until the file has been read.
        if (::mixPanelMap.isInitialized) return
        if (!isMixPanelFileReadWriteInProgress) runBlocking {
            launch { threadForInvokeMixPanelListFromFile() }
        }
    }

    /**
     * A sync is due once today (UTC, time stripped) is not before the first day of the period
     * after the earliest startTime; QUARTER uses the next quarter and any other part the next
     * month. Example: if that compare date is 1 April, a check on 1 April returns true and a check
     * on 31 March returns false.
     */
    private fun isSyncRequiredBasedOnMonthOrQuarter(frequency: CalendarPart): Boolean {
        val earliestDateOfFile = getEarliestDateOfAll()

        if (earliestDateOfFile != null) {
            val calEarliest = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calEarliest.time = Utils.convertFormattedToDate(earliestDateOfFile)
            Utils.removeTimeFromCalendar(calEarliest)

            val calCurrent = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calCurrent.time = Date(Utils.getCurrentTimestampInUtc())
            Utils.removeTimeFromCalendar(calCurrent)

            val calCompareWith = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calCompareWith.time = when (frequency) {
                CalendarPart.QUARTER -> Utils.getNextQuarterDayOneFromTheDate(calEarliest).time
                else -> Utils.getNextMonthDayOneFromTheDate(calEarliest).time
            }

            return !calCurrent.before(calCompareWith)
        }

        return false
    }

    private fun readFromFileAndAssignToMap(content: String) {
        // Malformed content is caught and only printed, keeping any entries already inserted. A
        // non-array root or non-object elements are skipped, and for duplicate keys in the file
        // the last entry wins.
        try {
            val jsonElement = JsonParser.parseString(content)
            if (jsonElement.isJsonArray) {
                for (i in 0 until jsonElement.asJsonArray.size()) {
                    val element = jsonElement.asJsonArray.get(i)
                    if (element.isJsonObject) {
                        val mixPanel = convertJsonToMixPanel(element as JsonObject)
                        val mixPanelUniqueKey = getUniqueMixPanelMapKey(
                        	mixPanel.properties.merchantId,
                        	mixPanel.properties.country,
                        	mixPanel.properties.city,
                        	mixPanel.properties.cueName
                    		)
                        mixPanelMap[mixPanelUniqueKey] = mixPanel
                    }
                }
            }

            "file.json contains ${mixPanelMap.size} MixPanel objects"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Moves the live request file to the to-sync path and returns that path. Any earlier to-sync
     * content has already been read by the caller before this runs.
     */
    private fun renameFileToSync(): String {
        val oldFileName = FileDirUtils.getMixPanelRequestFilePath(context)
        val newFileNameForSync = FileDirUtils.getMixPanelRequestToSyncFilePath(context)
        FileDirUtils.renameFile(oldFileName, newFileNameForSync)
        return newFileNameForSync
    }

    /**
     * Serializes the whole map, not just new items, so the file mirrors the map. The INITIALIZED
     * notification at the end prompts listeners to resubmit.
     */
    internal suspend fun threadForAddMixPanelDataToFile() = withContext(ioCoroutineDispatcher) {
        updateThreadStatus(true, ThreadStatus.OPERATION_IN_PROGRESS)
        val currentJson = convertMixPanelListToJsonString(mixPanelMap.values.toList())
        val filePath = FileDirUtils.getMixPanelRequestFilePath(context)
        writeToFile(filePath, currentJson)
        updateThreadStatus(false, ThreadStatus.INITIALIZED)
    }

    internal suspend fun threadForInvokeMixPanelListFromFile() = withContext(ioCoroutineDispatcher) {
        updateThreadStatus(true, ThreadStatus.OPERATION_IN_PROGRESS)

    	  val filePath = FileDirUtils.getMixPanelRequestFilePath(context)
    	  val fileContent: String? = FileDirUtils.readFromFile(filePath)

    	  // The map is replaced even when the file has no content, so afterwards it is always
    	  // initialized, though possibly empty.
    	  mixPanelMap = mutableMapOf()
        fileContent?.run { readFromFileAndAssignToMap(this) }

        updateThreadStatus(false, ThreadStatus.INITIALIZED)
    }

    /**
     * The steps run in order: stamp the objects, serialize the map, append any leftover array,
     * rename, write, clear the map, queue the pending object, clear the sync flag, notify
     * READY_FOR_SYNC, then call back. Example: 2 objects in the map plus 3 left from a failed
     * upload give a merged array of 5.
     */
    internal suspend fun threadForPrepareToSyncFileToMixPanelAnalytics(
    	  callback: (String) -> Unit
	  ) = withContext(ioCoroutineDispatcher) {
        updateThreadStatus(true, ThreadStatus.OPERATION_IN_PROGRESS)
        addInsertIdAndTimeToAllMixPanel()

        val mixPanelCurrentJson: JsonElement =
        	JsonParser.parseString(convertMixPanelListToJsonString(mixPanelMap.values.toList()))

    	  val fileContent: String? = FileDirUtils.readFromFile(
        	FileDirUtils.getMixPanelRequestToSyncFilePath(context)
    	  )

        if (fileContent != null) {
        	  // runCatching makes corrupt to-sync content count as absent instead of aborting the
        	  // sync.
        	  val jsonElement = runCatching { JsonParser.parseString(fileContent) }.getOrNull()
            if (jsonElement != null && jsonElement.isJsonArray && !jsonElement.asJsonArray.isEmpty) {
            	  val mixPanelFromFileContent: JsonArray = jsonElement.asJsonArray
             	  mixPanelCurrentJson.asJsonArray.addAll(mixPanelFromFileContent)
            }
        }

        val filePath = renameFileToSync()
        val currentJson: String = mixPanelCurrentJson.toString()

        writeToFile(filePath, currentJson)

    	  mixPanelMap = mutableMapOf()
        // An object that arrived before the map was loaded is queued here, so the next successful
        // addMixPanelDataToFile writes it into the new map.
        lastMixPanelNeedToAddInQueue?.run { mixPanelQueue.add(this) }
        lastMixPanelNeedToAddInQueue = null
        isMixPanelAnalyticsSyncInProgress = false

        updateThreadStatus(false, ThreadStatus.READY_FOR_SYNC)
        callback(mixPanelCurrentJson.toString())
    }

    private fun updateThreadStatus(isInProgress: Boolean, event: ThreadStatus) {
        // The flag is updated before notifying, so listeners that react to the event see the new
        // state.
        isMixPanelFileReadWriteInProgress = isInProgress
        mixPanelEventManager.notify("mix_panel_file", event)
    }

    private fun writeToFile(fileName: String, data: String) {
        FileDirUtils.writeToFile(data, fileName)
    }

    /**
     * Returns false when the object is only held back and true after the file is written. Because
     * the object is queued before the flags are checked, a busy call leaves it in the queue. A
     * later successful call or sync preparation then moves it into the map.
     */
    fun addMixPanelDataToFile(mixPanel: MixPanel): Boolean {
    	lastMixPanelNeedToAddInQueue = mixPanel

    	// When the map is not loaded, the object stays only in lastMixPanelNeedToAddInQueue, not
    	// in the queue.
    	if (!::mixPanelMap.isInitialized) {
        invokeMixPanelListFromFile()
    		return false
    	}

    	addToTheQueue(mixPanel)
      when {
        isMixPanelAnalyticsSyncInProgress || isMixPanelFileReadWriteInProgress -> {
          mixPanelEventManager.notify("mix_panel_file", ThreadStatus.OPERATION_IN_PROGRESS)
          return false
        }
        else -> {
          extractMixPanelFromQueueToMap()
          runBlocking { launch { threadForAddMixPanelDataToFile() } }
        }
      }
    	return true
    }

    fun deleteSyncedFile() =
    	FileDirUtils.deleteFile(FileDirUtils.getMixPanelRequestToSyncFilePath(context))

    /**
     * Example: ("m1", "us", null, "chime") gives "m1_us_null_chime".
     */
    fun getUniqueMixPanelMapKey(
        merchantId: String,
        country: String,
        cityCode: String?,
        cueName: String
    ) =
        merchantId + "_" + country + "_" + (cityCode ?: "null") + "_" + cueName

    /**
     * Triggers a load first and returns false when nothing is loaded or stored under this key. A
     * different non-empty cue version, or a stored sdkVersion other than 1.4.0, makes the sync due
     * at once. Otherwise the month/quarter rule decides, using the earliest startTime across the
     * whole map rather than only this key.
     */
    fun isSyncToAnalyticsRequired(
        frequencyToSyncCalendarPart: CalendarPart,
        sonicMerchant: SonicMerchant,
        cueName: String,
        currentCueVersion: String?
    ): Boolean {
        invokeMixPanelListFromFile()
        if (!::mixPanelMap.isInitialized || mixPanelMap.isEmpty()) {
        	return false
        }

        val mapKey = getUniqueMixPanelMapKey(
            sonicMerchant.merchantId, sonicMerchant.countryCode, sonicMerchant.city, cueName
        )

        //no sync
        val mixPanel = mixPanelMap[mapKey] ?: return false

        return when {
          //old cue version, sync immediately
          !currentCueVersion.isNullOrEmpty() &&
            mixPanel.properties.cueVersion != currentCueVersion -> true

          //old sdk version, sync immediately
          "1.4.0" != mixPanel.properties.sdkVersion -> true

          //sync month/quarter
          else -> isSyncRequiredBasedOnMonthOrQuarter(frequencyToSyncCalendarPart)
        }
    }

    fun prepareSyncFileToMixPanelAnalytics(callback: (String) -> Unit): Boolean {
      // Returns false without calling back while a read/write or sync is running. Otherwise the
      // flag is set before any work starts, and runBlocking finishes the preparation and the
      // callback before true is returned.
      return if (!isMixPanelFileReadWriteInProgress && !isMixPanelAnalyticsSyncInProgress) {
        isMixPanelAnalyticsSyncInProgress = true
        extractMixPanelFromQueueToMap()
        runBlocking { launch { threadForPrepareToSyncFileToMixPanelAnalytics(callback) } }
        true
      } else {
        false
      }
    }

    companion object : SingletonHolder<MixPanelFileHandling, Context>(::MixPanelFileHandling)
}
