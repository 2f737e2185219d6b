/*
 * A parking amenity attached to a zone or lot, identified by a ZoneServicesCode that Gson maps
 * from short JSON codes.
 */
package io.mitavik.api.shared.models;

import com.google.gson.annotations.SerializedName;

import io.mitavik.utils.utils.Equality;

import java.io.Serializable;
import java.util.Objects;

public class ZoneServices implements Serializable {
  private String value;
  private String name;
  private ZoneServicesCode code;
  private String description;

  public enum ZoneServicesCode {
    @SerializedName("MOBILE_ACCEPTED") MOBILE_ACCEPTED,
    @SerializedName("COVERED") COVERED,
    @SerializedName("COV") COVERED_ALTERNATIVE,
    @SerializedName("SECURE") SECURE,
    @SerializedName("INOUT") INOUT,
    @SerializedName("CHARGE") CHARGE,
    @SerializedName("VALET") VALET,
    @SerializedName("VP") VP,
    @SerializedName("SELF") SELF_PARK,
    @SerializedName("HANDAC") HANDICAP_ACCESSIBLE,
    @SerializedName("DISABLED") DISABLED,
    @SerializedName("TAILGATE") TAILGATE_ALLOWED,
    @SerializedName("PAVED") PAVED,
    @SerializedName("SUV") OVERSIZED_VEHICLES,
    @SerializedName("MOTOR") MOTOR,
    @SerializedName("SHUTTLE") AIRPORT_SHUTTLE,
    @SerializedName("MUST_PRINT_PERMIT") MUST_PRINT_PERMIT,
    @SerializedName("CWASH") CWASH,
    @SerializedName("NOREFUND") NOREFUND,
    @SerializedName("TRAFFICHEX") TRAFFIC_HEX,
    @SerializedName("TRAFFICNAME") TRAFFIC_NAME,
    @SerializedName("ELEV") ELEVATOR,
    @SerializedName("ATM") ATM,
    @SerializedName("HEIGHT") HEIGHT_CLEARANCE,
    @SerializedName("REST") RESTROOMS
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    ZoneServices that = (ZoneServices) o;
    // Equality ignores value, so two services that differ only in value compare equal; code is an
    // enum constant, so == is enough to compare it.
    return Equality.areEqual(name, that.name) &&
        code == that.code &&
        Equality.areEqual(description, that.description);
  }

  public ZoneServicesCode getCode() {
    return code;
  }

  public String getValue() {
    return value;
  }

  @Override
  public int hashCode() {
    // Hashes the same name, code and description that equals compares, and leaves value out just
    // as equals does.
    return Objects.hash(name, code, description);
  }

  public void setCode(ZoneServicesCode code) {
    this.code = code;
  }
}
