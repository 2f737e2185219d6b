package com.mitavik.android.client.api;

import H4.a_2;
import H4.c_2;

import io.mitavik.api.reservation.wire.venue.Address;
import io.mitavik.api.reservation.wire.venue.CustomImage;
import io.mitavik.api.shared.models.VenueEvent;

import java.util.List;

/**
 * Venue detail payload; each field maps to the snake_case key named in its annotation.
 */
public class ReservationVenueDetailResponse {

    @c_2("available_on_smart_search")
    @a_2
    private Boolean availableOnSmartSearch;

    @c_2("id")
    @a_2
    private Integer id;

    @c_2("address")
    @a_2
    private Address address;

    @c_2("created_at")
    @a_2
    private String createdAt;

    @c_2("description")
    @a_2
    private String description;

    @c_2("detailed_description")
    @a_2
    private String detailedDescription;

    /**
     * These lists are final and start as null, so the getters return null unless the deserializer
     * writes them.
     */
    @c_2("faqs")
    @a_2
    private final List<EventFaq> faqs = null;

    @c_2("latitude")
    @a_2
    private String latitude;

    @c_2("longitude")
    @a_2
    private String longitude;

    @c_2("name")
    @a_2
    private String name;

    @c_2("slug")
    @a_2
    private String slug;

    @c_2("time_zone")
    @a_2
    private String timeZone;

    @c_2("updated_at")
    @a_2
    private String updatedAt;

    @c_2("url")
    @a_2
    private String url;

    @c_2("workflow_state")
    @a_2
    private String workflowState;

    @c_2("landing_pages")
    @a_2
    private String landingPages;

    @c_2("tags")
    @a_2
    private String tags;

    @c_2("custom_images")
    @a_2
    private final List<CustomImage> customImages = null;

    @c_2("events")
    @a_2
    private final List<VenueEvent> events = null;

    /**
     * @return The address
     */
    public Address getAddress() {
        return address;
    }

    /**
     * @return The custom images
     */
    public List<CustomImage> getCustomImages() {
        return customImages;
    }

    /**
     * @return The detailedDescription
     */
    public String getDetailedDescription() {
        return detailedDescription;
    }

    /**
     * @return the events of this venue
     */
    public List<VenueEvent> getEvents() {
        return events;
    }

    /**
     * @return The faqs
     */
    public List<EventFaq> getFaqs() {
        return faqs;
    }

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @return The latitude
     */
    public String getLatitude() {
        return latitude;
    }

    /**
     * @return The longitude
     */
    public String getLongitude() {
        return longitude;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @return The timeZone
     */
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * @return The url
     */
    public String getUrl() {
        return url;
    }
}
