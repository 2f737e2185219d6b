/*
 * Fetches three audio message URLs through a connect use case, downloads each file into the app
 * cache directory, and then plays the messages in a staged order. The constructor starts the
 * downloads at once, and the status fields record how each download is going. The `stage` field
 * gates playback: `processFirstStage` acts only at stage 2, `processSecondStage` only at 3 and
 * `processFinalStage` only at 4. Each of these moves `stage` forward before handing off, so the
 * steps run in sequence even when audio callbacks arrive later. `completeDownloads` is the shared
 * exit that starts the final stage and notifies `completionListener`.
 */
package co.lorbemex.android

import android.content.Context
import android.webkit.URLUtil

import co.lorbemex.android.common.TaskCallback

import java.io.File

class AudibleMessageDownloader(
    context: Context,
    val useCaseHandler: UseCaseExecutor,
    val audibleMessagesUseCase: ConnectUseCase
) {

    /**
     * Only this application context is kept, and it is used solely to reach `cacheDir` for the
     * download targets.
     */
    val appContext: Context = context.applicationContext
    val fileTaskRunner: AudioPlayerHolder = AudioPlayerHolder()

    var firstUrl: String? = null
    var secondUrl: String? = null
    var thirdUrl: String? = null
    var firstStatus: Int = 0
    var secondStatus: Int = 0
    var thirdStatus: Int = 0
    var firstKey: String? = null
    var secondKey: String? = null
    var thirdKey: String? = null
    var finalKey: String? = null

    var autoAdvance: Boolean = false
    /**
     * Stage 1 is the initial value, 2 to 4 gate the three process methods, and 5 is reached once
     * the final audio has ended or could not be played.
     */
    var stage: Int = 1
    var completionListener: CompletionListener? = null

    /**
     * The network request starts during construction, so both use case collaborators must already
     * be usable when the object is created.
     */
    init {
        startDownloads()
    }

    fun startDownloads() {
        firstStatus = MessageStatus.STARTED
        secondStatus = MessageStatus.STARTED
        thirdStatus = MessageStatus.STARTED

        val requestValues = ConnectUseCase.ConnectRequest(false)
        useCaseHandler.executeWithCallback(audibleMessagesUseCase, requestValues, object: UseCase2.Callback<ConnectUseCase.ConnectResponse> {
            override fun onSuccess(response: ConnectUseCase.ConnectResponse) {
                val greetings = response.strings

                firstUrl = greetings.getConnecting().getAudioUrl()
                secondUrl = greetings.getRecording().getAudioUrl()
                // When the greetings have no waiting message, the third download falls back to the
                // holding message's audio URL.
                thirdUrl = greetings.getWaiting()?.getAudioUrl() ?: greetings.getHolding().getAudioUrl()

                firstStatus = MessageStatus.IN_PROGRESS
                val firstFileName = URLUtil.guessFileName(firstUrl, null, null)
                val firstFile = File(appContext.applicationContext.cacheDir.absolutePath, firstFileName)
                // All three downloads start back to back without waiting for each other, with
                // timeouts of 10000, 10000 and 300000 from `DownloadTimeout`.
                FileDownloader.downloadFile(
                        DownloadTimeout.FIRST_FILE,
                        FileNameTaskCallback(this@AudibleMessageDownloader),
                        firstUrl,
                        firstFile.absolutePath
                )

                secondStatus = MessageStatus.IN_PROGRESS
                val secondFileName = URLUtil.guessFileName(secondUrl, null, null)
                val secondFile = File(appContext.applicationContext.cacheDir.absolutePath, secondFileName)
                FileDownloader.downloadFile(
                        DownloadTimeout.SECOND_FILE,
                        SecondDownloadCallback(this@AudibleMessageDownloader),
                        secondUrl,
                        secondFile.absolutePath
                )

                thirdStatus = MessageStatus.IN_PROGRESS
                val thirdFileName = URLUtil.guessFileName(thirdUrl, null, null)
                val thirdFile = File(appContext.applicationContext.cacheDir.absolutePath, thirdFileName)
                FileDownloader.downloadFile(
                        DownloadTimeout.THIRD_FILE,
                        FileDownloadCallback2(this@AudibleMessageDownloader),
                        thirdUrl,
                        thirdFile.absolutePath
                )
            }

            // When the connect request fails, all three statuses become FAILED, so the staged
            // methods skip playback and fall straight through to completion; `processFirstStage`
            // still does nothing unless `stage` is already 2.
            override fun onError() {
                firstStatus = MessageStatus.FAILED
                secondStatus = MessageStatus.FAILED
                thirdStatus = MessageStatus.FAILED

                processFirstStage()
            }
        })
    }

    /**
     * Moves to stage 4 and starts the final audio, but the listener is notified right away rather
     * than after that audio finishes.
     */
    fun completeDownloads() {
        stage = 4
        processFinalStage()
        completionListener?.onComplete()
    }

    /**
     * A COMPLETED first message is played, and both success and failure of playback move to stage
     * 3. A FAILED message moves on without playing. STARTED or IN_PROGRESS does nothing, so this
     * method has to be called again once the status changes. `autoAdvance` chooses between the
     * second stage and jumping straight to completion.
     */
    fun processFirstStage() {
        if (stage != 2) {
            return
        } else if (firstStatus == MessageStatus.COMPLETED) {
            fileTaskRunner.playAudio(firstKey, false, object: TaskCallback<Void?> {
                override fun onTaskFailure() {
                    stage = 3
                    if (autoAdvance) {
                        processSecondStage()
                    } else {
                        completeDownloads()
                    }
                }

                override fun onTaskSuccess(result: Void?) {
                    stage = 3
                    if (autoAdvance) {
                        processSecondStage()
                    } else {
                        completeDownloads()
                    }
                }
            })
        } else if (firstStatus == MessageStatus.FAILED) {
            stage = 3
            if (autoAdvance) {
                processSecondStage()
            } else {
                completeDownloads()
            }
        }
    }

    /**
     * The second stage always ends in `completeDownloads`, whether playback succeeds or fails or
     * the download FAILED; a status that is still pending leaves `stage` at 3.
     */
    fun processSecondStage() {
        if (stage != 3) {
            return
        } else if (secondStatus == MessageStatus.COMPLETED) {
            fileTaskRunner.playAudio(secondKey, false, object: TaskCallback<Void?> {
                override fun onTaskFailure() {
                    completeDownloads()
                }

                override fun onTaskSuccess(result: Void?) {
                    completeDownloads()
                }
            })
        } else if (secondStatus == MessageStatus.FAILED) {
            completeDownloads()
        }
    }

    /**
     * If `finalKey` is set, it is streamed first, and the third file is played only if that stream
     * fails. The third file is the only audio played with `true` as the second argument. If the
     * third download is still pending, `stage` stays at 4 and nothing plays.
     */
    fun processFinalStage() {
        if (stage != 4) {
            return
        } else if (finalKey != null) {
            fileTaskRunner.streamAudio(finalKey!!, object: TaskCallback<Void?> {
                override fun onTaskFailure() {
                    if (thirdStatus == MessageStatus.COMPLETED) {
                        fileTaskRunner.playAudio(thirdKey, true, VoidTaskCallback(this@AudibleMessageDownloader))
                    } else if (thirdStatus == MessageStatus.FAILED) {
                        stage = 5
                    }
                }

                override fun onTaskSuccess(result: Void?) {
                    stage = 5
                }
            })
        } else {
            if (thirdStatus == MessageStatus.COMPLETED) {
                fileTaskRunner.playAudio(thirdKey, true, VoidTaskCallback(this))
            } else if (thirdStatus == MessageStatus.FAILED) {
                stage = 5
            }
        }
    }

    /**
     * Invoked from `completeDownloads` once playback has reached the final stage.
     */
    interface CompletionListener {
        fun onComplete()
    }

    /**
     * The values are passed as the first argument of `FileDownloader.downloadFile`; the holding or
     * waiting file gets thirty times the limit of the other two.
     */
    internal class DownloadTimeout {
        companion object {
            /**
             * Connect / connecting  messages
             */
            const val FIRST_FILE = 10000
            /**
             * Recording messages
             */
            const val SECOND_FILE = 10000
            /**
             * Holding / waiting messages
             */
            const val THIRD_FILE = 300000
        }
    }

    /**
     * The staged methods act only on COMPLETED and FAILED; STARTED is set before the connect
     * reply, and IN_PROGRESS is set as each download begins.
     */
    internal class MessageStatus {
        companion object {
            const val STARTED = 1
            const val IN_PROGRESS = 2
            const val COMPLETED = 3
            const val FAILED = 4
        }
    }
}
