/*
 * Builds a config request URL from stubbed device, SIM, location and library inputs and checks the
 * query string piece by piece. It then fetches that URL from a local HTTPS stub that serves a temp
 * JSON file. The location toggle is backed by a captured local variable, so flipping it between
 * two buildConfigUrl calls shows that coordinates appear only while it is enabled. The JVM-wide
 * default SSL socket factory is swapped for the stub's and put back in a finally block.
 */
package com.raltatia

import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import com.raltatia.server.RaltatiaApiStub
import java.io.File
import java.lang.reflect.Proxy
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class ConfigUrlBuilderTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun theConfigRequestCarriesTheDeviceAndReachesTheConfigServer() {
        // The served body carries hash h2 while the builder is given h1, so the URL's config_hash
        // and the fetched body can be told apart.
        val configFile = File.createTempFile("config", ".json").apply { writeText("{\"hash\":\"h2\"}") }
        val server = RaltatiaApiStub(0, configFile)
        val tm = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(tm).setNetworkOperator("26201")
        shadowOf(tm).setSimOperator("26202")
        val capabilities = DeviceCapabilities()
        val connection = ConnectionState(app)
        // A dynamic proxy whose every method call returns null.
        val resolver = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MccMncResolver::class.java)) { _, _, _ -> null } as MccMncResolver
        val cells = object : DeviceInfoFactory {
            override fun createCellReader() = CellSignalReader(capabilities, connection, tm, PhoneStateReader(tm, capabilities), resolver,
                null, object : NetworkTypeSource {
                    override fun getFallbackType() = 0
                    override fun getConnectionType() = -1
                },
                object : RestrictionState {
                    override fun getRestriction() = 0
                    override fun toGeneration(networkType: Int): NetworkGeneration? = null
                }, CellInfoProvider(), 1, NrArfcnRange(0, 0), app.contentResolver)
        }
        var locationEnabled = true
        val toggle = object : Toggleable {
            override fun getEnabled() = locationEnabled
            override fun setEnabled(enabled: Boolean) { locationEnabled = enabled }
        }
        val builder = ConfigUrlBuilder(
            toggle,
            object : ConfigStore { override fun getConfigData() = ConfigData(server.baseUrl()) },
            object : SdkConfigProvider {
                override fun hasConfig() = true
                override fun getConfig() = SdkConfig("h1")
            },
            capabilities, object : DeviceModelProvider {},
            object : IdProvider { override fun getDeviceIdTime() = "1700000000" },
            connection, cells,
            object : TaskListeners { override fun getLastLocation() = LocationData(lat = 51.507351, lng = -0.127758) },
            object : LibraryVersions { override fun getVersion(type: LibraryType): String? = null },
            object : CapabilityChecker { override fun isSupported(type: LibraryType) = false })

        val url = builder.buildConfigUrl()

        assertTrue(url, url.startsWith(server.baseUrl() + "/config/back?dc_vrs_code=82.5.3&android_sdk=35&model="))
        assertTrue(url, url.contains("&package_name=" + app.packageName + "&"))
        // SIM operator 26202 becomes network_id_sim and network operator 26201 becomes network_id.
        // Coordinates are cut to four decimals, not rounded: 51.507351 gives 51.5073 and -0.127758
        // gives -0.1277, where rounding would give 51.5074 and -0.1278.
        assertTrue(url, url.contains("&network_id_sim=26202&network_id=26201&sdk_generation=4&config_hash=h1&device_id_time=1700000000&lat=51.5073&lng=-0.1277&"))
        assertTrue(url, url.endsWith("&exoplayer_dash_available=0&exoplayer_hls_available=0"))

        locationEnabled = false
        // With the toggle off, the same builder leaves out lat, so it reads the toggle on every
        // build.
        assertTrue(!builder.buildConfigUrl().contains("lat="))

        val factory = HttpsURLConnection.getDefaultSSLSocketFactory()
        // HttpsURLConnection now uses the stub's SSL context, so the stub's certificate is
        // accepted. The factory is a static default shared by the whole JVM, hence the restore in
        // finally so that later tests see the original.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.sslContext().socketFactory)
        try {
            // The built URL reaches the stub, which answers with the temp file's contents
            // unchanged.
            assertEquals("{\"hash\":\"h2\"}", URL(url).readText())
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(factory)
            server.close()
        }
    }
}
