/*
 * Agent subtype that adds a status string; it stays empty unless the first constructor is given
 * one.
 */
package co.lorbemex.android.commons.domain.agent

import co.lorbemex.android.commons.libs.uson.SerializedName

class VirtualAgent : Agent {
    @SerializedName("status")
    var status: String = ""

    constructor(id: Int, name: String, avatarUrl: String, status: String = "") : super(id, name, avatarUrl) {
        this.status = status
    }

    constructor() : super() {
    }
}
