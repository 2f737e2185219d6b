package com.mitavik.android.client.fragment

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.zzp
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.mitavik.android.client.R
import com.mitavik.android.client.activity.ZoneActivity
import com.squareup.picasso.PicassoProvider
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.ManageBackendRule

/**
 * A venue's event → its venue map: once the map is ready and its camera settles, the event's lots come from the
 * stand-in's availability into the lot list.
 */
@RunWith(RobolectricTestRunner::class)
class VenueMapFragmentTest {
    @get:Rule val stand = ManageBackendRule(signedIn = false)

    companion object {
        /** Retrofit hands enqueue callbacks to the main thread only on Android's VM (it reads java.vm.name), as on a device. */
        @JvmStatic @BeforeClass
        fun dalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    private var cameraIdle: zzp? = null

    /**
     * Google Maps draws through Play services, which Robolectric lacks, so MapView never calls onMapReady: the map
     * handed in is GoogleMap over a delegate that answers every call with an empty value (an interface with another
     * such delegate), keeps its camera at [camera] (a marker's position is its target) and keeps the camera-idle listener.
     */
    private fun <T> delegate(type: Class<T>, camera: CameraPosition): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when {
            method.name == "setOnCameraIdleListener" -> { cameraIdle = args[0] as zzp?; null }
            method.name == "equals" -> proxy === args[0]
            method.name == "hashCode" -> System.identityHashCode(proxy)
            method.returnType == CameraPosition::class.java -> camera
            method.returnType == LatLng::class.java -> camera.target
            method.returnType.isInterface -> delegate(method.returnType, camera)
            method.returnType == Boolean::class.javaPrimitiveType -> false
            method.returnType == Int::class.javaPrimitiveType -> 0
            method.returnType == Float::class.javaPrimitiveType -> 0f
            else -> null
        }
    })

    private fun idleUntil(what: String, condition: () -> Boolean) = check(standin.idleUntil(stepMs = 200, condition = condition)) { "not reached: $what" }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun eventTapListsItsLotsFromTheStandIn() {
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.mitavik.android.client.com.squareup.picasso")
        val activity = Robolectric.buildActivity(ZoneActivity::class.java, Intent(stand.context, ZoneActivity::class.java)).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        standin.awaitStart(host)
        host.navController.navigate(R.id.venueDetailScreenFragment, bundleOf("venueId" to 301))
        // The event list is added once the venue has loaded from the stand-in.
        idleUntil("the venue screen") { (host.childFragmentManager.primaryNavigationFragment as? VenueDetailScreenFragment)?.childFragmentManager?.fragments?.any { it is VenueEventList } == true }
        val venue = host.childFragmentManager.primaryNavigationFragment as VenueDetailScreenFragment
        val events = venue.childFragmentManager.fragments.filterIsInstance<VenueEventList>().single()
        val list = events.requireView().findViewById<RecyclerView>(R.id.venue_event_list)
        idleUntil("the events") { list.adapter?.itemCount == 4 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.getChildAt(1).performClick() // Summer Concert

        idleUntil("the venue map") { (host.childFragmentManager.primaryNavigationFragment as? VenueMapFragment)?.view?.all()?.any { it is TextView && it.text.isNotEmpty() } == true }
        val map = host.childFragmentManager.primaryNavigationFragment as VenueMapFragment
        val camera = CameraPosition(LatLng(41.9484, -87.6553), 15f, 0f, 0f)
        CameraUpdateFactory.zza(delegate(ICameraUpdateFactoryDelegate::class.java, camera))
        BitmapDescriptorFactory.zza(delegate(com.google.android.gms.internal.maps.zzi::class.java, camera))
        map.onMapReady(GoogleMap(delegate(IGoogleMapDelegate::class.java, camera)))
        // The first answer places the venue; the lots near it are listed once the camera has settled on it.
        idleUntil("the venue header") { map.requireView().all().any { it is TextView && it.text.toString() == "Lakeside Field" } }
        cameraIdle!!.zzb()
        val lots = map.requireView().all().filterIsInstance<RecyclerView>().single()
        idleUntil("the lots") { (lots.adapter?.itemCount ?: 0) > 0 }
        lots.measure(0, 0); lots.layout(0, 0, 1080, 1920)
        val names = lots.all().filterIsInstance<TextView>().map { it.text.toString() }
        // The seed's two zones within the search radius of Lakeside Field (the third is in Atlanta).
        assertEquals(names.toString(), 2, lots.adapter!!.itemCount)
        assertTrue(names.toString(), names.containsAll(listOf("Addison Garage", "Madison Lot")))
    }
}
