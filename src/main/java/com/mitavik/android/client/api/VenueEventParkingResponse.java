package com.mitavik.android.client.api;

import H4.a_2;
import H4.c_2;

import io.mitavik.api.shared.models.VenueEventLot;

import java.util.List;

/**
 * Event parking payload; fields map to the snake_case keys named in their annotations.
 */
public class VenueEventParkingResponse {
    @c_2("description")
    @a_2
    private String description;
    @c_2("id")
    @a_2
    private Integer id;
    @c_2("name")
    @a_2
    private String name;
    @c_2("parking_start_at")
    @a_2
    private String parkingStartAt;
    @c_2("parking_stop_at")
    @a_2
    private String parkingStopAt;
    @c_2("start_at")
    @a_2
    private String startAt;
    @c_2("stop_at")
    @a_2
    private String stopAt;
    @c_2("slug")
    @a_2
    private String slug;
    /**
     * Final and null at start; getLots returns null unless the deserializer fills it.
     */
    @c_2("lots")
    @a_2
    private final List<VenueEventLot> lots = null;

    /**
     * @return The lots
     */
    public List<VenueEventLot> getLots() {
        return lots;
    }
}
