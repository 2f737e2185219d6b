/*
 * Shows a venue's details: a fixed, non-interactive map pinned at the venue, an HTML description,
 * an optional website link, a directions link and an FAQ list. onViewCreated reads the venue
 * detail from parkViewModel, parses its latitude and longitude strings into venueLocation, fills
 * the views in setupView, then requests the map asynchronously. The pin is drawn through
 * setMapLocation from onMapReady, or from onResume once both map and venueLocation are set. The
 * embedded MapView gets no lifecycle of its own, so each fragment lifecycle callback forwards to
 * it by hand.
 */
package com.mitavik.android.client.fragment

import app.adapters.FaqAdapter
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.mitavik.android.client.api.ReservationVenueDetailResponse
import com.mitavik.android.client.databinding.FragmentVenueLocationDetailsBinding
import io.mitavik.utils.extensions.viewBinding
import timber.log.Timber

class VenueLocationDetailFragment : AppBaseFragment(), OnMapReadyCallback {
  private val TAG: String = "VenueLocationDetailFrag"

  private var venueLocation: LatLng? = null
  private var venueLocationDetail: ReservationVenueDetailResponse? = null
  private var map: GoogleMap? = null

  lateinit var mapView: MapView

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = FragmentVenueLocationDetailsBinding.inflate(inflater)
    // If an earlier view's MapView is still held, it is destroyed before the field is pointed at
    // the new binding's MapView.
    if (::mapView.isInitialized) mapView.onDestroy()
    mapView = binding.mapView
    mapView.onCreate(savedInstanceState)
    return binding.root
  }

  override fun onDestroy() {
    try {
      // A NullPointerException here is logged and dropped so that super.onDestroy still runs.
      mapView.onDestroy()
    } catch (e: NullPointerException) {
      Timber.e(e, "Error while attempting MapView.onDestroy(), ignoring exception")
    }
    super.onDestroy()
  }

  override fun onLowMemory() {
    super.onLowMemory()
    mapView.onLowMemory()
  }

  override fun onMapReady(googleMap: GoogleMap) {
    this.map = googleMap
    // When onViewCreated has already parsed coordinates, the pin is drawn as soon as the map
    // exists.
    mapView.onResume()
    if (venueLocation != null) {
      venueLocation?.let { setMapLocation(it) }
    }
  }

  override fun onPause() {
    mapView.onPause()
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    mapView.onResume()
    mapView.visibility = View.VISIBLE
    // Before onMapReady the map is null, so drawing waits for that callback instead.
    if (venueLocation != null && map != null) {
      venueLocation?.let { setMapLocation(it) }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    mapView.onSaveInstanceState(outState)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    if (parkViewModel.getReservationVenueDetailResponse() != null) {
      // A latitude or longitude string that is not a number throws NumberFormatException here;
      // "47.6" becomes 47.6.
      val latitude = java.lang.Double.valueOf(parkViewModel.getReservationVenueDetailResponse()!!.latitude)
      val longitude = java.lang.Double.valueOf(parkViewModel.getReservationVenueDetailResponse()!!.longitude)
      venueLocation = LatLng(latitude, longitude)
      venueLocationDetail = parkViewModel.getReservationVenueDetailResponse()
    }

    setupView()
    // The map is requested only after venueLocation is set, so onMapReady can place the pin at
    // once.
    mapView.getMapAsync(this)
  }

  private fun setMapLocation(latLng: LatLng) {
    venueLocation = latLng
    updateLocationDetail()
  }

  private fun updateLocationDetail() {
    // Clearing first keeps repeated calls from onMapReady and onResume from stacking markers.
    map?.clear()

    // The camera jumps without animation to the venue at zoom 18.
    venueLocation?.let { CameraUpdateFactory.newLatLngZoom(it, 18f) }?.let { cameraUpdate ->
      map?.moveCamera(cameraUpdate)
    }

    // The cast requires ic_map_pin to resolve to a BitmapDrawable; any other drawable type throws
    // ClassCastException.
    val venueZoneDrawable =
      ResourcesCompat.getDrawable(resources, app.ui.R.drawable.ic_map_pin, null) as BitmapDrawable
    // The !! holds here because setMapLocation stores a non-null location before this method runs.
    val markerOptions =
      MarkerOptions()
        .position(venueLocation!!)
        .icon(BitmapDescriptorFactory.fromBitmap(venueZoneDrawable.bitmap))

    map?.addMarker(markerOptions)

    map?.mapType = GoogleMap.MAP_TYPE_NORMAL

    // Toolbar, gestures and clicks are all turned off, so the map is display-only.
    map?.uiSettings?.setMapToolbarEnabled(false)
    map?.uiSettings?.setAllGesturesEnabled(false)
    mapView.isClickable = false
  }

  /**
   * Kept on the fragment rather than the view, so a recreated view reuses it.
   */
  private var adapter: FaqAdapter? = null

  fun setupView() {
    venueLocationDetail?.let {
      // The header gets a click listener only when URLUtil accepts the URL; otherwise tapping it
      // does nothing.
      if (it.url != null) {
        if (URLUtil.isValidUrl(venueLocationDetail?.url)) {
          binding.headerLayout.setOnClickListener {
            val uri = Uri.parse(venueLocationDetail!!.url)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
          }
        }
      }

      // Builds a maps URL that uses the venue as both start and destination: latitude "47.6" and
      // longitude "-122.3" give saddr=47.6, -122.3&daddr=47.6, -122.3. If either value is null or
      // empty, the tap does nothing.
      binding.footerLayout.setOnClickListener {
        if (venueLocationDetail!!.latitude != null &&
            venueLocationDetail!!.latitude.isNotEmpty() &&
            venueLocationDetail!!.longitude != null &&
            venueLocationDetail!!.longitude.isNotEmpty()
        ) {
          val uri =
            Uri.parse(
              "http://maps.google.com/maps?saddr=" +
                venueLocationDetail!!.latitude +
                ", " +
                venueLocationDetail!!.longitude +
                "&daddr=" +
                venueLocationDetail!!.latitude +
                ", " +
                venueLocationDetail!!.longitude
            )
          startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
      }

      // On API 24 and above, paragraphs are separated by single line breaks; older versions use
      // the legacy mode.
      val htmlText: Spanned =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          HtmlCompat.fromHtml(it.detailedDescription, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
        } else {
          HtmlCompat.fromHtml(it.detailedDescription, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
      binding.subtitleText.text = htmlText

      var detailFAQ = venueLocationDetail?.faqs

      val linearLayoutManager = LinearLayoutManager(context)
      linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
      binding.recyclerView.layoutManager = linearLayoutManager

      // Questions and answers are converted from HTML to plain text on each entry, and only when
      // the adapter is first built. This keeps a later setupView from parsing text that is already
      // plain.
      if (adapter == null && detailFAQ != null) {
        for (i in 0 until detailFAQ.size) {
          if (detailFAQ[i] != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              detailFAQ[i].question =
                HtmlCompat.fromHtml(detailFAQ[i].question, 0).toString()
              detailFAQ[i].answer =
                HtmlCompat.fromHtml(detailFAQ[i].answer, 0).toString()
            } else {
              detailFAQ[i].question =
                HtmlCompat.fromHtml(detailFAQ[i].question, 0).toString()
              detailFAQ[i].answer =
                HtmlCompat.fromHtml(detailFAQ[i].answer, 0).toString()
            }
          }
        }

        adapter = FaqAdapter(detailFAQ)
      }
      // Whether the adapter is new or reused, it is attached to the current RecyclerView.
      if (adapter != null) {
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.isFocusable = false
        binding.recyclerView.setEmptyView(binding.titleText)
        binding.recyclerView.adapter = adapter
      }
    }
  }

  /**
   * Assigned in onCreateView and read by setupView and the MapView setup.
   */
  var binding by viewBinding<FragmentVenueLocationDetailsBinding>()

  companion object
}
