/*
 * A card that shows a vehicle either as a nickname caption with its plate in the title, or as the
 * plate alone in the footer. setVehicle and setupCarInfo choose between the two, and the saved
 * instance state stores the same plate and nickname pair, so which views are visible decides what
 * gets saved and restored. The change button and vehicle image are handed out for callers to
 * configure.
 */
package com.mitavik.android.client.views

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.compose.runtime.internal.StabilityInferred
import app.databinding.CardActionBinding
import io.mitavik.api.shared.models.vehicle.Vehicle

@StabilityInferred(parameters = 0)
class VehicleLPN @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    CardView(context, attrs, defStyleAttr) {
    /**
     * Assigned in the init block at the end of the class.
     */
    private val binding: CardActionBinding
    /**
     * Hides all three text views so a later setter shows only the layout it needs.
     */
    private fun hideDetails() {
        binding.title.visibility = GONE
        binding.footer.visibility = GONE
        binding.caption.visibility = GONE
    }

    private fun setLPN(lpn: String) {
        binding.title.visibility = VISIBLE
        binding.title.text = lpn
    }

    private fun setNickname(name: String) {
        binding.caption.visibility = VISIBLE
        binding.caption.text = name
    }

    private fun setOnlyLPN(lpn: String) {
        binding.footer.visibility = VISIBLE
        binding.footer.text = lpn
    }

    /**
     * Both non-empty gives nickname plus plate; otherwise only the footer shows the plate, even if
     * it is empty. Views that are already visible are not hidden here.
     */
    fun setVehicle(vehiclePlate: String, vehicleDescription: String) {
        if (vehiclePlate.isNotEmpty() && vehicleDescription.isNotEmpty()) {
            setNickname(vehicleDescription)
            setLPN(vehiclePlate)
        } else {
            setOnlyLPN(vehiclePlate)
        }
    }

    /**
     * Reading this property also makes the action button visible.
     */
    val changeButton: Button
        get() {
            binding.actionButton.visibility = VISIBLE
            return binding.actionButton
        }

    fun getVehicleImage(): ImageView {
        return binding.icon
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        var state = state
        // Only a Bundle written by onSaveInstanceState is unpacked; it must hold "superState", or
        // the !! below throws, and that super state is then passed to the parent.
        if (state is Bundle) {
            val savedState = state
            setVehicle(
                savedState.getString("vehicleLPN") ?: "",
                savedState.getString("vehicleName") ?: ""
            )
            state = savedState.getParcelable("superState")!!
        }
        super.onRestoreInstanceState(state)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val state = Bundle()
        state.putParcelable("superState", super.onSaveInstanceState())
        // The plate is saved from the title when a nickname is shown, otherwise from the footer.
        val showsNickname = binding.caption.visibility == VISIBLE
        state.putString("vehicleLPN", if (showsNickname) binding.title.text.toString() else binding.footer.text.toString())
        // An empty nickname makes restore take the footer-only branch of setVehicle.
        state.putString("vehicleName", if (showsNickname) binding.caption.text.toString() else "")
        return state
    }

    /**
     * Starts from all details hidden; a null plate shows nothing, a plate with a non-empty
     * description uses caption and title, and a plate with an empty description uses the footer.
     */
    fun setupCarInfo(vehicle: Vehicle) {
        hideDetails()
        if (vehicle.licensePlateInfo != null && !TextUtils.isEmpty(vehicle.description)) {
            vehicle.description?.let { setNickname(it) }
            vehicle.licensePlateInfo?.let { setLPN(it) }
        }
        if (vehicle.licensePlateInfo != null && TextUtils.isEmpty(vehicle.description)) {
            vehicle.licensePlateInfo?.let { setOnlyLPN(it) }
        }
    }

    init {
        binding = CardActionBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
