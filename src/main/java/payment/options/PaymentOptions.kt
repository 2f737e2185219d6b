/*
 * Builds the icon-and-label lists that show which payment methods are accepted, and the texts that
 * name a chosen method. buildOptions turns a PaymentOptionsResponse into holders: card brands come
 * first with AMEX moved to the front, then wallet, PayPal and Google Pay when each is accepted.
 * buildAllOptions passes it a response listing every known card brand, while iconResIds yields
 * only the icon IDs by way of iconResFor. buildLabel and getCardDisplayName build display text
 * from string resources.
 */
package payment.options

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.payments.PaymentOptionIcons
import io.mitavik.payments.PaymentStringRes
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.util.BillingMethodQueries
import io.mitavik.ui.components.ImageResourceHolder

/**
 * Passes every CardInfo.Brands value in enum order as an accepted brand; the positional flags
 * decide which other methods buildOptions adds.
 */
fun BillingMethodQueries.buildAllOptions(context: Context?) : MutableList<ImageResourceHolder> {
    val cardBrands = CardInfo.Brands.values().map {
        it.brand
    }

    return buildOptions(
        PaymentOptionsResponse(
            false,
            false,
            cardBrands,
            true,
            true,
            true
        ),
        context)
}

fun BillingMethodQueries.buildOptions(paymentOptions: PaymentOptionsResponse, context: Context?) : MutableList<ImageResourceHolder> {
    val list = mutableListOf<ImageResourceHolder>()

    fun addCardOptions(cardBrands: List<String>) {
        cardBrands.forEach { brand ->
            val option = ImageResourceHolder(
                BillingMethodQueries.cardBrandIconRes(brand),
                brand
            )
            // AMEX is always listed first
            if (brand == CardInfo.Brands.AMEX_BRAND.brand) {
                // Inserting at index 0 moves AMEX ahead of every card already added, so brands
                // [VISA, AMEX, JCB] come out as AMEX, VISA, JCB. Duplicate brands are kept, and if
                // AMEX appears twice the later copy ends up first.
                list.add(0, option)
            } else {
                list.add(option)
            }
        }
    }

    // Cards go in first, so wallet, PayPal and Google Pay, when present, follow them in that fixed
    // order.
    addCardOptions(paymentOptions.creditCardTypesAccepted)

    if (paymentOptions.walletAccepted) {
        list.add(optionFor(BillingMethodTypes.WALLET_TYPE, context))
    }

    if (paymentOptions.paypalAccepted) {
        list.add(optionFor(BillingMethodTypes.PP_TYPE, context))
    }

    if (paymentOptions.googlePayAccepted) {
        list.add(optionFor(BillingMethodTypes.GOOGLE_PAY, context))
    }

    return list
}

/**
 * With a null context the label is null but the icon is still set. Any type other than Google Pay,
 * wallet or PayPal gets the generic credit card icon and label.
 */
fun BillingMethodQueries.optionFor(billingMethod: BillingMethodTypes, context: Context?) : ImageResourceHolder {
   return when (billingMethod) {
       BillingMethodTypes.GOOGLE_PAY ->
           ImageResourceHolder(
               PaymentOptionIcons.GOOGLE_PAY,
               context?.getString(PaymentStringRes.GOOGLE_PAY))
       BillingMethodTypes.WALLET_TYPE ->
           ImageResourceHolder(
               PaymentOptionIcons.WALLET,
               context?.getString(PaymentStringRes.WALLET))
       BillingMethodTypes.PP_TYPE ->
           ImageResourceHolder(
               PaymentOptionIcons.PAYPAL,
               context?.getString(PaymentStringRes.PAYPAL))
       else ->
           ImageResourceHolder(
               PaymentOptionIcons.CREDIT_CARD,
               context?.getString(PaymentStringRes.CREDIT_CARD))
   }
}

/**
 * Matches the brand exactly, with case counting, against each enum's brand string; a null, empty
 * or unlisted brand gets UNKNOWN_CARD.
 */
