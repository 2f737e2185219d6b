/*
 * Holds a wallet billing method with its balance, replenishment amount and optional billing
 * address. It splits the record into a shared billing-method row and a wallet-detail row, both
 * keyed by the same billingMethodId.
 */
package app.billing2

import app.billing.BillingMethod
import payment.database.WalletInfoEntity

/**
 * The address fields are nullable and are copied as they are. No field is checked or normalized
 * before conversion.
 */
data class WalletBillingMethodEntity(
    override val billingMethodId: Int,
    val billingType: String,
    val effectiveOrder: Int,
    val sortOrder: Int,
    val isPreferred: Boolean,
    val description: String,
    val subBillingType: String,
    val balance: Double,
    val replenishmentAmount: Double,
    val firstname: String?,
    val lastname: String?,
    val addressLine1: String?,
    val addressLine2: String?,
    val city: String?,
    val state: String?,
    val country: String?,
    val zipcode: String?,
) : BillingMethod {

    /**
     * Eleven values, from billingMethodId to zipcode, go positionally into WalletInfoEntity. The
     * trailing comma is Kotlin syntax only and adds no argument.
     */
    fun toEntities(): Pair<io.mitavik.database.mitavik.payments.BillingMethodEntity, WalletInfoEntity> {
        return Pair(
            io.mitavik.database.mitavik.payments.BillingMethodEntity(
                billingMethodId,
                billingType,
                effectiveOrder,
                sortOrder,
                isPreferred,
                description,
                subBillingType
            ),
            WalletInfoEntity(
                billingMethodId,
                balance,
                replenishmentAmount,
                firstname,
                lastname,
                addressLine1,
                addressLine2,
                city,
                state,
                country,
                zipcode,
            )
        )
    }

    companion object
}
