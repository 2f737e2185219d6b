package strings

import com.mitavik.android.client.R

/**
 * Body texts of the email verification error codes (EV-*, PM-503), read by the email
 * verification screen's error map.
 */
object ErrorStrings {
    val errorEv101 = R.string.error_ev_101
    val errorEv102 = R.string.error_ev_102
    val errorEv103 = R.string.error_ev_103
    val errorEv104 = R.string.error_ev_104
    val errorEv105 = R.string.error_ev_105
    val errorEv106 = R.string.error_ev_106
    val errorEv107 = R.string.error_ev_107
    val errorEv108 = R.string.error_ev_108
    val errorEv999 = R.string.error_ev_999
    val errorPm503 = R.string.error_pm_503
}
