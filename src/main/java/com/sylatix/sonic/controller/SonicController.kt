/*
 * Prepares and plays a sonic cue made of a sound part and an animation part, and tracks each part
 * in soundStatus and animationStatus. prepare resets those statuses for the chosen SonicType,
 * reads the stored version and play configs, and asks the sound and animation controllers to
 * prepare. Each completion callback goes to callOnPrepared, which reports a code when neither part
 * is still NOT_READY. play may first re-prepare after a finished remote upgrade, then starts the
 * parts that are READY; each finished part goes to callOnPlayed, which reports a code and logs
 * analytics when neither part is still READY. prepare must run before play, because play reads
 * lateinit fields that only prepare sets.
 */
package com.sylatix.sonic.controller

import android.content.Context
import com.sylatix.sonic.analytics.mixpanel.MixPanelAnalyticsManager
import com.sylatix.sonic.analytics.mixpanel.model.TrackEvent
import com.sylatix.sonic.listeners.OnCompleteListener
import com.sylatix.sonic.listeners.OnPrepareListener
import com.sylatix.sonic.model.SonicMerchant
import com.sylatix.sonic.sonicasset.SonicAsset
import com.sylatix.sonic.sonicasset.SonicAssetFactory
import com.sylatix.sonic.sonicasset.SonicUpgradeManager
import com.sylatix.sonic.utils.FileDirUtils
import com.sylatix.sonic.utils.SharedPreferenceUtils
import com.sylatix.sonic.utils.Status
import com.sylatix.sonic.utils.Utils
import com.sylatix.sonic.widget.SonicView
import java.util.Locale
import kotlin.properties.Delegates

class SonicController {

    /**
     * Set true by playSonic when playback starts and cleared by callOnPlayed or callOnPrepared;
     * while it is true, another play is answered with 904.
     */
    var isPlaying = false
        private set
    private lateinit var mContext: Context
    private lateinit var mSonicEnvironment: SonicEnvironment
    private lateinit var mSonicUpgradeManager: SonicUpgradeManager
    private lateinit var mSonicType: SonicType
    private lateinit var mSonicMerchantInfo: SonicMerchant
    private lateinit var mSonicSoundController: SonicSoundController
    private lateinit var mSonicAnimationController: SonicAnimationController
    private lateinit var mSharedPreferenceUtils: SharedPreferenceUtils
    /**
     * A required part moves from NOT_READY to READY or ERROR during prepare, then from READY to
     * PLAYED or ERROR during play; NOT_REQUIRED marks a part that the SonicType leaves out.
     */
    private var soundStatus = Status.NOT_READY
    private var animationStatus = Status.NOT_READY
    /**
     * Holds sonicCue exactly as passed to prepare, not the normalized form.
     */
    private lateinit var mCueName: String
    private lateinit var mCueVersion: String
    private lateinit var mMixPanelAnalyticsManager: MixPanelAnalyticsManager
    /**
     * Matches every character that is not an ASCII letter or digit, so "My Cue!" becomes "mycue"
     * after lowercasing in prepare.
     */
    private val regexRemoveSpecialCharsAndSpaces = "[^A-Za-z0-9]".toRegex()
    private val fileUtils = FileDirUtils
    /**
     * Reading this before it is assigned throws IllegalStateException; callOnPlayed and the 904
     * branch of playSonic assign it before trackEventInMixPanel reads it.
     */
    private var mStatusCode by Delegates.notNull<Int>()

    /**
     * Each part's play callback ends here, and the method returns early while either part is still
     * READY. With both parts required, the first part to finish is ignored and the second one
     * triggers the report. A NOT_REQUIRED part never blocks the report.
     */
    private fun callOnPlayed(listener: OnCompleteListener) {
        when (soundStatus != Status.READY && animationStatus != Status.READY) {
            true -> {
                mStatusCode = getStatusCodeAfterPlayed()
                listener.onComplete(mStatusCode)
                resetPlayingFlag()
                trackEventInMixPanel(mCueVersion)
                if (!(mSonicUpgradeManager.sonicAssetDownloadManager.isValidCueName)) {
                    // message is built but not emitted
                    "***** Provided cue $mCueName is not valid hence playing default cue *****"
                }
            }
            else -> return
        }
    }

