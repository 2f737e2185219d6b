package standin

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for Play services' fused location provider, a device's part (on the JVM every call fails with
 * ApiException 17, LocationServices.API not available): the client answers from the device's LocationManager
 * (Robolectric's): the newest last known location of its enabled providers (null without one), available while
 * location is on; requests and mock settings succeed and do nothing. A test takes it with
 * `@Config(shadows = [ShadowLocationServices::class])`.
 */
@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = client(context)

        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient = client(activity)

        private fun client(context: Context): FusedLocationProviderClient {
            val device = context.getSystemService(LocationManager::class.java)
            fun last(): Location? = device.getProviders(true).mapNotNull { device.getLastKnownLocation(it) }.maxByOrNull { it.time }
            val type = FusedLocationProviderClient::class.java
            return type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
                when (method.name) {
                    "equals" -> proxy === args[0]
                    "hashCode" -> System.identityHashCode(proxy)
                    "toString" -> "ShadowLocationServices client"
                    "getLastLocation", "getCurrentLocation" -> Tasks.forResult(last())
                    "getLocationAvailability" -> Tasks.forResult(listOf(LocationAvailability.zza, LocationAvailability.zzb)
                        .first { it.isLocationAvailable == device.isLocationEnabled })
                    else -> if (method.returnType == Task::class.java) Tasks.forResult(null) else null
                }
            })
        }
    }
}
