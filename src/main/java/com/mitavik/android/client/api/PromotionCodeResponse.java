/*
 * Holds the result of a promotion code lookup: an error object for when a code cannot be applied,
 * and the discounts available in the zone. Both are returned as stored and stay null when not
 * filled in.
 */
package com.mitavik.android.client.api;

import io.mitavik.api.shared.models.zone.AddPromoErrors;
import io.mitavik.api.shared.models.zone.PromotionCode;

import java.util.ArrayList;

public class PromotionCodeResponse {

  /**
   * Error information if cannot apply
   */
  private AddPromoErrors addPromoErrors;

  /**
   * Available discounts in this zone
   */
  private ArrayList<PromotionCode> discounts;

  public AddPromoErrors getAddPromoErrors() {
    return addPromoErrors;
  }

  public ArrayList<PromotionCode> getDiscounts() {
    return discounts;
  }
}
