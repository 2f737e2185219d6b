/*
 * Keeps credentials and the user id in the given SharedPreferences, passing username and password
 * through KeyStoreUtil encryption on write and decryption on read.
 */
package io.mitavik.repo.user.shared.utils

import android.content.Context
import android.content.SharedPreferences
import security.KeyStoreUtil

class UserAuthDataVault(
    context: Context,
    val sharedPreferences: SharedPreferences
) : AuthDataVault {
    private val keyStoreUtil = KeyStoreUtil(context)

    override var username: String?
        set(value) {
            val encryptedData = keyStoreUtil.encrypt(value)
            sharedPreferences.edit().putString(USER_NAME, encryptedData).apply()
        }
        get() = sharedPreferences.getString(USER_NAME, "")?.let {
            // An absent or empty stored username returns an empty string without calling decrypt.
            if (it.isNotEmpty()) keyStoreUtil.decrypt(it) else ""
        } ?: ""

    override var password: String?
        set(value) {
            val encryptedData = keyStoreUtil.encrypt(value)
            sharedPreferences.edit().putString(PASSWORD, encryptedData).apply()
        }
        get() = keyStoreUtil.decrypt(sharedPreferences.getString(PASSWORD, ""))

    /**
     * A missing id reads as 0.
     */
    override var userId: Int
        set(value) {
            // commit writes synchronously, unlike apply above, so the id is persisted before the
            // setter returns.
            sharedPreferences.edit().putInt(USER_ID, value).commit()
        }
        get() = sharedPreferences.getInt(
            USER_ID,
            0
        )

    companion object {
        private const val USER_NAME = "USER_NAME"
        private const val PASSWORD = "PASSWORD"
        private const val USER_ID = "USER_ID"
    }

    /**
     * Each assignment goes through its property setter, so both values are encrypted and saved in
     * separate edits.
     */
    override fun setUsernameAndPassword(userName: String, password: String) {
        this.username = userName
        this.password = password
    }
}