    /**
     * With both parts required, the first prepare callback finds the other part NOT_READY and
     * returns, so only the second callback reports.
     */
    private fun callOnPrepared(listener: OnPrepareListener) {
        when (soundStatus != Status.NOT_READY &&
                animationStatus != Status.NOT_READY) {
            true -> {
                // The success path refreshes the cue version from preferences before it reports
                // 800.
                when (checkForSuccess()) {
                    true -> {
                        mCueVersion =
                            mSharedPreferenceUtils.getExistingAnimationVersion(mCueName)
                        listener.onPrepared(800)
                    }
                    // 901 means no part is usable, with each part ERROR or NOT_REQUIRED. 902 means
                    // sound failed while animation is not ERROR, and 903 means the reverse. Other
                    // combinations, such as PLAYED states, report nothing.
                    false ->
                        when ((soundStatus == Status.ERROR ||
                                soundStatus == Status.NOT_REQUIRED) &&
                                (animationStatus == Status.ERROR ||
                                        animationStatus == Status.NOT_REQUIRED)) {
                            true -> listener.onPrepared(901)
                            false -> when (soundStatus) {
                                Status.ERROR -> listener.onPrepared(902)
                                else -> when (animationStatus) {
                                    Status.ERROR -> listener.onPrepared(903)
                                    else -> null
                                }
                            }
                        }
                }
                // A prepare that finishes while isPlaying is set and either part is not PLAYED
                // clears the flag, so a later play is not rejected with 904.
                when (isPlaying) {
                    true -> when (Status.PLAYED != animationStatus ||
                            Status.PLAYED != soundStatus) {
                        true -> resetPlayingFlag()
                        false -> return
                    }
                    else -> return
                }
            }
            else -> return
        }
    }

    /**
     * True when each part is READY or NOT_REQUIRED. For example, ANIMATION_ONLY with animation
     * READY gives true. After a play both parts are PLAYED, so a repeated prepare of the same cue
     * fails this check and prepares again.
     */
    private fun checkForSuccess(): Boolean {
        return when ((soundStatus == Status.READY ||
                soundStatus == Status.NOT_REQUIRED) &&
                (animationStatus == Status.READY ||
                        animationStatus == Status.NOT_REQUIRED)) {
            true -> {
                true
            }
            false -> {
                false
            }
        }
    }

    /**
     * When callOnPlayed calls this, no part is READY. Sound PLAYED with animation ERROR gives 907.
     * Sound ERROR with animation PLAYED gives 906. An ANIMATION_ONLY cue whose animation fails
     * gives 905, because sound NOT_REQUIRED with animation ERROR matches the second branch.
     */
    private fun getStatusCodeAfterPlayed(): Int {
        return if ((soundStatus == Status.PLAYED ||
                soundStatus == Status.NOT_REQUIRED)
            && (animationStatus == Status.PLAYED ||
                    animationStatus == Status.NOT_REQUIRED)
        ) {
            800
        } else if ((soundStatus == Status.ERROR ||
                soundStatus == Status.NOT_REQUIRED) &&
                (animationStatus == Status.ERROR ||
                        animationStatus == Status.NOT_REQUIRED)
        ) {
            905
        } else if (soundStatus == Status.ERROR) {
            906
        } else if (animationStatus == Status.ERROR) {
            907
        } else {
            905
        }
    }

    /**
     * Created only once, so later prepare calls keep the instance built with the first context.
     */
    private fun initialiseSharedPreferenceUtils() {
        if (!::mSharedPreferenceUtils.isInitialized) {
            mSharedPreferenceUtils = SharedPreferenceUtils(mContext)
        }
    }

    /**
     * The first call builds the manager with the cue, version (null if not yet read) and
     * environment; later calls only swap in the new merchant here.
     */
    private fun initializeMixPanelAnalytics() {
        when (::mMixPanelAnalyticsManager.isInitialized) {
            false -> {
                mMixPanelAnalyticsManager =
                    MixPanelAnalyticsManager(mContext,
                        mSonicMerchantInfo, mCueName,
                        if (::mCueVersion.isInitialized) mCueVersion else null, mSonicEnvironment)
            }
            true -> mMixPanelAnalyticsManager.sonicMerchant = mSonicMerchantInfo
        }
    }

