package com.mitavik.android.client.api;

/**
 * Request body for applying a promotion code to the account.
 */
public class PromotionCodeRequest {

  private String promoCode;

  public String getPromoCode() {
    return promoCode;
  }

  public void setPromoCode(String promoCode) {
    this.promoCode = promoCode;
  }
}
