/*
 * Mutable holder for a selected-discounts string, stored and returned unchanged with no parsing or
 * validation.
 */
package com.mitavik.android.client.api;

public class ActiveParkingPromotionsUpdateRequest {

  private String selectedDiscounts;

  public void setSelectedDiscounts(String selectedDiscounts) {
    this.selectedDiscounts = selectedDiscounts;
  }

  public String getSelectedDiscounts() {
    return selectedDiscounts;
  }
}
