/*
 * Converts an analytics metadata map into a Branch universal object whose content metadata carries
 * the map entries as string custom fields.
 */
package app.branch

import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.ContentMetadata
import java.util.Date

fun Map<String, Any?>.toUniversalObject(): BranchUniversalObject {
    return BranchUniversalObject().apply {
        setContentMetadata(
            ContentMetadata().apply {
                for (item in this@toUniversalObject) {
                    // The revenue key is skipped because the listener reads it separately as the
                    // event revenue.
                    if (item.key != "BRANCH_REVENUE_KEY") {
                        // Only these six types are copied, each as its toString text; null values
                        // and any other type are dropped.
                        when (item.value) {
                            is Int -> addCustomMetadata(item.key, item.value.toString())
                            is Long -> addCustomMetadata(item.key, item.value.toString())
                            is Double -> addCustomMetadata(item.key, item.value.toString())
                            is String -> addCustomMetadata(item.key, item.value.toString())
                            is Boolean -> addCustomMetadata(item.key, item.value.toString())
                            is Date -> addCustomMetadata(item.key, item.value.toString())
                        }
                    }
                }
            }
        )
    }
}
