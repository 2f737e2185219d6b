/*
 * Converts a wire-level reservation zone into the shared model. It copies the plain fields and
 * builds shared-model copies of the zone info, redemption instructions, services and GPS points.
 * Fields the constructor never touches, such as signage code, supplier id, park info and the
 * flags, stay at their defaults. Equality and hashing depend only on the internal zone code, so
 * zones with the same code collapse together in sets and maps.
 */
package io.mitavik.api.shared.models;

import io.mitavik.api.shared.models.zone.ParkInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ReservationZone implements Serializable {
  private int zoneId;
  private String internalZoneCode;
  private String signageCode;
  private int locationCode;
  private int typeId;
  private String locationName;
  private ParkInfo parkInfo;
  private String parkingActionType;
  private ArrayList<ZoneServices> zoneServices;
  private String type;
  private String supplierId;

  private String supplierName;
  private String countryCode;
  private String distanceMiles;

  public ReservationZoneInfo zoneInfo;

  public enum GatedType {
    ;
  }

  private List<GatedType> garageImplementations;

  ArrayList<ZoneRedemptionInstructions> zoneRedemptionInstructions;

  private String startDate;
  private String endDate;
  private int sourceAppId;
  private boolean restricted;

  ArrayList<io.mitavik.api.shared.models.zone.GpsPoints> gpsPoints;

  /**
   * Nested lists get fresh ArrayList instances, but addAll puts the same element objects into
   * them, so instructions and services are shared with the wire zone; only zone info and GPS
   * points are rebuilt as new objects.
   */
  public ReservationZone(
      io.mitavik.api.reservation.wire.reservation.ReservationZone reservationZone
  ) {
    this.zoneId = reservationZone.getZoneId();

    this.startDate = reservationZone.getStartDate();
    this.endDate = reservationZone.getEndDate();
    this.internalZoneCode = reservationZone.getInternalZoneCode();
    this.locationName = reservationZone.getLocationName();
    this.distanceMiles = reservationZone.getDistanceMiles();
    if (reservationZone.getZoneInfo() != null) {
      this.zoneInfo = new ReservationZoneInfo(reservationZone.getZoneInfo());
    }

    // Redemption instructions and GPS points stay null when the source has none, so callers of
    // their getters must handle null.
    if (reservationZone.getZoneRedemptionInstructions() != null) {
      zoneRedemptionInstructions = new ArrayList<>();
      zoneRedemptionInstructions.addAll(reservationZone.getZoneRedemptionInstructions());
    }

    // Unlike the null-checked lists around it, services are copied without a guard, so the wire
    // zone must supply a non-null list or addAll throws NullPointerException; the resulting field
    // is never null.
    zoneServices = new ArrayList<>();
    zoneServices.addAll(reservationZone.getZoneServices());

    if (reservationZone.getGpsPoints() != null) {
      ArrayList<io.mitavik.api.shared.models.zone.GpsPoints> list = new ArrayList<>();
      for (GpsPoints gps : reservationZone.getGpsPoints()) {
        list.add(new io.mitavik.api.shared.models.zone.GpsPoints(gps));
      }

      gpsPoints = new ArrayList<>(list);
    }
  }

  @Override public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof ReservationZone)) {
      return false;
    }

    ReservationZone that = (ReservationZone) o;

    // Every other field is ignored. This zone's own code must be non-null because equals is called
    // on it, while a null code on the other side simply yields false.
    return getInternalZoneCode().equals(that.getInternalZoneCode());
  }

  public ArrayList<io.mitavik.api.shared.models.zone.GpsPoints> getGpsPoints() {
    return gpsPoints;
  }

  public String getInternalZoneCode() {
    return internalZoneCode;
  }

  public String getLocationName() {
    return locationName;
  }

  public ParkInfo getParkInfo() {
    return parkInfo;
  }

  public ReservationZoneInfo getReservationZoneInfo() {
    return zoneInfo;
  }

  public String getSignageCode() {
    return signageCode;
  }

  public String getSupplierId() {
    return supplierId;
  }

  public String getSupplierName() {
    return supplierName;
  }

  public ArrayList<ZoneRedemptionInstructions> getZoneRedemptionInstructions() {
    return zoneRedemptionInstructions;
  }

  public ArrayList<ZoneServices> getZoneServices() {
    return zoneServices;
  }

  @Override public int hashCode() {
    // Consistent with equals, which compares only the internal zone code
    return Objects.hashCode(internalZoneCode);
  }

  public void setReservationZoneInfo(final ReservationZoneInfo reservationZoneInfo) {
    this.zoneInfo = reservationZoneInfo;
  }

  public void setSupplierName(final String supplierName) {
    this.supplierName = supplierName;
  }
}
