package co.lorbemex.android

import android.view.View
import androidx.fragment.app.FragmentManager

/**
 * Base of the chat service: a communication service whose screen may be gone while the chat goes
 * on. The service answers for the screen it currently serves (its fragment manager, content view
 * and co-browse host, all null while no screen is attached), hears when that screen closes, and
 * says whether it may stop.
 */
abstract class ServiceInstance : UjetCommunicationService() {
    abstract fun canStop(): Boolean

    abstract fun getFragmentManager(): FragmentManager?

    abstract fun getCoBrowseUI(): ViewContainer?

    abstract fun getContentView(): View?

    abstract fun onViewClosed()
}
