/*
 * Serializable Gson model for a date that arrives both as one value string and as separate parts
 * from year to second. Only value can be read outside the class, and it can only be set from
 * inside it; the part fields are private and have no accessors here.
 */
package io.mitavik.api.shared.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EventDate : Serializable {

    /**
     * The private setter means callers can read value but cannot change it after Gson fills it.
     */
    @Expose
    @SerializedName("value")
    var value: String? = null
        private set

    @Expose
    @SerializedName("year")
    private var year: Int? = null

    @Expose
    @SerializedName("month")
    private var month: Int? = null

    @Expose
    @SerializedName("day")
    private var day: Int? = null

    @Expose
    @SerializedName("hour")
    private var hour: Int? = null

    @Expose
    @SerializedName("minute")
    private var minute: Int? = null

    @Expose
    @SerializedName("second")
    private var second: Int? = null


}
