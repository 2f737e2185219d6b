/*
 * Shared-model address, coordinates and descriptive text for a reservation zone, built either
 * empty for use with setters or from the wire-level zone info. The converting constructor rebuilds
 * the lot quote as a shared LotQuote and copies the text fields; it does not fill tariff info or
 * the lot id.
 */
package io.mitavik.api.shared.models;

import io.mitavik.api.shared.models.zone.LotQuote;

import java.io.Serializable;
import java.math.BigDecimal;

public class ReservationZoneInfo implements Serializable {
  private String city;
  private String country;
  private LotQuote lotQuote;
  private String street;
  private String state;
  private String zipCode;
  private BigDecimal longitude;
  private BigDecimal latitude;
  private String hoursOfOperation;
  private String description;
  private String zoneEntranceImageUrl;
  private String tariffInfo;
  private int capeLotId;

  public ReservationZoneInfo(){}

  public ReservationZoneInfo(
      io.mitavik.api.reservation.wire.reservation.ReservationZoneInfo reservationZoneInfo
  ) {
    // The lot quote is optional and stays null when absent, but latitude and longitude are
    // dereferenced unconditionally, so the source must supply both.
    if (reservationZoneInfo.getLotQuote() != null) {
      this.lotQuote = new LotQuote(reservationZoneInfo.getLotQuote());
    }
    // Going through doubleValue and new BigDecimal(double) keeps the double's exact binary value,
    // so a source of 0.1 becomes 0.1000000000000000055511151231257827021181583404541015625, and
    // equals against BigDecimal("0.1") returns false.
    this.latitude = new BigDecimal(reservationZoneInfo.getLatitude().doubleValue());
    this.longitude = new BigDecimal(reservationZoneInfo.getLongitude().doubleValue());
    this.street = reservationZoneInfo.getStreet();
    this.city = reservationZoneInfo.getCity();
    this.state = reservationZoneInfo.getState();
    this.country = reservationZoneInfo.getCountry();
    this.zipCode = reservationZoneInfo.getZipCode();
    this.hoursOfOperation = reservationZoneInfo.getHoursOfOperation();
    this.description = reservationZoneInfo.getDescription();
    this.zoneEntranceImageUrl = reservationZoneInfo.getZoneEntranceImageUrl();
  }

  public String getCity() {
    return city;
  }

  public String getDescription() {
    return description;
  }

  public String getHoursOfOperation() {
    return hoursOfOperation;
  }

  public LotQuote getLotQuote() {
    return lotQuote;
  }

  public String getState() {
    return state;
  }

  public String getStreet() {
    return street;
  }

  public String getZipCode() {
    return zipCode;
  }

  public String getZoneEntranceImageUrl() {
    return zoneEntranceImageUrl;
  }

  public void setCity(final String city) {
    this.city = city;
  }

  public void setLatitude(final BigDecimal latitude) {
    this.latitude = latitude;
  }

  public void setLongitude(final BigDecimal longitude) {
    this.longitude = longitude;
  }
}
