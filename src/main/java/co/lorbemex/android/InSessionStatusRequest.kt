/*
 * Request body carrying one status string, serialized under the "status" key.
 */
package co.lorbemex.android

import co.lorbemex.android.commons.libs.uson.SerializedName

internal class InSessionStatusRequest(@field:SerializedName("status") private var status: String)
