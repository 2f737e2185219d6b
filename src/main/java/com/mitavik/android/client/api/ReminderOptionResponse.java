/*
 * Answers reminder-preference queries by scanning the options list for an option id and a delivery
 * method. Each public check pairs one option-id constant with a method name.
 */
package com.mitavik.android.client.api;

import java.util.ArrayList;

public class ReminderOptionResponse {

  public static final String METHOD_NOTIFICATIONS = "Push";
  public static final String METHOD_SMS = "Sms";
  public static final String METHOD_EMAIL = "Email";

  public static final int PARKING_SESSION_STARTED = 45;
  public static final int PARKING_SESSION_ENDED = 22;
  public static final int PARKING_REMINDER = 23;
  public static final int PAYMENT_RECEIPT = 212;

  private ArrayList<ReminderOption> options;

  /**
   * Walks the options in order, and within an option whose id matches returns the active flag of
   * the first user option whose method is a substring of method. Example: "SmsPush" with user
   * options [Email, Sms] skips Email, matches Sms and returns its flag. An option with no matching
   * method lets the scan continue, and no match at all returns false.
   */
  private boolean findOption(int optionId, String method) {
    for (ReminderOption option : this.options) {
      if (option.getOptionId() == optionId) {
        for (UserOption userOption : option.getUserOptions()) {
          if (method.contains(userOption.getMethod())) {
            return userOption.isActive();
          }
        }
      }
    }

    return false;
  }

  public boolean isFifteenMinutesRemainingEmail() {
    return this.findOption(PARKING_REMINDER, METHOD_EMAIL);
  }

  public boolean isFifteenMinutesRemainingSms() {
    // Passing "SmsPush" matches either an Sms or a Push entry, whichever comes first in the
    // option's user list.
    return this.findOption(PARKING_REMINDER, "SmsPush");
  }

  public boolean isReceiptEmail() {
    return this.findOption(PAYMENT_RECEIPT, METHOD_EMAIL);
  }

  public boolean isSessionEndSms() {
    return this.findOption(PARKING_SESSION_ENDED, "SmsPush");
  }

  public boolean isSessionStartEmail() {
    return this.findOption(PARKING_SESSION_STARTED, METHOD_EMAIL);
  }
}
