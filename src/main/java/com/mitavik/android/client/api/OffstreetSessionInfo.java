package com.mitavik.android.client.api;

/**
 * Describes an offstreet session; it holds fields only.
 */
public class OffstreetSessionInfo {

  /**
   * Transaction Id
   */
  private String transactionId;

  /**
   * Start time local
   */
  private String startTimeLocal;

  /**
   * Parking URI
   */
  private String parkingUri;
}
