/*
 * Mutable holder for a promo code and a selected-discounts string; setters store values unchanged,
 * with no validation, and getters return them as set.
 */
package com.mitavik.android.client.api;

public class ActiveParkingPromotionCodeRequest {

  private String promoCode;
  private String selectedDiscounts;

  public void setPromoCode(String promoCode) {
    this.promoCode = promoCode;
  }

  public void setSelectedDiscounts(String selectedDiscounts) {
    this.selectedDiscounts = selectedDiscounts;
  }

  public String getPromoCode() {
    return promoCode;
  }

  public String getSelectedDiscounts() {
    return selectedDiscounts;
  }
}
