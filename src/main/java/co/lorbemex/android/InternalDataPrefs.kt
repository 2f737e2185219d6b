/*
 * Keeps menu and voicemail recording state in one private SharedPreferences file. Every write goes
 * through apply, which updates memory at once and writes to disk in the background.
 */
package co.lorbemex.android

import android.content.Context

object InternalDataPrefs {

    private const val PREFS_NAME = "co.lorbemex.android.preferences.app.internal_data"
    private const val KEY_MENU_ID = "menu_id"
    private const val KEY_VOICE_MAIL_REASON = "voice_mail_reason"
    private const val KEY_RECORDING_PERMISSION_STATUS = "recording_permission_status"
    private const val KEY_RECORDING_MESSAGE_STATUS = "recording_message_status"

    @JvmStatic
    fun clearData(context: Context) {
        // Removes only these four keys; anything else in the file stays.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .remove(KEY_MENU_ID)
            .remove(KEY_VOICE_MAIL_REASON)
            .remove(KEY_RECORDING_PERMISSION_STATUS)
            .remove(KEY_RECORDING_MESSAGE_STATUS)
            .apply()
    }

    @JvmStatic
    fun setRecordingMessageSent(context: Context) {
        // Only ever stores true; clearData is the only way back.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_RECORDING_MESSAGE_STATUS, true)
            .apply()
    }

    @JvmStatic
    fun saveMenuData(menuId: Int, context: Context, reason: String?) {
        // A null reason removes the voicemail reason key, since putString with null acts as a
        // remove.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putInt(KEY_MENU_ID, menuId)
            .putString(KEY_VOICE_MAIL_REASON, reason)
            .apply()
    }

    @JvmStatic
    fun saveRecordingPermissionStatus(context: Context, recordingPermission: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_RECORDING_PERMISSION_STATUS, recordingPermission)
            .apply()
    }

}
