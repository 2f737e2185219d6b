/*
 * Holds venue details read from JSON, with @SerializedName mapping snake_case keys to camelCase
 * fields. Every field carries @Expose, so Gson set to require that annotation still fills them
 * all. Getters return stored values without copying or defaults. faqs, customImages and events are
 * final with a null initializer, and this class never assigns them.
 */
package com.mitavik.android.client.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.mitavik.api.reservation.wire.venue.Address;
import io.mitavik.api.reservation.wire.venue.CustomImage;
import io.mitavik.api.shared.models.VenueEvent;

import java.util.List;

public class ReservationVenueDetailResponse {

    /**
     * Boxed Boolean, so an absent key leaves null rather than false.
     */
    @SerializedName("available_on_smart_search")
    @Expose
    private Boolean availableOnSmartSearch;

    /**
     * Boxed Integer, so getId returns null when the JSON had no id, and unboxing that result
     * directly would throw.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("address")
    @Expose
    private Address address;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("detailed_description")
    @Expose
    private String detailedDescription;

    /**
     * Final with a null initializer and no setter, so getFaqs returns null unless deserialization
     * sets the field.
     */
    @SerializedName("faqs")
    @Expose
    private final List<EventFaq> faqs = null;

    /**
     * Coordinates are kept as strings, so callers must parse them before using them as numbers.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("slug")
    @Expose
    private String slug;

    @SerializedName("time_zone")
    @Expose
    private String timeZone;

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("workflow_state")
    @Expose
    private String workflowState;

    @SerializedName("landing_pages")
    @Expose
    private String landingPages;

    @SerializedName("tags")
    @Expose
    private String tags;

    /**
     * Like faqs, this list stays null unless deserialization fills it, so callers should check
     * before iterating.
     */
    @SerializedName("custom_images")
    @Expose
    private final List<CustomImage> customImages = null;

    @SerializedName("events")
    @Expose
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
        // Returns the time zone string as received, with no parsing or validation.
        return timeZone;
    }

    /**
     * @return The url
     */
    public String getUrl() {
        return url;
    }
}
