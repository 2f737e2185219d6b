/*
 * Declares a final class with no fields or methods to use.
 */
package com.mitavik.android.features.ondemand.map;

public final class OnDemandMapConstants {
}
