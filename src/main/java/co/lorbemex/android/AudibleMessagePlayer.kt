/*
 * Wraps an AudibleMessageDownloader with a SparseBooleanArray and the id being played.
 * stopPlayback tears down the downloader's file-runner player and clears playingId and onStop, and
 * the companion tests whether a call is waiting.
 */
package co.lorbemex.android

import android.content.Context
import android.util.SparseBooleanArray

class AudibleMessagePlayer(context: Context, useCaseHandler: UseCaseExecutor,
                           getAudibleMessages: ConnectUseCase) {

  /**
   * Playback stops and the player is released whenever a player exists; the stage and listener are reset
   * either way.
   */
  val audioManager = AudibleMessageDownloader(context, useCaseHandler, getAudibleMessages)
  @JvmField val audibleMessages = SparseBooleanArray()

  var playingId = 0
  var onStop: (() -> Unit)? = null

  fun stopPlayback() {
    audioManager.run {
      fileTaskRunner?.let {
        if (it.player != null) {
          it.run {
            // stop() runs only while playing, but release and nulling always follow, so the runner
            // keeps no player or callback.
            if (player?.isPlaying == true) player?.stop()
            player?.release()
            player = null
            callback = null
          }
        }
      }
      stage = 5
      completionListener = null
    }
    playingId = 0
    onStop = null
  }

  companion object {

    /**
     * True only for call type 1 with one of the six listed statuses; for example, type 1 Queued
     * gives true and type 1 Failed gives false.
     */
    @JvmStatic
    fun isWaitingCall(call: Call2) =
        call.getCallType() == 1 && when (call.getStatus2()) {
          CallStatus.Scheduled,
          CallStatus.Queued,
          CallStatus.Assigned,
          CallStatus.VaAssigned,
          CallStatus.Connecting,
          CallStatus.Switching -> true
          else -> false
        }
  }
}
