/*
 * Fills a call deflection view with the contact channels the deflection settings enable, then
 * alerts the user by vibration or notification sound according to the ringer mode. With mode 0 an
 * active view is closed first, so no channels are shown, but the alert still runs. A null
 * callDeflection adds no channels.
 */
package co.lorbemex.android

import android.content.Context
import android.media.AudioManager
import android.media.RingtoneManager
import android.os.Vibrator
import co.lorbemex.android.data.model.CallDeflection
import java.util.Locale

class ChannelMenuAlerter(val context: Context, val mode: Int, val callDeflection: CallDeflection?, val view: CallDeflectionView) {

    fun notifyUser() {
        if (mode == 0 && view.isActive) {
            view.close()
        }
        if (view.isActive) {
            // Enabled channels are added in a fixed order: email, phone, voicemail, scheduled
            // call. Only the scheduled call gets a subtitle. Titles are upper-cased with
            // Locale.ROOT so casing does not follow device-locale rules such as the Turkish dotted
            // i.
            if (callDeflection?.isEmailEnabled == true) {
                val id = R.id.channel_email
                val text = context.getString(R.string.ujet_channel_menu_email).uppercase(Locale.ROOT)
                view.showChannel(id, text, null, ContactChannel.EMAIL)
            }
            if (callDeflection?.isPhoneEnabled == true) {
                val id = R.id.channel_phone
                val title = context.getString(R.string.ujet_channel_menu_instant_call).uppercase(Locale.ROOT)
                view.showChannel(id, title, null, ContactChannel.PHONE)
            }
            if (callDeflection?.isVoicemailEnabled == true) {
                val id = R.id.channel_voicemail
                val title = context.getString(R.string.ujet_channel_menu_voicemail).uppercase(Locale.ROOT)
                view.showChannel(id, title, null, ContactChannel.VOICEMAIL)
            }
            if (callDeflection?.isScheduledCallEnabled == true) {
                val id = R.id.channel_scheduled_call
                val title = context.getString(R.string.ujet_channel_menu_scheduled_call).uppercase(Locale.ROOT)
                val subtitle = context.getString(R.string.ujet_channel_menu_scheduled_call_subtitle)
                view.showChannel(id, title, subtitle, ContactChannel.SCHEDULED_CALL)
            }
        }

        // Alert the user according to the current ringer mode
        val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // If the audio service is missing or not an AudioManager, the safe cast yields null and no
        // alert is given.
        audioManager?.run {
            // Silent mode matches neither branch, so nothing plays or vibrates.
            when (ringerMode) {
                AudioManager.RINGER_MODE_VIBRATE -> {
                    (context.applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.run {
                        // This is one 500 millisecond pulse; a missing vibrator service is skipped
                        // by the safe cast.
                        vibrate(500)
                    }
                }
                AudioManager.RINGER_MODE_NORMAL -> {
                    try {
                        val alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                        val rt = RingtoneManager.getRingtone(context.applicationContext, alert)
                        rt.play()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

}
