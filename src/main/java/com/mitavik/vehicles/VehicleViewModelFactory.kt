/*
 * Builds a VehiclesViewModel for ViewModelProvider from the injected repositories and a new
 * PreferencesStore made from the application.
 */
package com.mitavik.vehicles

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mitavik.vehicles.api.bmw.repo.BMWConnectedRepo
import io.mitavik.repo.vehicles.VehicleRepo
import app.prefs.PreferencesStore

class VehicleViewModelFactory(
    private val application: Application,
    private val vehicleRepo: VehicleRepo,
    private val bmwConnectedRepo: BMWConnectedRepo
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked because create ignores modelClass and returns a VehiclesViewModel
        // whatever type is requested.
        @Suppress("UNCHECKED_CAST")
        return VehiclesViewModel(PreferencesStore(application), vehicleRepo, bmwConnectedRepo) as T
    }
}
