/*
 * Turns the integer from the config store into the variant enums used by the confirmation screen.
 */
package io.mitavik.ondemand.confirmation

import io.mitavik.configdata.models.IntFields
import io.mitavik.configstore.ConfigBehavior

class ConfirmationVariantConfig(
    private val configProvider: ConfigBehavior,
) {

    fun getPurchaseActionVariant(): PurchaseActionVariant {
        // The default of 0 resolves to Checkout, and only 2 selects Dialog.
        val code = ConfigBehavior.getInt(IntFields.VEHICLE_WARNING_MULTIVARIATE_TEST_OPTION, 0)
        return PurchaseActionVariant.fromCode(code)
    }

    fun getVehicleWarningVariant(): VehicleWarningVariant {
        // With the default of 0, entries[0] gives SmallInline.
        val code = ConfigBehavior.getInt(IntFields.VEHICLE_WARNING_MULTIVARIATE_TEST_OPTION, 0)
        return VehicleWarningVariant.fromCode(code)
    }

}