    /**
     * Without an animation controller, for example for SOUND_ONLY, the part is marked ERROR and
     * the callback runs at once. Each branch sets the status before invoking the callback, so
     * callOnPlayed sees the final state.
     */
    private fun playAnimation(view: SonicView, function: () -> Unit) {
        when (::mSonicAnimationController.isInitialized) {
            false -> {
                animationStatus = Status.ERROR
                function.invoke()
            }
            true -> mSonicAnimationController.play(view, {
                animationStatus = Status.PLAYED
                function.invoke()
            }, {
                animationStatus = Status.ERROR
                function.invoke()
            }
            )
        }
    }

    /**
     * Public API. Plays the prepared sonic cue; prepare() has to be called first.
     * When [view] is given, the animation is played on it.
     * If a remote upgrade has been downloaded, the latest assets are prepared before playing.
     */
    @JvmOverloads
    fun play(view: SonicView? = null, onCompleteListener: OnCompleteListener) {
        // Re-preparing happens only when an upgrade was found and its download completed. Both
        // flags are cleared first so the next play does not prepare again. resetAssetsStatus puts
        // required parts back to NOT_READY so callOnPrepared waits for the new callbacks.
        when (mSonicUpgradeManager.remoteUpgradeFound &&
                mSonicUpgradeManager.sonicAssetDownloadManager.assetDownloadCompleted) {
            true -> {
                resetAssetsStatus(mSonicType)
                mSonicUpgradeManager.sonicAssetDownloadManager.assetDownloadCompleted = false
                mSonicUpgradeManager.remoteUpgradeFound = false
                prepareLatestAsset(object : OnPrepareListener {
                    override fun onPrepared(status: Int) {
                        when (status) {
                            800 -> {
                                playSonic(onCompleteListener, view)
                            }
                            else -> {
                                // message is built but not emitted
                                " Error while preparing assets with $status "
                                // If preparing the new assets fails, stored data is cleared and
                                // the caller gets 905 without any playback.
                                FileDirUtils.clearStoredData(mContext)
                                onCompleteListener.onComplete(905)
                            }
                        }
                    }
                })
            }
            false -> playSonic(onCompleteListener, view)
        }
    }

    private fun playSonic(listener: OnCompleteListener, view: SonicView?) {
        // A second play during playback gets 904, which is also tracked.
        when (isPlaying) {
            true -> {
                listener.onComplete(904)
                mStatusCode = 904
                trackEventInMixPanel(mCueVersion)
            }
            false -> {
                // PLAYED parts go back to READY so a cue prepared once can be replayed without
                // preparing again.
                resetStatus()
                // At least one part must be READY. Otherwise, for example after both parts failed,
                // the caller gets 908 and no event is tracked.
                when (soundStatus == Status.READY ||
                        animationStatus == Status.READY) {
                    true -> {
                        isPlaying = true
                        when (animationStatus == Status.READY &&
                                soundStatus == Status.READY) {
                            true -> {
                                // Without a view both parts are marked ERROR, including the
                                // playable sound, so callOnPlayed reports 905 at once.
                                when (view) {
                                    null -> {
                                        animationStatus = Status.ERROR
                                        soundStatus = Status.ERROR
                                        callOnPlayed(listener)
                                    }
                                    else -> {
                                        // Animation and sound start together, and callOnPlayed
                                        // reports only after the later one finishes.
                                        playAnimation(view) {
                                            callOnPlayed(listener)
                                        }
                                        playSound {
                                            callOnPlayed(listener)
                                        }
                                    }
                                }
                            }
                            false ->
                                when (animationStatus == Status.READY &&
                                        soundStatus != Status.READY) {
                                    true ->
                                        when (view) {
                                            // Only animation is READY but there is no view. If
                                            // sound is ERROR or NOT_REQUIRED, callOnPlayed reports
                                            // 905; if sound is still NOT_READY, it reports 907.
                                            null -> {
                                                animationStatus = Status.ERROR
                                                callOnPlayed(listener)
                                            }
                                            else -> playAnimation(view) {
                                                callOnPlayed(listener)
                                            }
                                        }
                                    false ->
                                        when (soundStatus == Status.READY &&
                                                animationStatus != Status.READY) {
                                            // Sound alone needs no view.
                                            true ->
                                                playSound {
                                                    callOnPlayed(listener)
                                                }
                                            false -> {
                                            }
                                        }
                                }
                        }
                    }
                    false -> {
                        listener.onComplete(908)
                    }
                }
            }
        }
    }

