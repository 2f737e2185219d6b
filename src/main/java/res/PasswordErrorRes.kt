package res

import androidx.annotation.StringRes
import com.mitavik.android.client.R

/** The password field errors the update password screen shows (string ids). */
object PasswordErrorRes {
    @StringRes val INCORRECT_PASSWORD = R.string.password_incorrect
    @StringRes val PASSWORDS_MATCH = R.string.password_match
    @StringRes val PASSWORD_MISMATCH = R.string.password_mismatch
    @StringRes val PASSWORD_INVALID = R.string.password_invalid
    @StringRes val PASSWORD_TOO_COMMON = R.string.password_too_common
}
