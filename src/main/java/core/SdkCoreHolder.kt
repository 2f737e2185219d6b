/*
 * Wraps an SdkCore privately as an SdkComponent; the empty companion allows companion extension
 * functions.
 */
package core

import component.SdkComponent
import sdk.SdkCore

class SdkCoreHolder(private val sdkCore: SdkCore) : SdkComponent {
    companion object
}
