/*
 * Row of the billing table shared by every payment kind. Callers supply billingMethodId instead of
 * Room generating it, and detail tables join on it.
 */
package io.mitavik.database.mitavik.payments

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "billing")
data class BillingMethodEntity(
    @PrimaryKey(autoGenerate = false)
    override val billingMethodId: Int,
    val billingType: String,
    val effectiveOrder: Int,
    val sortOrder: Int,
    val isPreferred: Boolean,
    val description: String,
    val subBillingType: String,
) : app.billing.BillingMethod
