/*
 * Wraps a list of reminder setting details; instanceForOption builds an instance that holds a
 * single detail.
 */
package com.mitavik.android.client.api;

import java.util.ArrayList;

public class ReminderValueSettings {

  private ArrayList<ReminderValueSettingsDetail> settings;

  /**
   * Builds a detail from the three arguments and stores it as the only element of a new list, so
   * the returned settings holds exactly one entry.
   */
  public static ReminderValueSettings instanceForOption(int optionId, String method, boolean active) {
    ReminderValueSettings instance = new ReminderValueSettings();

    ReminderValueSettingsDetail detail = new ReminderValueSettingsDetail();
    detail.setOptionId(optionId);
    detail.setMethod(method);
    detail.setActive(active);

    ArrayList<ReminderValueSettingsDetail> newList = new ArrayList<>(1);
    newList.add(detail);

    instance.setSettings(newList);

    return instance;
  }

  public ArrayList<ReminderValueSettingsDetail> getSettings() {
    return this.settings;
  }

  public void setSettings(ArrayList<ReminderValueSettingsDetail> settings) {
    this.settings = settings;
  }
}
