package configapi

import configfields.FeatureFlag
import kotlinx.coroutines.flow.SharedFlow

/** A provider whose values come from a remote service and can be refreshed and observed. */
interface RemoteConfigProvider : ConfigProvider {
    fun isReady(): Boolean
    fun setUserEmail(userEmail: String)
    fun observeFeatureFlag(feature: FeatureFlag): SharedFlow<Boolean>
    suspend fun refreshRemote(): Boolean

    fun observe(feature: FeatureFlag): SharedFlow<Boolean> = observeFeatureFlag(feature)
    suspend fun refresh(): Boolean = refreshRemote()
}
