/*
 * Notified with an updated account token or a possibly null account identification.
 */
package app.callbacks

import com.mitavik.android.client.models.AccountIdentification

interface AccountListener {
    fun onAccountUpdated(accountToken: String)

    fun onAccountIdentified(accountIdentification: AccountIdentification?)
}
