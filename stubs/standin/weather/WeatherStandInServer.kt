// Stand-in for the OpenWeather One Call service (GET onecall) that the SDK's WeatherService calls, on loopback.
// Answers from the weather it holds per place, for the place nearest to lat/lon, in the units asked (standard, metric,
// imperial), leaving out the parts named in exclude; a wrong appid gets 401. The SDK reaches it through the config
// values cdo_weather/base_url and cdo_weather/app_id.
package standin.weather

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections

class WeatherStandInServer(private val appId: String, port: Int = 0) : AutoCloseable {

    /** Weather held for one place: temperatures in °C, wind in m/s; hourly from now, daily (min, max) from today. */
    class Place(
        val name: String, val lat: Double, val lon: Double, val timezone: String, val offsetSeconds: Int,
        val temp: Double, val feelsLike: Double, val pressure: Int, val humidity: Int, val windSpeed: Double,
        val windDeg: Int, val condition: Condition, val hourly: List<Pair<Double, Double>>,
        val daily: List<Triple<Double, Double, Double>>,
    )

    class Condition(val id: Int, val main: String, val description: String, val icon: String)

    /** The query strings received, in order. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    private val places = listOf(
        Place("Amsterdam", 52.3676, 4.9041, "Europe/Amsterdam", 3600, 11.6, 9.8, 1012, 81, 6.2, 230,
            Condition(500, "Rain", "light rain", "10d"),
            listOf(11.6 to 0.6, 11.2 to 0.7, 10.9 to 0.4, 10.1 to 0.2, 9.6 to 0.1, 9.0 to 0.0),
            listOf(Triple(7.9, 12.4, 0.8), Triple(6.5, 10.8, 0.3), Triple(5.1, 9.7, 0.1), Triple(4.2, 9.9, 0.0))),
        Place("Oslo", 59.9139, 10.7522, "Europe/Oslo", 3600, -3.4, -7.9, 1021, 74, 3.1, 20,
            Condition(600, "Snow", "light snow", "13d"),
            listOf(-3.4 to 0.5, -3.9 to 0.4, -4.6 to 0.2, -5.2 to 0.1, -5.8 to 0.0, -6.1 to 0.0),
            listOf(Triple(-7.0, -2.5, 0.6), Triple(-8.3, -3.0, 0.2), Triple(-9.1, -4.4, 0.0), Triple(-6.2, -1.8, 0.1))),
        Place("Madrid", 40.4168, -3.7038, "Europe/Madrid", 3600, 16.2, 15.1, 1018, 42, 2.4, 310,
            Condition(800, "Clear", "clear sky", "01d"),
            listOf(16.2 to 0.0, 16.9 to 0.0, 17.3 to 0.0, 16.8 to 0.0, 15.0 to 0.0, 12.7 to 0.0),
            listOf(Triple(6.3, 17.4, 0.0), Triple(5.8, 16.9, 0.0), Triple(7.2, 15.1, 0.1), Triple(8.0, 14.6, 0.3))),
    )

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/onecall") { answer(it) }
        start()
    }

    /** The address to put in cdo_weather/base_url. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    override fun close() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val raw = exchange.requestURI.rawQuery.orEmpty()
        requests += raw
        val q = raw.split("&").filter { it.contains("=") }.associate {
            val (k, v) = it.split("=", limit = 2)
            k to URLDecoder.decode(v, "UTF-8")
        }
        val lat = q["lat"]?.toDoubleOrNull()
        val lon = q["lon"]?.toDoubleOrNull()
        val (status, body) = when {
            q["appid"] != appId -> 401 to mapOf("cod" to 401, "message" to "Invalid API key.")
            // Any numeric lat and lon is accepted, even beyond ±90 or ±180, and answered with the
            // nearest held place, while OpenWeather answers 400 for coordinates out of range.
            lat == null || lon == null -> 400 to mapOf("cod" to "400", "message" to "wrong latitude or longitude")
            else -> 200 to oneCall(nearest(lat, lon), lat, lon, q["units"] ?: "standard",
                q["exclude"].orEmpty().split(",").map { it.trim() }.toSet())
        }
        val bytes = Gson().toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun nearest(lat: Double, lon: Double): Place =
        places.minByOrNull { (it.lat - lat) * (it.lat - lat) + (it.lon - lon) * (it.lon - lon) }!!

    private fun oneCall(p: Place, lat: Double, lon: Double, units: String, exclude: Set<String>): Map<String, Any> {
        val temp: (Double) -> Double = when (units) {
            "metric" -> { c -> round(c) }
            "imperial" -> { c -> round(c * 9 / 5 + 32) }
            else -> { c -> round(c + 273.15) }
        }
        val wind = if (units == "imperial") round(p.windSpeed * 2.23694) else p.windSpeed
        val now = System.currentTimeMillis() / 1000
        val hour = now - now % 3600
        val day = now - now % 86400 + 43200
        val weather = listOf(mapOf("id" to p.condition.id, "main" to p.condition.main,
            "description" to p.condition.description, "icon" to p.condition.icon))
        // Only current, hourly and daily are ever sent, with no minutely or alerts part, and
        // current lacks fields OpenWeather includes, such as sunrise, sunset, uvi and clouds.
        val body = linkedMapOf<String, Any>("lat" to lat, "lon" to lon, "timezone" to p.timezone,
            "timezone_offset" to p.offsetSeconds)
        if ("current" !in exclude) body["current"] = mapOf("dt" to now, "temp" to temp(p.temp),
            "feels_like" to temp(p.feelsLike), "pressure" to p.pressure, "humidity" to p.humidity,
            "wind_speed" to wind, "wind_deg" to p.windDeg, "weather" to weather)
        // Each held place gives six hourly and four daily entries, where OpenWeather sends 48
        // hours and 8 days.
        if ("hourly" !in exclude) body["hourly"] = p.hourly.mapIndexed { i, (t, pop) ->
            mapOf("dt" to hour + i * 3600, "temp" to temp(t), "pop" to pop, "weather" to weather)
        }
        // Daily temp holds only min and max, without the day, night, eve and morn values
        // OpenWeather sends.
        if ("daily" !in exclude) body["daily"] = p.daily.mapIndexed { i, (min, max, pop) ->
            mapOf("dt" to day + i * 86400, "temp" to mapOf("min" to temp(min), "max" to temp(max)), "pop" to pop,
                "weather" to weather)
        }
        return body
    }

    private fun round(v: Double) = Math.round(v * 100) / 100.0

    companion object {
        /** Serves until stopped: `WeatherStandInServer <port> <appid>`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = WeatherStandInServer(args.getOrElse(1) { "local" }, args.getOrElse(0) { "8089" }.toInt())
            println("weather stand-in at ${server.url}")
        }
    }
}
