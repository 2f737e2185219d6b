package io.mitavik.ui.fragment

import androidx.fragment.app.Fragment
import io.mitavik.ui.testing.IdlingState

/**
 * A fragment that tells tests whether it is waiting for work (a load it started) or resumed.
 */
open class IdlingFragment : Fragment() {
    internal var idlingState: IdlingState = IdlingState.RESUMED
}
