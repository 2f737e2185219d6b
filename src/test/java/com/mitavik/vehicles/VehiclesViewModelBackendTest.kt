package com.mitavik.vehicles

import android.app.Application
import app.bmw.BmwRepoFactory
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.repo.vehicles.VehicleInjectorUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ManageBackendRule

@RunWith(RobolectricTestRunner::class)
class VehiclesViewModelBackendTest {
    @get:Rule val stand = ManageBackendRule()

    @Test
    fun vehicleIsAddedListedAndSelected() {
        val app = stand.context as Application
        val vm = VehicleViewModelFactory(app, VehicleInjectorUtils.getVehicleRepo(app), BmwRepoFactory.createConnectedRepo(app))
            .create(VehiclesViewModel::class.java)

        val added = stand.await(vm.addVehicle(Vehicle(0, "ABC123", "GA", "US", "Blue car", false, "")))
        val id = added.success!!.id

        val fetched = stand.await(vm.fetchVehicles()).success!!
        assertEquals(listOf("ABC123"), fetched.map { it.vrn })
        assertTrue(fetched.single().isDefault) // the first vehicle becomes the default
        val stored = runBlocking { vm.getVehicles() }
        assertEquals(listOf(id), stored.map { it.vehicleId })

        // The list shows the vehicle, a spacer and the add row; picking the vehicle goes back with it.
        val rows = vm.buildVehicleList(ArrayList(stored), app.resources)
        assertEquals(3, rows.size)
        assertEquals(VehiclesViewModel.SelectedVehicleState.POP_BACK, vm.createVehicleSelection(rows[0], 0).selectionType)
        assertEquals(VehiclesViewModel.SelectedVehicleState.GO_TO_ADD, vm.createVehicleSelection(rows[2], 0).selectionType)
    }
}