fun BillingMethodQueries.cardBrandIconRes(brand: String?) : Int = when (brand) {
    CardInfo.Brands.VISA_BRAND.brand -> PaymentOptionIcons.VISA
    CardInfo.Brands.AMEX_BRAND.brand -> PaymentOptionIcons.AMEX
    CardInfo.Brands.MASTERCARD_BRAND.brand -> PaymentOptionIcons.MASTERCARD
    CardInfo.Brands.DISCOVER_BRAND.brand -> PaymentOptionIcons.DISCOVER
    CardInfo.Brands.JCB_BRAND.brand -> PaymentOptionIcons.JCB
    else -> PaymentOptionIcons.UNKNOWN_CARD
}

/**
 * Uses the same order as buildOptions but without moving AMEX to the front. A null response gives
 * an empty list.
 */
fun BillingMethodQueries.iconResIds(response: PaymentOptionsResponse?) : ArrayList<Int> {
    val res = arrayListOf<Int>()

    response?.let { paymentOptions ->
        paymentOptions.creditCardTypesAccepted.forEach { cardBrand ->
            val method = BillingMethod()
            val info = CardInfo()
            info.cardBrand = cardBrand
            method.creditCard = info
            res.add(method.iconResFor())
        }

        if (paymentOptions.walletAccepted) {
            res.add(PaymentOptionIcons.WALLET)
        }

        if (paymentOptions.paypalAccepted) {
            res.add(PaymentOptionIcons.PAYPAL)
        }

        if (paymentOptions.googlePayAccepted) {
            res.add(PaymentOptionIcons.GOOGLE_PAY)
        }
    }

    return res
}

/**
 * Joins the prefix, the bold label and the suffix with single spaces. With prefix "A", formatted
 * label " B " and suffix "C", the result is "A B C" with only B in bold.
 */
fun BillingMethodQueries.buildLabel(resources: Resources, billingMethodLabel: String?): SpannableStringBuilder {
    val stringBuilder = SpannableStringBuilder()
    val prefix = resources.getString(PaymentStringRes.LABEL_PREFIX) + " "
    val spannableString = SpannableString(prefix)
    stringBuilder.append(spannableString)

    // Through toString(), a null billingMethodLabel becomes the text "null". trim keeps whitespace
    // at the edges of the format out of the bold part, so the spaces come only from the prefix and
    // suffix.
    val label = resources.getString(PaymentStringRes.LABEL_FORMAT,
        billingMethodLabel.toString()).trim()
    val panel = SpannableString(label)
    // The span covers the whole trimmed label and moves with it when it is appended.
    // EXCLUSIVE_EXCLUSIVE keeps the suffix added next to it from turning bold.
    panel.setSpan(StyleSpan(Typeface.BOLD), 0,
        label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    stringBuilder.append(panel)

    val suffix = " " + resources.getString(PaymentStringRes.LABEL_SUFFIX)
    val spannableSuffix = SpannableString(suffix)
    stringBuilder.append(spannableSuffix)

    return stringBuilder
}

/**
 * The name shown for a card brand (as the server spells it) or, for other billing methods, their billing type:
 * wallet, PayPal and Google Pay get their labels; anything else is shown as given.
 */
fun BillingMethodQueries.getCardDisplayName(resources: Resources, brandOrType: String): String =
    when (brandOrType) {
        BillingMethodTypes.WALLET_TYPE.type -> resources.getString(PaymentStringRes.WALLET)
        BillingMethodTypes.PP_TYPE.type -> resources.getString(PaymentStringRes.PAYPAL)
        BillingMethodTypes.GOOGLE_PAY.type -> resources.getString(PaymentStringRes.GOOGLE_PAY)
        // The generic credit type gets the credit card label, while a specific card brand falls to
        // else and is returned unchanged.
        BillingMethodTypes.CREDIT_TYPE.type -> resources.getString(PaymentStringRes.CREDIT_CARD)
        else -> brandOrType
    }
