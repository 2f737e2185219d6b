/*
 * Loads past sessions page by page for the paging library, asking the session service for a page
 * number and a page size each time.
 */
package app.sessions

import android.app.Application
import androidx.paging.PageKeyedDataSource
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.models.ActionInfo
import java.io.IOException

class SessionPageDataSource(
    application: Application
): PageKeyedDataSource<Long, ActionInfo>() {

    private var mitaVikInterface: MitaVikInterface

    init {
        val sessionClient = DefaultNetworkModule.createSessionClient(application)
        mitaVikInterface = sessionClient.create(MitaVikInterface::class.java)
    }

    /**
     * The first load always asks for page 1, whatever key was requested.
     */
    override fun loadInitial(params: LoadInitialParams<Long>, callback: LoadInitialCallback<Long, ActionInfo>) {
        val sessions = try {
            mitaVikInterface.getPastSessions(
                1,
                params.requestedLoadSize)
                .execute()
                .body()
        } catch (e: IOException) {
            null
        }
        // The null previous key means loadBefore is never reached, and the next key 2 starts
        // loadAfter. An IOException or an empty body gives an empty page.
        callback.onResult(sessions?.actions ?: emptyList(), null, 2)
    }

    override fun loadBefore(params: LoadParams<Long>, callback: LoadCallback<Long, ActionInfo>) {
    }

    override fun loadAfter(params: LoadParams<Long>, callback: LoadCallback<Long, ActionInfo>) {
        val sessions = try {
            mitaVikInterface.getPastSessions(
                params.key.toInt(),
                params.requestedLoadSize)
                .execute()
                .body()
        } catch (e: IOException) {
            null
        }
        // The key is the page number just fetched. For example, key 3 with totalPages 3 gives null
        // and paging stops, while key 2 with totalPages 5 gives 3. A failed call still moves on to
        // key + 1.
        val nextPage =
            if (sessions != null && params.key.toInt() == sessions.totalPages) null // end of sessions returned
            else params.key + 1
        callback.onResult(sessions?.actions ?: emptyList(), nextPage?.toInt()?.toLong())
    }
}
