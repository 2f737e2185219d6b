/*
 * Exception whose message shows both values, printing "null" for an absent one.
 */
package com.mitavik.android.features.utils.exceptions

class NonExistentSupplierIdOrInternalZoneException(supplierId: String?, internalZone: String?) : Exception("Empty SupplierId: $supplierId or InternalZone: $internalZone")
