package io.mitavik.ui.fragment

import androidx.fragment.app.Fragment
import app.testing.idling.IdlingResources
import app.testing.idling.IdlingStateResource
import io.mitavik.ui.testing.IdlingState

/**
 * A fragment that tells tests whether it is waiting for work (a load it started) or resumed.
 */
open class IdlingFragment : Fragment() {
    internal var idlingState: IdlingState = IdlingState.RESUMED

    /** The shared idling resource the screens mark busy while they load. */
    val idlingResource: IdlingStateResource? get() = IdlingResources.getResource()
}
