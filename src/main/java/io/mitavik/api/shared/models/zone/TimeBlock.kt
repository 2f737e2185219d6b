package io.mitavik.api.shared.models.zone

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import io.mitavik.durationpicker.model.DurationOption

class TimeBlock : Serializable {
    /**
     * The id of the time block.
     */
    @SerializedName("timeblockId")
    var timeblockId = 0
        private set

    /**
     * Time block name.
     */
    var name: String? = null

    /**
     * Time block type, it should be "PREDEFINED" or "CONSECUTIVE"
     */
    var timeBlockType: String? = null
        private set

    /**
     * Parking unit. Could be "Minutes" or "Hours" or "Days"
     */
    var timeBlockUnit: TimeBlockUnit? = null
        private set

    /**
     * True if it is a fixed time block; otherwise, false.
     */
    var isFixed = false
        private set

    /**
     * Maximum value allowed for the time block.
     */
    var maximumValue = 0
        private set

    /**
     * Minimum value allowed for the time block.
     */
    var minimumValue = 0
        private set

    var quantity = 0
        private set

    var priceInfo: ParkingZonePriceResponse? = null
        private set

    /**
     * The maximum stop time in the zone local time.
     */
    var maxStopTimeLocal: String? = null
        private set

    /**
     * Enum type used to describe the different TimeBlockUnits
     */
    enum class TimeBlockUnit {
        /**
         * Gson reads these exact strings; any other spelling or case in the JSON leaves
         * timeBlockUnit null.
         */
        @SerializedName("Minutes")
        MINUTES,

        @SerializedName("Hours")
        HOURS,

        @SerializedName("Days")
        DAYS
    }

    fun generatePredefinedBlock(): DurationOption? {
        // Local copy lets the nullable var be smart-cast for the check below.
        val timeBlockType = this.timeBlockType
        // Matches "PREDEFINED" in any case; a null or "CONSECUTIVE" type returns null instead of
        // an option.
        if (timeBlockType != null && timeBlockType.equals("PREDEFINED", ignoreCase = true)) {
            return DurationOption(name, quantity, timeblockId, this.timeBlockType, timeBlockUnit)
        }
        return null
    }
}
