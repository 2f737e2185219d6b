/*
 * Holds the fields of a parking action request, most serialized under their field names and
 * accessCode under an explicit name. The transient payment, vehicle and price records are skipped
 * by default serialization, but they stay reachable through getters and appear in toString.
 * Several fields are final constants, so their getters and the status checks return fixed values.
 * Setters cover only duration, duration options, zone code and zone.
 */
package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

import io.mitavik.api.shared.models.PriceDetail;
import io.mitavik.api.shared.models.vehicle.Vehicle;
import io.mitavik.api.shared.models.zone.Zone;
import io.mitavik.api.utils.DurationOptionsSelection;
import io.mitavik.repo.payments.models.billing.CardInfo;
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo;

public class ParkingActiveRequest {

  /**
   * The explicit name equals the field name, so renaming the field keeps the JSON key unchanged.
   */
  @SerializedName("accessCode")
  private String accessCode;
  private String device;
  private DigitalPayPaymentInfo digitalPayPaymentInfo;
  private int durationInMinutes;
  private DurationOptionsSelection durationOptionsSelection;
  /**
   * Transient, so these records are left out of Java and default Gson serialization; the getters
   * expose them only in memory.
   */
  private transient CardInfo internalPaymentRecord;
  private transient Vehicle internalVehicleRecord;
  private String internalZoneCode;
  private String lat;
  private String lon;
  private String meterIntegrationLevel;
  private String orderId;
  private int parkingActionId;
  /**
   * Final and constant, so getParkingActionType always returns 1 and this class offers no way to
   * change it.
   */
  private final int parkingActionType = 1;
  private int parkingSessionId;
  private String parkingStartTimeLocal;
  private String parkingStartTimeUtc;
  private String parkingStopTimeLocal;
  private String parkingStopTimeUtc;
  private transient PriceDetail priceDetail;
  private String pushToken;
  /**
   * These final flags and selectedBillingMethodId are fixed at false or 0 on every instance, so
   * getSelectedBillingMethodId always returns 0.
   */
  private final boolean hasParkingSession = false;
  private final boolean isSpaceValidation = false;
  private final int selectedBillingMethodId = 0;
  private String selectedDiscounts;
  private String spaceNumber;
  private int supplierVehicleTypeId;
  private int vehicleId;
  private String vehicleVrn;
  private String vehicleVrnState;
  private final boolean isEdited = false;
  private final boolean isStartStop = false;
  /**
   * Public and also assignable through setZone; toString prints it through Zone.toString.
   */
  public io.mitavik.api.shared.models.zone.Zone zone;

  public ParkingActiveRequest() {
  }

  public CardInfo getInternalPaymentRecord() {
    return this.internalPaymentRecord;
  }

  public Vehicle getInternalVehicleRecord() {
    return this.internalVehicleRecord;
  }

  public String getInternalZoneCode() {
    return this.internalZoneCode;
  }

  public String getOrderId() {
    return this.orderId;
  }

  public int getParkingActionType() {
    return this.parkingActionType;
  }

  public PriceDetail getPriceDetail() {
    return this.priceDetail;
  }

  public int getSelectedBillingMethodId() {
    return this.selectedBillingMethodId;
  }

  /**
   * Returns false whatever the payment fields hold, including digitalPayPaymentInfo and
   * internalPaymentRecord.
   */
  public boolean hasPaymentSelected() {
    return false;
  }

  /**
   * A vehicleId of 0 counts as no vehicle: 0 gives false, while any other id, such as 57, gives
   * true.
   */
  public boolean hasVehicleSelected() {
    return vehicleId != 0;
  }

  /**
   * Stores the value unchanged in durationInMinutes, with no conversion or range check.
   */
  public void setDuration(int duration) {
    this.durationInMinutes = duration;
  }

  public void setDurationOptionsSelection(DurationOptionsSelection dos) {
    this.durationOptionsSelection = dos;
  }

  /**
   * Stores the argument, named zipCode, as internalZoneCode, which getInternalZoneCode returns
   * unchanged.
   */
  public void setInternalZoneCode(String zipCode) {
    this.internalZoneCode = zipCode;
  }

  public void setZone(Zone zone) {
    this.zone = zone;
  }

  /**
   * Prints every field, transient ones included, so its output holds more than the serialized
   * request does.
   */
  @Override
  public String toString() {
    return "ParkingActiveRequest{"
        + "internalZoneCode='"
        + internalZoneCode
        + '\''
        + ", parkingActionType="
        + parkingActionType
        + ", spaceNumber='"
        + spaceNumber
        + '\''
        + ", zone="
        + zone
        + ", vehicleId="
        + vehicleId
        + ", vehicleVrn='"
        + vehicleVrn
        + '\''
        + ", parkingSessionId="
        + parkingSessionId
        + ", vehicleVrnState='"
        + vehicleVrnState
        + '\''
        + ", internalVehicleRecord="
        + internalVehicleRecord
        + ", priceDetail="
        + priceDetail
        + ", hasParkingSession="
        + hasParkingSession
        + ", isSpaceValidation="
        + isSpaceValidation
        + ", digitalPayPaymentInfo="
        + digitalPayPaymentInfo
        + ", durationOptionsSelection="
        + durationOptionsSelection
        + ", durationInMinutes="
        + durationInMinutes
        + ", device='"
        + device
        + '\''
        + ", pushToken='"
        + pushToken
        + '\''
        + ", selectedBillingMethodId="
        + selectedBillingMethodId
        + ", internalPaymentRecord="
        + internalPaymentRecord
        + ", selectedDiscounts='"
        + selectedDiscounts
        + '\''
        + ", lon='"
        + lon
        + '\''
        + ", lat='"
        + lat
        + '\''
        + ", supplierVehicleTypeId="
        + supplierVehicleTypeId
        + ", orderId='"
        + orderId
        + '\''
        + ", parkingActionId="
        + parkingActionId
        + ", meterIntegrationLevel='"
        + meterIntegrationLevel
        + '\''
        + ", isEdited="
        + isEdited
        + ", parkingStartTimeLocal='"
        + parkingStartTimeLocal
        + '\''
        + ", parkingStopTimeLocal='"
        + parkingStopTimeLocal
        + '\''
        + ", parkingStartTimeUtc='"
        + parkingStartTimeUtc
        + '\''
        + ", parkingStopTimeUtc='"
        + parkingStopTimeUtc
        + '\''
        + ", accessCode='"
        + accessCode
        + '\''
        + ", isStartStop="
        + isStartStop
        + '}';
  }
}
