package com.mitavik.android.client.api;

import java.util.ArrayList;

/**
 * One notification option of the account (ReminderOptionResponse.options) with the user's choice
 * per delivery method.
 */
public class ReminderOption {

  private int optionId;
  private ArrayList<UserOption> userOptions;

  public int getOptionId() {
    return optionId;
  }

  public ArrayList<UserOption> getUserOptions() {
    return userOptions;
  }
}
