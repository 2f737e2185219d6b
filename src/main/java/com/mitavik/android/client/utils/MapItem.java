/*
 * Holds one marker for a clustered map: a fixed latitude and longitude plus one payload. The
 * payload depends on the constructor used: a venue event with its lot, a reservation venue with a
 * display title, a reservation zone with its action info, or action info alone. Each constructor
 * sets the payload fields it does not take to null, so the matching getters return null for that
 * kind of item. Position, equality and hashing come from the two coordinates only. The two
 * has-methods walk the payload chains without hitting a null, so a price or quote can be checked
 * before it is read.
 */
package com.mitavik.android.client.utils;

import com.google.maps.android.clustering.ClusterItem;

import com.google.android.gms.maps.model.LatLng;
import com.mitavik.android.client.api.locationsAPI.Cluster;

import io.mitavik.api.reservation.wire.venue.ReservationVenue;
import io.mitavik.api.shared.models.ActionInfo;
import io.mitavik.api.shared.models.ReservationZone;
import io.mitavik.api.shared.models.VenueEvent;
import io.mitavik.api.shared.models.VenueEventLot;
import io.mitavik.api.shared.models.zone.Zone;

import java.io.Serializable;

/**
 * Serializable, so when an item is written out, every non-null field object must itself be
 * serializable or writing fails with NotSerializableException.
 */
public class MapItem implements ClusterItem, Serializable {

    private final double lat;
    private final double lng;
    private final String mTitle;
    private final String mSnippet;
    private final Zone mZone;
    private Cluster zoneCluster;
    private final com.mitavik.android.client.api.locationsAPI.Zone locationZone;
    private final ReservationZone mReservation;
    private final ActionInfo mActionInfo;
    /**
     * Starts false, and the constructor taking only action info never assigns it, so those items
     * are always inactive.
     */
    private boolean isActive = false;
    private final ReservationVenue mVenue;
    private final VenueEvent mEvent;
    private String venueTitle;
    private final VenueEventLot mEventLot;

    public MapItem(double lat, double lng, VenueEvent event, VenueEventLot eventLot, boolean isActive) {
        this.lat = lat;
        this.lng = lng;
        this.mTitle = null;
        this.mSnippet = null;
        this.mZone = null;
        this.locationZone = null;
        this.mReservation = null;
        this.mActionInfo = null;
        this.isActive = isActive;
        this.mVenue = null;
        this.mEvent = event;
        this.mEventLot = eventLot;
    }

    /**
     * The title goes into venueTitle, not mTitle, so it is read back through getVenueTitle while
     * getTitle stays null.
     */
    public MapItem(double lat, double lng, ReservationVenue venue, String title, boolean isActive) {
        this.lat = lat;
        this.lng = lng;
        this.mTitle = null;
        this.mSnippet = null;
        this.mZone = null;
        this.locationZone = null;
        this.mReservation = null;
        this.mActionInfo = null;
        this.isActive = isActive;
        this.mVenue = venue;
        this.mEvent = null;
        this.venueTitle = title;
        this.mEventLot = null;
    }

    public MapItem(double lat, double lng, ReservationZone reservation,
            ActionInfo mActionInfo, boolean isActive) {
        this.lat = lat;
        this.lng = lng;
        this.mTitle = null;
        this.mSnippet = null;
        this.mZone = null;
        this.locationZone = null;
        this.mReservation = reservation;
        this.mActionInfo = mActionInfo;
        this.isActive = isActive;
        this.mVenue = null;
        this.mEvent = null;
        this.mEventLot = null;
    }

    /**
     * Leaves isActive at its false default and venueTitle null.
     */
    public MapItem(double lat, double lng, ActionInfo mActionInfo) {
        this.lat = lat;
        this.lng = lng;
        this.mTitle = null;
        this.mSnippet = null;
        this.mZone = null;
        this.mReservation = null;
        this.locationZone = null;
        this.mActionInfo = mActionInfo;
        this.mVenue = null;
        this.mEvent = null;
        this.mEventLot = null;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    public ActionInfo getActionInfo() {
        return mActionInfo;
    }

    public VenueEvent getEvent() {
        return mEvent;
    }

    public VenueEventLot getEventLot() {
        return mEventLot;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public com.mitavik.android.client.api.locationsAPI.Zone getLocationZone() {
        return locationZone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MapItem)) {
            return false;
        }

        MapItem mapItem = (MapItem) o;

        // Exact == on the coordinates means two items at the same point are equal whatever their
        // payloads, so an event item and a venue item both at (1.0, 2.0) collapse to one entry in
        // a HashSet.
        return getLat() == mapItem.getLat() && getLng() == mapItem.getLng();
    }

    @Override
    public LatLng getPosition() {
        // Builds a new LatLng on every call from the stored coordinates.
        return new LatLng(lat, lng);
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, and since == in equals treats -0.0 and 0.0 as equal,
        // this keeps their hashes equal too, which Double.hashCode alone would not.
        return 31 * Double.valueOf(lat + 0.0).hashCode() + Double.valueOf(lng + 0.0).hashCode();
    }

    /** No z-index of its own: the cluster renderer keeps its default order. */
    @Override
    public Float getZIndex() {
        return null;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public ReservationZone getReservation() {
        return mReservation;
    }

    public ReservationVenue getVenue() {
        return mVenue;
    }

    public String getVenueTitle() {
        return venueTitle;
    }

    public Zone getZone() {
        return mZone;
    }

    public Cluster getZoneCluster() {
        return zoneCluster;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean hasEventPrice() {
        // Only the first product is checked, and the short-circuit order reaches get(0) only after
        // the list is known to be non-empty, so an empty list yields false instead of an
        // IndexOutOfBoundsException.
        return mEventLot != null && mEventLot.getProducts() != null
                && !mEventLot.getProducts().isEmpty()
                && mEventLot.getProducts().get(0) != null
                && mEventLot.getProducts().get(0).getQuote() != null
                && mEventLot.getProducts().get(0).getPrice() != null;
    }

    public boolean hasReservationQuote() {
        // True only when every link from the reservation to the lot quote's total cost is
        // non-null; any null link yields false.
        return mReservation != null && mReservation.getReservationZoneInfo() != null
                && mReservation.getReservationZoneInfo().getLotQuote() != null
                && mReservation.getReservationZoneInfo().getLotQuote().getTotalCost() != null;
    }
}
