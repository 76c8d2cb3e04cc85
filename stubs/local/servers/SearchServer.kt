// Stand-in for the caller search server that CalldoradoCore.searchNumber calls (POST search): looks the number up in
// the list it holds and answers {result:{name, formattedNumber, isSpam}}, or {result:null} for an unknown number.
// Serves on loopback; the SDK reaches it through the config value cdo_wic/search_url.
package local.servers

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections

class SearchServer(private val entries: List<Entry>) : AutoCloseable {

    data class Entry(val number: String, val name: String, val formattedNumber: String, val isSpam: Boolean)

    /** The numbers asked for, in order. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/search") { exchange ->
            val body = exchange.requestBody.reader().readText()
            val number = Gson().fromJson(body, JsonObject::class.java)?.get("number")?.asString.orEmpty()
            requests += number
            val digits = number.filter { it.isDigit() }
            val match = entries.firstOrNull { it.number.filter { c -> c.isDigit() } == digits }
            val answer = JsonObject().apply { add("result", match?.let { Gson().toJsonTree(it) }) }
            val bytes = Gson().toJson(answer).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    override fun close() = server.stop(0)
}
