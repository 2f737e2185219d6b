package app.payment

import io.mitavik.api.shared.models.payments.PaymentOptionsResponse

/**
 * Packs a zone's accepted payment options into the acceptedPayments int of the payment list link
 * (PaymentLinks.paymentList), one bit per option.
 */
object PaymentEnumMapper {
    fun mapPaymentOptions(options: PaymentOptionsResponse): Int {
        var flags = 0
        if (options.creditCardTypesAccepted.isNotEmpty()) flags = flags or 1
        if (options.walletAccepted) flags = flags or 2
        if (options.paypalAccepted) flags = flags or 4
        if (options.googlePayAccepted || options.androidPayAccepted) flags = flags or 8
        return flags
    }
}
