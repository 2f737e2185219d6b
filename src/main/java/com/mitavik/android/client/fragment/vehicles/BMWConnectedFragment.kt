/*
 * Shows the vehicles found on a linked BMW account and submits them for connection. On view
 * creation it reads the list kept in sharedModel and builds the list adapter from it, then either
 * sets an intro text or, when the list is empty, shows a toast. The button keeps vehicles with
 * both state and vrn and decrypts the saved session token and username. It sends these to
 * sharedModel.loginBmwWithCredentials and pops the fragment off the back stack once that call
 * reports success.
 */
package com.mitavik.android.client.fragment.vehicles

import vehicles.list.BmwVehicleAdapter
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitavik.android.client.R
import com.mitavik.vehicles.api.bmw.ExternalVehicleDetails
import com.mitavik.android.client.databinding.CoordinatorRecyclerBinding
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.vehicles.models.BMWVehicles
import io.mitavik.utils.extensions.isNotNullOrEmpty
import kotlinx.coroutines.launch
import app.ui2.popBackStack2
import okhttp3.ResponseBody
import security.KeyStoreUtil

class BMWConnectedFragment : BaseVehicle() {


    private lateinit var binding: CoordinatorRecyclerBinding
    private var bmwConnectedVehicleRecyclerViewAdapter: BmwVehicleAdapter? = null



    /**
     * Replaced in onViewCreated by the list kept in sharedModel; both the adapter and the button
     * handler read this reference.
     */
    private var bmwVehicles = ArrayList<BMWVehicles>()



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
                             ): View? {
        binding = CoordinatorRecyclerBinding.inflate(inflater)

        return binding.root
    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dismissLoadingDialog()

        bmwVehicles = sharedModel.bmwVehicles

        val checkedItems = ArrayList<BMWVehicles>()

        if (bmwVehicles.size > 0) {
            binding.emptyText.visibility = View.VISIBLE

            val intro = getString(R.string.bmw_vehicle_connection_intro)
            val optionText = getString(R.string.bmw_vehicle_connection_options)
            val detected = getString(R.string.bmw_vehicle_detected_text)
            val idrive = getString(R.string.idrive)
            val connect = getString(R.string.button_txt_connect)

            // The intro is built as HTML so the iDrive and connect labels show in bold.
            binding.emptyText.text = Html.fromHtml(
                "$intro<b>$idrive</b> $optionText<b>$connect</b> $detected"
                                                        )

            for (i in bmwVehicles.indices) {
                checkedItems.add(bmwVehicles[i])
            }
        } else {
            binding.emptyText.visibility = View.GONE
            binding.button.isEnabled = true
            Toast.makeText(
                context,
                getString(R.string.bmw_vehicle_no_connected_vehicles),
                Toast.LENGTH_LONG
                          )
                .show()
        }
        setupBMW()

        binding.button.setOnClickListener { v: View? ->
            val connectVehicles = ArrayList<BMWVehicles>()

            // Only vehicles with both a non-empty state and a non-empty vrn are sent; with none,
            // the request goes out with an empty array.
            for (vehicle in bmwVehicles) {
                if (vehicle.state.isNotNullOrEmpty() && vehicle.vrn.isNotNullOrEmpty()) {
                    connectVehicles.add(vehicle)
                }
            }


            showLoadingDialog()
            val migration = KeyStoreUtil(requireContext())
            // The saved token and username are kept encrypted and are decrypted with the keystore
            // helper just before use.
            val token = migration.decrypt(sharedModel.getSavedSessionToken())
            val username = migration.decrypt(sharedModel.getSavedUserName())

            // Exceptions thrown while starting the request, including from the !! on a null
            // decrypted value, are caught and printed.
            try {
                val res = sharedModel.loginBmwWithCredentials(
                    ExternalVehicleDetails(
                        connectVehicles.toTypedArray()
                                          ),
                    username!!,
                    token!!
                                                             )
                // Observed with the view's lifecycle, so updates stop once the view is destroyed;
                // an error message is written to the zone view model's message LiveData.
                res.observe(
                    viewLifecycleOwner,
                    { deserializedCollectResult: APIResult<ResponseBody?> ->
                        if (deserializedCollectResult.success != null) {

                            dismissLoadingDialog()
                            findNavController().popBackStack2()
                        }
                        deserializedCollectResult.error?.message?.let {
                            zoneViewModel.value.getMessage().value = it
                        }
                    }
                           )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    private fun showLoadingDialog() {
    }

    private fun dismissLoadingDialog() {
    }


    private fun setupBMW() {
        // The adapter is built in a coroutine on the fragment's lifecycleScope, so this work is
        // cancelled if the fragment is destroyed first.
        lifecycleScope.launch {
            bmwConnectedVehicleRecyclerViewAdapter = BmwVehicleAdapter(
                bmwVehicles,
                sharedModel.getVehicles(),
                resources.getStringArray(R.array.car_colors).toList()
                                                                      )
            // Tells RecyclerView that its own size does not change with the adapter's contents, so
            // item changes need no full relayout.
            binding.list.setHasFixedSize(true)

            binding.list.adapter = bmwConnectedVehicleRecyclerViewAdapter
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = RecyclerView.VERTICAL
            binding.list.layoutManager = layoutManager
        }
    }


}
