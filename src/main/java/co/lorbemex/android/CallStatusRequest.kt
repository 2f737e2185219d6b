/*
 * Builds the call status update body, which nests the status, fail reason and fail details under a
 * "call" key.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.libs.uson.SerializedName

class CallStatusRequest(status: CallStatus, endReason: CallEndReason?, failDetails: String?) {
    internal class Call(status: CallStatus, endReason: CallEndReason?, failDetails: String?) {

        @SerializedName("status")
        private var status: String = status.wireValue

        /**
         * Null when no end reason is given.
         */
        @SerializedName("fail_reason")
        private var failReason: String? = endReason?.key

        @SerializedName("fail_details")
        private var failDetails: String? = failDetails
    }

    @SerializedName("call")
    private var call: Call = Call(status, endReason, failDetails)
}
