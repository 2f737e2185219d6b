/*
 * Lets the user save a description for a zone as a favourite, or remove it. onViewCreated takes
 * the zone from the view model and links the toolbar to the navigation controller. If the zone is
 * already favourited, it shows the loading view and fetches the stored favourite before calling
 * setup(); otherwise it calls setup() at once. setup() fills the zone header and the description,
 * and hides the remove button when no favourite was loaded. Saving and removing report through
 * callbacks that update the view model flag and secondary storage, then pop the back stack.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import app.callbacks.SimpleCallback
import com.mitavik.android.client.R
import com.mitavik.android.client.api.GallaRo
import com.mitavik.android.client.api.repo.MitaVikRepo
import databinding.FragmentFavoriteZoneBinding
import filters.TextInputFilter
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.utils.extensions.viewBinding
import app.ui2.popBackStack2

class GallaRoFragment : AppBaseFragment() {

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // binding is assigned here, so onViewCreated and the later helpers can read it.
    binding = FragmentFavoriteZoneBinding.inflate(inflater)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Assigning a new array replaces any filters set in the layout with just this one.
    binding.descriptionInput.filters = arrayOf<InputFilter>(TextInputFilter())
    // If the zone is null, neither branch below runs, so setup() is never called and the header
    // stays unfilled.
    mZone = parkViewModel.getZone()

    activity?.let {
      val navController: NavController = Navigation.findNavController(it, R.id.nav_host_fragment)
      val appBarConfiguration: AppBarConfiguration = AppBarConfiguration.Builder(
        navController.graph
      ).build()
      binding.toolbarLayout.zoneSpaceToolbar.setupWithNavController(navController, appBarConfiguration)
    }

    mZone?.let { zone ->
      // An already favourited zone has a stored description that is loaded first
      if (parkViewModel.getSecondaryStorage().favoriteZones.contains(zone.internalZoneCode)) {
        binding.removeFavoriteButton.visibility = View.VISIBLE
        showLoadingDialog()

        parkViewModel.getGallaRo(
          zone.internalZoneCode!!,
          object : MitaVikRepo.Companion.FavoriteZonesCallback {
            override fun onSuccess(favorites: List<GallaRo>) {
              // The lookup can finish after the fragment is detached, so it returns before
              // touching any views.
              if (!isAdded)
                return

              // Only the first returned favourite is used; an empty list leaves mGallaRo
              // null, so setup() hides the remove button again.
              if (favorites.isNotEmpty())
                mGallaRo = favorites[0]

              dismissLoadingDialog()
              setup()
            }

            // On error mGallaRo stays null, so setup() hides the remove button that was just shown
            // and leaves the description empty.
            override fun onError(errorMessage: String) {
              if (!isAdded)
                return

              dismissLoadingDialog()
              setup()
            }
          })
      } else {
        setup()
      }
    }

    binding.removeFavoriteButton.setOnClickListener {
      // The tap is ignored when there is no zone or the zone has no internal code.
      val internalZoneCode = mZone?.internalZoneCode ?: return@setOnClickListener
      this.parkViewModel.unfavoriteZone(
        internalZoneCode,
        UnfavoriteCallback(this@GallaRoFragment)
      )
    }
    binding.saveFavoriteButton.setOnClickListener { saveFavorite() }
  }

  private fun showLoadingDialog() {
    binding.loadingView.visibility = View.VISIBLE
  }

  private fun dismissLoadingDialog() {
    binding.loadingView.visibility = View.GONE
  }

  private fun setup() {
    mZone?.let {
      binding.toolbarLayout.zoneInfo.signageCodeText.text = it.signageCode
      binding.toolbarLayout.zoneInfo.signageCodeText.visibility = View.VISIBLE
      binding.toolbarLayout.zoneInfo.locationNameText?.text = it.locationName
      binding.toolbarLayout.zoneInfo.detailsView.visibility = View.GONE
    }

    // When a favourite exists but has no description, the input keeps its current text and the
    // remove button stays visible.
    if (mGallaRo != null)
      mGallaRo?.description?.let {
        binding.descriptionInput.setText(it)
      }
    else
      binding.removeFavoriteButton.visibility = View.GONE
  }

  private fun saveFavorite() {
    mZone?.internalZoneCode?.let { internalZoneCode ->
      parkViewModel.gallaRo(
        internalZoneCode,
        binding.descriptionInput.text.toString(),
        object : SimpleCallback {
          override fun onSuccess() {
            // The flag and storage are updated even if the fragment is detached. Only the
            // navigation below needs it attached.
            parkViewModel.getFlagLiveData().value = true
            val storage = parkViewModel.getSecondaryStorage()
            storage.addGallaRo(mZone!!.internalZoneCode)
            if (isAdded) findNavController().popBackStack2()
          }

          override fun onError(error: String) {
            // Failures leave the user on this screen with their text intact, and the message is
            // shown only while attached.
            if (isAdded) Toast.makeText(context, error, Toast.LENGTH_LONG).show()
          }
        })
    }
  }

  companion object {
    private val TAG: String? = GallaRoFragment::class.java.canonicalName
  }

  /**
   * Read before onCreateView has run would find no binding, because it is inflated there.
   */
  var binding: FragmentFavoriteZoneBinding by viewBinding()

  /**
   * Left public because UnfavoriteCallback reads the zone code after removal succeeds.
   */
  var mZone: Zone? = null
  private var mGallaRo: GallaRo? = null
}
