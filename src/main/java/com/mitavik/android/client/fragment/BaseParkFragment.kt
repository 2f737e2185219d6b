package com.mitavik.android.client.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.mitavik.android.client.ParkViewModel

/** Base fragment sharing the host activity's park view model. */
open class BaseParkFragment : Fragment() {
    /** The view model shared with the host activity */
    lateinit var parkViewModel: ParkViewModel

    /**
     * Initialize the Park view model
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before the view model lookup; when there is no activity, parkViewModel stays
        // uninitialized and any read of it throws.
        super.onCreate(savedInstanceState)

        // Scoped to the activity so every fragment in the same activity shares one ParkViewModel.
        activity?.let { activity ->
            // Initialize the view model
            parkViewModel = ViewModelProvider(activity).get(ParkViewModel::class.java)
        }
    }

}
