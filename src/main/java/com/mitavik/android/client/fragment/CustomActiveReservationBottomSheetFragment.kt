package com.mitavik.android.client.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mitavik.android.client.databinding.CustomActiveReservationBottomSheetBinding
import io.mitavik.utils.extensions.viewBinding

/** Bottom sheet fragment that provides extra controls for an active reservation */
class CustomActiveReservationBottomSheetFragment : BottomSheetDialogFragment() {

  /**
   * State here is shared by every instance of the sheet, so only the most recently created sheet's
   * listener receives clicks.
   */
  companion object Factory {
    /** Listener receiving the reservation button click events */
    private var reservationClickListener: ReservationClickListener? = null

    private fun notifyBookReservation(mapItem: Int, view: View) {
        reservationClickListener?.OnBookReservationClickListener(mapItem)
    }

    private fun notifyViewReservation(mapItem: Int, view: View) {
        reservationClickListener?.OnViewReservationClickListener(mapItem)
    }

    private fun dismissFromButton(bottomFragment: CustomActiveReservationBottomSheetFragment, view: View) {
        bottomFragment.dismiss()
    }

    /**
     * Always use this factory: the map item goes into the arguments and survives recreation, but
     * the listener does not.
     */
    fun newInstance(
      mapItem: Int,
      listener: ReservationClickListener?
    ): CustomActiveReservationBottomSheetFragment {
      // Overwrites the listener for all sheets, including any that are still showing.
      reservationClickListener = listener

      val args = Bundle().apply {
        putInt("extra_map_item", mapItem)
      }

      return CustomActiveReservationBottomSheetFragment().apply {
        arguments = args
        ownListener = listener
      }
    }
  }

  var binding: CustomActiveReservationBottomSheetBinding by viewBinding()

  /** Listener this sheet was created with, released when the sheet is destroyed */
  private var ownListener: ReservationClickListener? = null

  override fun onDestroy() {
    if (reservationClickListener === ownListener) {
      reservationClickListener = null
    }
    ownListener = null
    super.onDestroy()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = CustomActiveReservationBottomSheetBinding.inflate(inflater)

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Returns 0 when the key is absent; requireArguments throws if the sheet was built without
    // arguments.
    val mapItem: Int = requireArguments().getInt("extra_map_item")

    // Bind button click callbacks
    binding.secondButton.setOnClickListener {
      notifyBookReservation(mapItem, it)
    }

    binding.thirdButton.setOnClickListener {
        notifyViewReservation(mapItem, it)
    }

    // The first button only closes the sheet and sends no listener callback.
    binding.firstButton.setOnClickListener {
        dismissFromButton(this, it)
    }
  }

  /** Interface definition for a callback to be invoked when a reservation button is clicked */
  interface ReservationClickListener {
    /** Called when the view reservation button is clicked. */
    fun OnViewReservationClickListener(mapItem: Int)

    /** Called when the book reservation button is clicked. */
    fun OnBookReservationClickListener(mapItem: Int)
  }
}
