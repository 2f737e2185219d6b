package com.mitavik.android.client.api;

/**
 * The user's choice for one delivery method (Push, Sms, Email) of a notification option.
 */
public class UserOption {

  private String method;
  private boolean active;

  public String getMethod() {
    return method;
  }

  public boolean isActive() {
    return active;
  }
}
