/*
 * Bare exception with no message; callers tell it apart only by type.
 */
package com.mitavik.android.features.utils.exceptions

class InvalidParkingConfirmationPaymentTypeException : Exception()
