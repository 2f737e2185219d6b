/*
 * Size and count limits, plus an age threshold, for a feature's stored batches.
 */
package sdk.core.api

data class FeatureStorageConfiguration(
    val maxItemSize: Long,
    val maxItemsPerBatch: Int,
    val maxBatchSize: Long,
    val oldBatchThreshold: Long
)
