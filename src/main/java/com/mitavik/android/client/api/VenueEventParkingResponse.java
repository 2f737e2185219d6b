/*
 * Holds one venue event's parking data read from JSON, with @SerializedName mapping snake_case
 * keys to fields. Event and parking times stay strings, and only the lots list has a getter.
 */
package com.mitavik.android.client.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.mitavik.api.shared.models.VenueEventLot;

import java.util.List;

public class VenueEventParkingResponse {
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("parking_start_at")
    @Expose
    private String parkingStartAt;
    @SerializedName("parking_stop_at")
    @Expose
    private String parkingStopAt;
    @SerializedName("start_at")
    @Expose
    private String startAt;
    @SerializedName("stop_at")
    @Expose
    private String stopAt;
    @SerializedName("slug")
    @Expose
    private String slug;
    /**
     * Final with a null initializer and no setter, so getLots returns null unless deserialization
     * sets the field; callers should check before iterating.
     */
    @SerializedName("lots")
    @Expose
    private final List<VenueEventLot> lots = null;

    /**
     * @return The lots
     */
    public List<VenueEventLot> getLots() {
        return lots;
    }
}
