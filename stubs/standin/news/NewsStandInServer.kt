// Stand-in for the news data server that the SDK's NewsApi posts to (POST /data, key in the x-api-key header), on
// loopback. Answers {topic: {name, id, name_locale, news: [headline]}} from the articles it holds per topic: for each
// topic asked, the articles after its last_fetched_news_id, newest first, at most news_count; a wrong key gets 403.
// The SDK reaches it through the config value cdo_news/base_url.
package standin.news

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections

class NewsStandInServer(private val apiKey: String, port: Int = 0) : AutoCloseable {

    class Article(val id: String, val topic: String, val published: String, val title: String, val description: String,
                  val source: String)

    /** The request bodies received, in order. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** Oldest first within each topic. */
    private val articles = listOf(
        Article("sp-101", "sports", "2026-12-14 18:05:00", "Late goal settles the derby", "A header in added time decided a tense derby.", "Sports Desk"),
        Article("sp-102", "sports", "2026-12-15 09:30:00", "Marathon record falls in Valencia", "The course record was lowered by eleven seconds.", "Run Daily"),
        Article("sp-103", "sports", "2026-12-15 21:10:00", "Cup draw pairs the two leaders", "The quarter-final draw produced a clash of the top sides.", "Sports Desk"),
        Article("sc-201", "science", "2026-12-13 11:00:00", "Comet brightens ahead of schedule", "Observers report the comet is visible with binoculars.", "Sky Notes"),
        Article("sc-202", "science", "2026-12-15 07:45:00", "New enzyme breaks down plastic faster", "Lab tests show a tenfold speed-up.", "Lab Weekly"),
        Article("te-301", "technology", "2026-12-15 12:00:00", "Phone makers agree on a common charger", "The agreement covers all new models from next year.", "Tech Wire"),
    )

    private val topicIds = mapOf("sports" to "t-1", "science" to "t-2", "technology" to "t-3")

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/data") { answer(it) }
        start()
    }

    /** The address to put in cdo_news/base_url. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    override fun close() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val body = exchange.requestBody.reader().readText()
        requests += body
        val (status, answer) = if (exchange.requestMethod != "POST") {
            405 to mapOf("message" to "Method Not Allowed")
        } else if (exchange.requestHeaders.getFirst("x-api-key") != apiKey) {
            403 to mapOf("message" to "Forbidden")
        } else {
            val request = Gson().fromJson(body, JsonObject::class.java)
            val count = request?.get("news_count")?.asInt ?: 10
            val result = linkedMapOf<String, Any>()
            request?.getAsJsonArray("topics")?.forEach { t ->
                val name = t.asJsonObject["name"]?.asString ?: return@forEach
                val last = t.asJsonObject["last_fetched_news_id"]?.takeIf { !it.isJsonNull }?.asString
                val held = articles.filter { it.topic == name }
                if (held.isEmpty()) return@forEach
                val newer = held.drop(held.indexOfFirst { it.id == last } + 1)
                result[name] = mapOf("name" to name, "id" to topicIds[name], "name_locale" to name.replaceFirstChar { it.uppercase() },
                    "news" to newer.reversed().take(count).map { headline(it, request) })
            }
            200 to result
        }
        val bytes = Gson().toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun headline(a: Article, request: JsonObject) = mapOf(
        "headline_id" to a.id, "topic_id" to topicIds[a.topic],
        "country" to request["country"]?.takeIf { !it.isJsonNull }?.asString,
        "locale" to request["locale"]?.takeIf { !it.isJsonNull }?.asString,
        "published_timestamp" to a.published, "title" to a.title, "description" to a.description,
        "content" to a.description, "image_url" to null, "provider_headline_url" to "$url${"news/" + a.id}",
        "source_name" to a.source, "source_headline_url" to "$url${"source/" + a.id}",
    )

    companion object {
        /** Serves until stopped: `NewsStandInServer <port> <key>`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = NewsStandInServer(args.getOrElse(1) { "local" }, args.getOrElse(0) { "8090" }.toInt())
            println("news stand-in at ${server.url}")
        }
    }
}
