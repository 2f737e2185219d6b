/*
 * Lets Room store EventDate, PriceDetail, Zone, Vehicle and Identifier fields as JSON text
 * columns. Each type has a writer that serialises with a fresh Gson instance and a reader that
 * parses the text back, substituting a default-constructed object when parsing yields null.
 */
package com.mitavik.android.client.database.history

import androidx.room.TypeConverter
import com.google.gson.Gson
import io.mitavik.api.shared.models.EventDate
import io.mitavik.api.shared.models.Identifier
import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.Zone

class PMTypeConverter {

    @TypeConverter
    fun fromEventDate(date: EventDate?): String {
        // Gson writes a null date as the JSON text null, so the column never holds SQL NULL.
        return Gson().toJson(date).toString()
    }

    @TypeConverter
    fun toEventDate(json: String?): EventDate? {
        // Gson returns null for a null string or the text null, so a row saved from a null date
        // reads back as an empty EventDate() rather than null.
        return Gson().fromJson(json, EventDate::class.java) ?: EventDate()
    }

    @TypeConverter
    fun fromPriceDetail(priceDetail: PriceDetail?): String {
        return Gson().toJson(priceDetail).toString()
    }

    @TypeConverter
    fun toPriceDetail(json: String?): PriceDetail? {
        return Gson().fromJson(json, PriceDetail::class.java) ?: PriceDetail()
    }

    @TypeConverter
    fun fromZone(zone: Zone?): String {
        return Gson().toJson(zone).toString()
    }

    @TypeConverter
    fun toZone(json: String?): Zone? {
        return Gson().fromJson(json, Zone::class.java) ?: Zone()
    }

    @TypeConverter
    fun fromVehicle(vehicle: Vehicle?): String {
        return Gson().toJson(vehicle).toString()
    }

    @TypeConverter
    fun toVehicle(json: String?): Vehicle? {
        return Gson().fromJson(json, Vehicle::class.java) ?: Vehicle()
    }

    @TypeConverter
    fun fromIdentifier(identifier: Identifier?): String {
        return Gson().toJson(identifier).toString()
    }

    @TypeConverter
    fun toIdentifier(json: String?): Identifier? {
        return Gson().fromJson(json, Identifier::class.java) ?: Identifier()
    }

}
