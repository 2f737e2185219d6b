/*
 * Carries the API client and Resources, together with the connectivity status, Gson instance and
 * coroutine context that the Repo interface requires. It declares no methods of its own.
 */
package app.reservation2

import android.content.res.Resources
import com.google.gson.Gson
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import kotlin.coroutines.CoroutineContext

class ReservationRepo(
    private val api: MitaVikInterface,
    private val resources: Resources,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher : CoroutineContext,
) : Repo {
    companion object
}
