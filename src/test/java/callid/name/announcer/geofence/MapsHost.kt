package callid.name.announcer.geofence

import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * Under Robolectric no Play services hand out a map. This plays the Maps host: a GoogleMap over
 * a recording delegate (markers on the map, camera target), and initialised camera-update and
 * bitmap-descriptor factories. The test hands the map to the activity as getMapAsync would.
 */
class MapsHost(private val cameraTarget: LatLng) {
    val markers = LinkedHashMap<Any, LatLng>()
    var lastMarker: Marker? = null

    fun map(): GoogleMap {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java) { m, args ->
            if (m.returnType.name.endsWith("IObjectWrapper")) ObjectWrapper.wrap(args?.firstOrNull() ?: m.name) else null
        })
        BitmapDescriptorFactory.zza(proxy(com.google.android.gms.internal.maps.zzk::class.java) { m, args ->
            if (m.returnType.name.endsWith("IObjectWrapper")) ObjectWrapper.wrap(args?.firstOrNull() ?: m.name) else null
        })
        return GoogleMap(proxy(IGoogleMapDelegate::class.java) { m, args ->
            when (m.name) {
                "addMarker" -> {
                    val position = (args!![0] as MarkerOptions).position
                    lateinit var delegate: com.google.android.gms.internal.maps.zzaj
                    delegate = proxy(com.google.android.gms.internal.maps.zzaj::class.java) { mm, _ ->
                        when {
                            mm.returnType == LatLng::class.java -> position
                            mm.name == "zzo" -> markers.remove(delegate) // Marker.remove()
                            else -> null
                        }
                    }
                    markers[delegate] = position
                    delegate.also { lastMarker = Marker(it) }
                }
                "getCameraPosition" -> CameraPosition(cameraTarget, 12f, 0f, 0f)
                else -> null
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, answer: (Method, Array<Any?>?) -> Any?): T {
        return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, m, args ->
            when (m.name) {
                "equals" -> self === args!![0]
                "hashCode" -> System.identityHashCode(self)
                "toString" -> type.simpleName
                else -> answer(m, args) ?: when (m.returnType) {
                    java.lang.Boolean.TYPE -> false
                    Integer.TYPE -> 0
                    java.lang.Float.TYPE -> 0f
                    java.lang.Double.TYPE -> 0.0
                    java.lang.Long.TYPE -> 0L
                    else -> null
                }
            }
        } as T
    }
}
