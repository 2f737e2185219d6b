/*
 * Wallet update body: a rebuild amount, an address map keyed by text, and a name.
 */
package io.mitavik.repo.payments.models.wallet

import java.util.HashMap

class UpdateWalletRequest {

    var rebuildAmount: Double? = null

    var walletAddress: HashMap<String, String>? = null

    var firstname: String? = null

    var lastname: String? = null
}
