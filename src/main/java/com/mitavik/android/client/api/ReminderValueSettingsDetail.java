package com.mitavik.android.client.api;

/**
 * One notification setting sent to the server: the option (e.g. PARKING_REMINDER), the delivery
 * method (Push, Sms, Email) and whether it is on.
 */
public class ReminderValueSettingsDetail {

  private int optionId;
  private String method;
  private boolean active;

  public int getOptionId() {
    return optionId;
  }

  public void setOptionId(int optionId) {
    this.optionId = optionId;
  }

  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }
}
