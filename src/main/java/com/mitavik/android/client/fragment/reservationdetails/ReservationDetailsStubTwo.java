/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.mitavik.android.client.fragment.reservationdetails;

public final class ReservationDetailsStubTwo {
}
