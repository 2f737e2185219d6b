/*
 * A card that shows a vehicle's license plate, either alone or under a nickname, and carries that
 * text across instance-state save and restore. The layout is inflated into the card itself at
 * construction. setupCarInfo and setVehicleDetails both choose between the plate-with-nickname
 * pair of views and the single plate-only view. onSaveInstanceState packs the shown plate and the
 * nickname text into a Bundle beside the parent state. onRestoreInstanceState feeds them back
 * through setVehicleDetails before passing the parent state on.
 */
package io.mitavik.ondemand.views

import ondemandbinding.NewVehicleLPNBinding
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.cardview.widget.CardView
import io.mitavik.api.shared.models.vehicle.Vehicle

class NewVehicleLPN @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CardView(context, attrs, defStyle) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this card.
     */
    private var binding: NewVehicleLPNBinding

    init {
        binding = NewVehicleLPNBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun resetViews() {
        binding.lpnTextView.visibility = View.GONE
        binding.nicknameTextView.visibility = View.GONE
        binding.lpnTextViewOnly.visibility = View.GONE
    }

    private fun setLPN(lpn: String) {
        binding.lpnTextView.visibility = View.VISIBLE
        binding.lpnTextView.text = lpn
    }

    private fun setNickname(nickName: String) {
        binding.nicknameTextView.visibility = View.VISIBLE
        binding.nicknameTextView.text = nickName
    }

    private fun setOnlyLPN(lpn: String) {
        binding.lpnTextViewOnly.visibility = View.VISIBLE
        binding.lpnTextViewOnly.text = lpn
    }

    /**
     * Shows nickname and plate only when both strings are non-empty; otherwise the plate-only view
     * gets the plate, even an empty one. Unlike setupCarInfo, it does not hide views shown by an
     * earlier call.
     */
    fun setVehicleDetails(vehiclePlate: String, vehicleDescription: String) {
        if (vehiclePlate.isNotEmpty() && vehicleDescription.isNotEmpty()) {
            setNickname(vehicleDescription)
            setLPN(vehiclePlate)
        } else {
            setOnlyLPN(vehiclePlate)
        }
    }

    /**
     * Calling this also makes the change button visible.
     */
    fun getChangeButton(): Button {
        binding.changeVehicle.visibility = View.VISIBLE
        return binding.changeVehicle
    }

    fun getVehicleImage(): ImageView {
        return binding.carImage
    }

    /**
     * A Bundle is read as the one written by onSaveInstanceState, which must hold a superState
     * entry; any other state goes to the parent unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        var superState = state
        when (state) {
            is Bundle -> {
                setVehicleDetails(
                    state.getString("vehicleLPN").orEmpty(),
                    state.getString("vehicleName").orEmpty(),
                )
                superState = state.getParcelable<Parcelable>("superState")!!
            }
        }
        super.onRestoreInstanceState(superState)
    }

    override fun onSaveInstanceState(): Parcelable {
        return Bundle().apply {
            putParcelable("superState", super.onSaveInstanceState())
            // Saves the plate from whichever plate view is currently shown.
            val plateView = if (binding.lpnTextView.visibility == View.VISIBLE) {
                binding.lpnTextView
            } else {
                binding.lpnTextViewOnly
            }
            putString("vehicleLPN", plateView.text.toString())
            putString("vehicleName", binding.nicknameTextView.text.toString())
        }
    }

    /**
     * Hides all three text views first, so a null plate leaves the card with no text.
     * TextUtils.isEmpty is true for a null or empty description, which picks the plate-only view.
     */
    fun setupCarInfo(vehicle: Vehicle) {
        resetViews()
        val licensePlateNumber = vehicle.licensePlateInfo ?: return
        if (!TextUtils.isEmpty(vehicle.description)) {
            vehicle.description?.let { setNickname(it) }
            setLPN(licensePlateNumber)
        } else {
            setOnlyLPN(licensePlateNumber)
        }
    }
}