    /**
     * Mirrors playAnimation: without a controller the part fails at once, and otherwise the status
     * is set before the callback.
     */
    private fun playSound(function: () -> Unit) {
        when (::mSonicSoundController.isInitialized) {
            false -> {
                soundStatus = Status.ERROR
                function.invoke()
            }
            true -> mSonicSoundController.play({
                soundStatus = Status.PLAYED
                function.invoke()
            }, {
                soundStatus = Status.ERROR
                function.invoke()
            })
        }
    }

    /**
     * The controller is created on first use and reused by later prepares.
     */
    private fun prepareAnimation(asset: SonicAsset, function: () -> Unit) {
        if (!::mSonicAnimationController.isInitialized) {
            mSonicAnimationController = SonicAnimationController()
        }
        mSonicAnimationController.prepare(asset, {
            animationStatus = Status.READY
            function.invoke()
        }, {
            animationStatus = Status.ERROR
            function.invoke()
        })
    }

    /**
     * The stored version config is read first, then the play config from the active path. If
     * either step throws, both parts are marked ERROR, so callOnPrepared reports 901.
     */
    private fun prepareLatestAsset(listener: OnPrepareListener) {
        try {
            mSonicUpgradeManager.versionConfigManager.readFromStoredVersionConfigFile()
        } catch (e: Exception) {
            // message is built but not emitted
            "Error while setting version config json, ${e.message}"
            setErrorWhilePreparing(listener)
            return
        }
        val sonicPlayConfigFilePath = FileDirUtils.getSonicAssetPlayConfigFilePathActive(mContext)
        val asset = SonicAssetFactory.createSonicAsset(sonicPlayConfigFilePath, mContext)
        try {
            asset.setPlayConfigFromFile()
        } catch (e: Exception) {
            // message is built but not emitted
            "Error while setting play config json, ${e.message}"
            setErrorWhilePreparing(listener)
            return
        }
        // Animation is prepared for SOUND_AND_ANIMATION and ANIMATION_ONLY, and sound for
        // SOUND_AND_ANIMATION and SOUND_ONLY, both from the same asset.
        when (mSonicType) {
            SonicType.SOUND_AND_ANIMATION, SonicType.ANIMATION_ONLY -> {
                prepareAnimation(asset) {
                    callOnPrepared(listener)
                }
            }
            else -> {}
        }
        when (mSonicType) {
            SonicType.SOUND_AND_ANIMATION, SonicType.SOUND_ONLY -> {
                prepareSound(asset) {
                    callOnPrepared(listener)
                }
            }
            else -> {}
        }
    }

    private fun prepareSound(asset: SonicAsset, function: () -> Unit) {
        if (!::mSonicSoundController.isInitialized) {
            mSonicSoundController = SonicSoundController()
        }
        mSonicSoundController.prepareSound(asset, {
            soundStatus = Status.READY
            function()
        }, {
            soundStatus = Status.ERROR
            function.invoke()
        })
    }

    /**
     * Required parts go to NOT_READY and excluded parts to NOT_REQUIRED, so callOnPrepared waits
     * only for required parts.
     */
    private fun resetAssetsStatus(type: SonicType) {
        when (type) {
            SonicType.SOUND_AND_ANIMATION -> {
                soundStatus = Status.NOT_READY
                animationStatus = Status.NOT_READY
            }
            SonicType.ANIMATION_ONLY -> {
                animationStatus = Status.NOT_READY
                soundStatus = Status.NOT_REQUIRED
            }
            SonicType.SOUND_ONLY -> {
                animationStatus = Status.NOT_REQUIRED
                soundStatus = Status.NOT_READY
            }
        }
    }

    private fun resetPlayingFlag() {
        isPlaying = false
    }

    /**
     * Only PLAYED changes. ERROR stays, so after a SOUND_AND_ANIMATION play without a view marks
     * both parts ERROR, later plays report 908 until prepare runs again.
     */
    private fun resetStatus() {
        animationStatus = when (animationStatus == Status.PLAYED) {
            true -> Status.READY
            false -> animationStatus
        }
        soundStatus = when (soundStatus == Status.PLAYED) {
            true -> Status.READY
            false -> soundStatus
        }
    }

