/*
 * Holds the outcome of applying a promo code; the error object and the hasAddPromoErrors flag are
 * separate fields, and neither getter derives its value from the other.
 */
package com.mitavik.android.client.api;

import io.mitavik.api.shared.models.ActionInfo;
import io.mitavik.api.shared.models.zone.AddPromoErrors;

import java.util.List;

public class ActiveParkingPromotionCodeResponse {

  private AddPromoErrors addPromoErrors;
  private boolean hasAddPromoErrors;
  private List<ActionInfo> actions;

  public AddPromoErrors getAddPromoErrors() {
    return addPromoErrors;
  }

  public boolean hasAddPromoErrors() {
    return hasAddPromoErrors;
  }
}
