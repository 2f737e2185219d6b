/*
 * Supplies the paging library with a new session data source on each create() call, and posts
 * every new source to observers through LiveData.
 */
package app.sessions

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import io.mitavik.api.shared.models.ActionInfo

class SessionDataSourceFactory constructor(
    private var application: Application
) : DataSource.Factory<Long, ActionInfo>() {

    val sourceLiveData = MutableLiveData<SessionPageDataSource>()
    private lateinit var latestSource: SessionPageDataSource

    override fun create(): DataSource<Long, ActionInfo> {
        latestSource = SessionPageDataSource(application)
        // postValue hands the source to observers asynchronously, so create() can run off the main
        // thread.
        sourceLiveData.postValue(latestSource)
        return latestSource
    }
}
