/*
 * Holds an auth token string and an optional DeviceInfo payload under the keys "authToken" and
 * "payload"; both setters are private, so values are set only by the constructors or by
 * deserialization.
 */
package co.lorbemex.android.api.lib

import androidx.annotation.Keep
import co.lorbemex.android.DeviceInfo
import co.lorbemex.android.commons.libs.uson.SerializedName

class AuthToken {

    @SerializedName("authToken")
    var authToken: String
        private set

    @Keep()
    constructor() {
        authToken = ""
    }

    @SerializedName("payload")
    var payload: DeviceInfo? = null
        get() {
            return field
        }
        private set(value) {
            field = value
        }


    constructor(authToken: String, payload: DeviceInfo) {
        this.authToken = authToken
        this.payload = payload
    }
}