    /**
     * callOnPrepared then sees both parts as ERROR and reports 901.
     */
    private fun setErrorWhilePreparing(listener: OnPrepareListener) {
        soundStatus = Status.ERROR
        animationStatus = Status.ERROR
        callOnPrepared(listener)
    }

    /**
     * Public API. It is necessary to call prepare()
     * before play() method.
     *
     * onPrepared of onPrepareListener is called with a response code:
     * 800 when the assets are prepared, otherwise an error code.
     *
     * @param sonicType is SonicType enum which is used to define
     * the type of sonic playback.
     * @param sonicCue is the string which identifies the sonic cue.
     * If the provided sonic cue is not valid, the default sonic cue is played.
     * @param sonicEnvironment sonic environment for which the assets are fetched.
     * @param merchant merchant information used for analytics.
     * @param context context used to access stored assets and preferences.
     * @param onPrepareListener receives the response code of the preparation.
     */
    fun prepare(
        sonicType: SonicType = SonicType.SOUND_AND_ANIMATION,
        sonicCue: String, sonicEnvironment: SonicEnvironment, merchant: SonicMerchant,
        context: Context, onPrepareListener: OnPrepareListener
    ) {
        // For example, "My Cue!" becomes "mycue".
        val cueName = sonicCue.replace(regexRemoveSpecialCharsAndSpaces, "").lowercase(Locale.getDefault())
        // mCueName keeps the raw sonicCue, so this matches only when that raw string equals the
        // normalized one: "mycue" passed twice matches, but "My Cue" does not. On a match, a
        // different sonicType, context or merchant is ignored and 800 is reported.
        if (::mCueName.isInitialized && mCueName == cueName && checkForSuccess()) {
            onPrepareListener.onPrepared(800)
            return
        }
        mSonicType = sonicType; mContext = context; mSonicMerchantInfo = merchant; mSonicEnvironment = sonicEnvironment
        mCueName = sonicCue
        fileUtils.sonicCue = mCueName
        initialiseSharedPreferenceUtils()
        // The reset comes before preparing so callOnPrepared waits for the callbacks of this
        // prepare.
        resetAssetsStatus(mSonicType)
        // A new upgrade manager is made on each full prepare. play reads its flags, so calling
        // play before any prepare throws UninitializedPropertyAccessException.
        mSonicUpgradeManager = SonicUpgradeManager(mContext)
        // Assets are prepared from what is already stored. Any upgrade the next line finds for the
        // normalized cue is picked up by a later play.
        prepareLatestAsset(onPrepareListener)
        mSonicUpgradeManager.checkAndUpdateRemoteUpgrade(cueName)
        // Read after prepareLatestAsset; the success path of callOnPrepared also refreshes it.
        mCueVersion = mSharedPreferenceUtils.getExistingAnimationVersion(mCueName)
        // A distinct id is created only when none is stored.
        when (mSharedPreferenceUtils.distinctId.isEmpty()) {
            true -> mSharedPreferenceUtils.setDistinctId()
            else -> {}
        }
        initializeMixPanelAnalytics()
    }

    /**
     * Runs only when analytics is enabled. The codes 800, 904 and 908 are passed through, and any
     * other code is recomputed from the statuses. For example, 906 (sound ERROR, animation PLAYED)
     * is tracked as 905, while an ANIMATION_ONLY failure reported as 905 is tracked as 907.
     */
    private fun trackEventInMixPanel(cueVersion: String) {
        if (mSharedPreferenceUtils.isAnalyticsEnabled) {
            val statusCode: Int =
                when (mStatusCode != 800 &&
                        mStatusCode != 904
                        && mStatusCode != 908
                ) {
                    false -> mStatusCode
                    true -> when {
                        soundStatus == Status.NOT_REQUIRED &&
                                animationStatus == Status.ERROR ->
                            907
                        animationStatus == Status.NOT_REQUIRED &&
                                soundStatus == Status.ERROR ->
                            906
                        else -> 905
                    }
                }
            // The event records the device volume level at tracking time.
            val volumeLevel = Utils.volumeLevel(mContext)
            val event =
                TrackEvent(mSonicType, statusCode, mCueName, cueVersion, volumeLevel)
            mMixPanelAnalyticsManager.trackEvent(event)
        }
    }
}
