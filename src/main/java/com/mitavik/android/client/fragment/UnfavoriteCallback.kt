/*
 * Handles the result of unfavouriting the zone shown by a GallaRoFragment. On success it clears
 * the view model flag and removes the zone's code from secondary storage before checking
 * attachment, so that state changes even after the fragment has gone. Only the back navigation
 * needs the fragment attached.
 */
package com.mitavik.android.client.fragment

import android.widget.Toast
import androidx.navigation.fragment.findNavController
import app.callbacks.SimpleCallback
import app.ui2.popBackStack2
import app.prefs.PreferencesStore

class UnfavoriteCallback internal constructor(private val fragment: GallaRoFragment) : SimpleCallback {

  override fun onSuccess() {
    fragment.parkViewModel.getFlagLiveData().value = false
    val secondaryStorage: PreferencesStore = fragment.parkViewModel.getSecondaryStorage()
    secondaryStorage.removeGallaRo(fragment.mZone?.internalZoneCode)
    if (!fragment.isAdded)
      return

    fragment.findNavController().popBackStack2()
  }

  /**
   * The error appears as a long toast and only while the fragment is attached. The screen stays
   * open.
   */
  override fun onError(error: String) {
    if (!fragment.isAdded)
      return

    Toast.makeText(fragment.context, error, Toast.LENGTH_LONG).show()
  }
}
