/*
 * Declares a final class with no fields or methods, holding nothing.
 */
package com.mitavik.android.client.fragment.payments;

public final class EmptyPaymentsHolder {

}
