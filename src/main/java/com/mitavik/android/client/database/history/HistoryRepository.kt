/*
 * Builds a paged, newest-first view of cached parking history and keeps it filled from
 * ParkViewModel.getPastSessions. The DAO's DataSource.Factory is mapped from entities to
 * ActionInfo and wrapped in a 10-item page config. When the list reaches its cached end,
 * HistoryBoundaryCallback fetches the next page and inserts it on a worker thread, and Room then
 * feeds the new rows to the paged source.
 */
package com.mitavik.android.client.database.history

import android.os.AsyncTask
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.api.repo.ParkingSessionRepo
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import io.mitavik.api.shared.models.ActionInfo
import java.util.concurrent.Executors
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import mapping.toActionInfo
import mapping.toEntity

class HistoryRepository(private val historyCacheDao: HistoryCacheDao) {

    fun initialize(): LivePagedListBuilder<Int, ActionInfo> {

        val config = PagedList.Config.Builder()
            .setPageSize(HISTORY_PAGE_SIZE)
            .setEnablePlaceholders(false)
            .build()

        // Each entity is converted with toActionInfo as it is paged in; with placeholders off, the
        // list only grows as pages load.
        return LivePagedListBuilder<Int, ActionInfo>(historyCacheDao.getDataSource()
            .map {
                return@map it.toActionInfo()
            }, config)
    }

    fun buildHistoryBoundaryCallback(parkViewModel: ParkViewModel): HistoryBoundaryCallback {
        return HistoryBoundaryCallback(historyCacheDao, parkViewModel)
    }

    fun clearHistory() {
        ClearHistoryAsyncTask(historyCacheDao).execute()
    }

    /**
     * The delete is queued on an AsyncTask and not awaited before the new builder is returned.
     */
    fun rebuildHistory(): LivePagedListBuilder<Int, ActionInfo> {
        clearHistory()
        return initialize()
    }

    /**
     * async without a dispatcher inherits the caller's context and is awaited at once, so the
     * query runs on the caller's dispatcher.
     */
    suspend fun loadRecentsOnCurrentThread(): List<ActionInfoEntity> = coroutineScope {
        async {
            historyCacheDao.loadRecents()
        }.await()
    }

    companion object {
        const val HISTORY_PAGE_SIZE = 10

        class HistoryBoundaryCallback(
            private val historyCacheDao: HistoryCacheDao,
            private val parkViewModel: ParkViewModel
        ) : PagedList.BoundaryCallback<ActionInfo>() {

            /**
             * One worker thread writes every fetched page, so inserts stay off the callback thread
             * and run in the order they were queued.
             */
            private val executor = Executors.newSingleThreadExecutor()
            /**
             * Count of pages fetched so far; the next request passes lastUpdateSize + 1, so after
             * the first page it asks for 2.
             */
            private var lastUpdateSize = 1
            /**
             * Once set, further end-of-list fetches are skipped until onZeroItemsLoaded clears it.
             */
            private var noMoreItems = false

            override fun onZeroItemsLoaded() {
                super.onZeroItemsLoaded()
                // An empty cache restarts the fetching, so the counter and end flag are reset
                // first.
                noMoreItems = false
                lastUpdateSize = 1
                parkViewModel.getPastSessions(1, HISTORY_PAGE_SIZE, object : ParkingSessionRepo.ParkingSessionListener{
                    override fun onSuccess(response: ParkingSessionResponse?) {
                        val actions = response?.actions
                        if (actions?.isNotEmpty() == true) {
                            executor.execute {
                                historyCacheDao.insertAll(actions.map { ActionInfoEntity.toEntity(it) })
                            }
                        }
                    }
                    override fun onError(errorMessage: String) {

                    }

                })
            }

            override fun onItemAtEndLoaded(itemAtEnd: ActionInfo) {
                super.onItemAtEndLoaded(itemAtEnd)
                // A null LiveData value makes value!! throw, and the catch then returns without
                // fetching.
                val pagedList = try {
                    parkViewModel.getHistoryPagedList().value!!.snapshot()
                }catch (e:java.lang.Exception){
                    return
                }
                // A size that is not a multiple of the page size means the last page was partial.
                // For example, 25 items gives 25 % 10 = 5, so nothing is requested, while 20 gives
                // 0, so the next page is requested.
                if (noMoreItems || (pagedList.size % HISTORY_PAGE_SIZE) > 0) return
                parkViewModel.getPastSessions(lastUpdateSize + 1, HISTORY_PAGE_SIZE, object : ParkingSessionRepo.ParkingSessionListener {
                    override fun onSuccess(response: ParkingSessionResponse?) {
                        response?.let {
                            val actions = response.actions
                            if (actions?.isNotEmpty() == true) {
                                executor.execute {
                                    historyCacheDao.insertAll(actions.map { ActionInfoEntity.toEntity(it) })
                                }
                                lastUpdateSize++
                            }
                            // A reply of 7 actions, or none, marks the end of the server's
                            // history; exactly 10 leaves the flag clear for another request.
                            if (response.actions.isNullOrEmpty() || response.actions.size < HISTORY_PAGE_SIZE) {
                                noMoreItems = true
                            }
                        }
                    }
                    override fun onError(errorMessage: String) {}
                })
            }

        }

        class UpdateAsyncTask(private val mAsyncTaskDao: HistoryCacheDao) :
            AsyncTask<List<ActionInfoEntity>, Void, Void>() {

            override fun doInBackground(vararg params: List<ActionInfoEntity>): Void? {
                // An empty list skips the insert; only params[0] is read.
                if (params[0].isEmpty()) return null
                mAsyncTaskDao.insertAll(params[0])
                return null
            }
        }


        class GetAllAsyncTask(private val mAsyncTaskDao: HistoryCacheDao) :
            AsyncTask<Void, Void, DataSource.Factory<Int, ActionInfoEntity>>() {

            override fun doInBackground(vararg params: Void?): DataSource.Factory<Int, ActionInfoEntity> {
                return mAsyncTaskDao.getDataSource()
            }
        }

        class ClearHistoryAsyncTask(private val mAsyncTaskDao: HistoryCacheDao) :
            AsyncTask<Void, Void, Void>() {

            override fun doInBackground(vararg params: Void?): Void? {
                // Runs the delete off the caller's thread; Room then invalidates any live paging
                // source over the table.
                mAsyncTaskDao.clearHistory()
                return null
            }
        }
    }

}
