package paymentenums

import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.payments.models.PaymentEnumSet
import java.util.EnumSet

/** The accepted payment kinds: card brands by name, then Google Pay, PayPal and wallet by their flags. */
fun PaymentOptionsResponse.toEnumSet(): EnumSet<PaymentEnumSet> {
    val set = EnumSet.noneOf(PaymentEnumSet::class.java)
    PaymentEnumSet.entries.filter { brand -> creditCardTypesAccepted.any { it.equals(brand.ccBrandName, true) } }.forEach(set::add)
    if (googlePayAccepted) set.add(PaymentEnumSet.GOOGLE_PAY)
    if (paypalAccepted) set.add(PaymentEnumSet.PAYPAL)
    if (walletAccepted) set.add(PaymentEnumSet.WALLET)
    return set
}
