/*
 * Empty final class declaring nothing; it can serve only as a type.
 */
package com.mitavik.android.client.fragment.payments;

public final class PaymentsMarkerI {}
