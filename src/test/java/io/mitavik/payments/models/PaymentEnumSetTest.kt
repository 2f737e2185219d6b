package io.mitavik.payments.models

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The payment list deep link carries the accepted payments as bit flags
 * (`app://payments.example/list?acceptedPayments=…`); the list decodes them into payment options.
 */
class PaymentEnumSetTest {

    @Test
    fun acceptedPaymentFlagsBecomePaymentOptions() {
        // VISA (bit 0), MASTER_CARD (bit 1) and WALLET (bit 7)
        val options = PaymentEnumSet.paymentOptionsFromFlags(0b1000_0011)

        assertEquals(setOf("visa", "mastercard"), options.creditCardTypesAccepted.toSet())
        assertEquals(true, options.walletAccepted)
        assertEquals(false, options.paypalAccepted)
        assertEquals(false, options.googlePayAccepted)
    }

    @Test(expected = IndexOutOfBoundsException::class)
    fun aFlagPastTheLastEntryIsRejected() {
        PaymentEnumSet.paymentOptionsFromFlags(1 shl 8)
    }
}
