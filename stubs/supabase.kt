// Stand-in for the Supabase backend (PostgREST), which can't be had here. It serves
// GET /rest/v1/<table>?select=a,b&order=col.desc&limit=n on 127.0.0.1 from a JSON file of the rows
// of each table ({"warta": [{...}, ...]}), read anew for each request. A request that accepts
// application/vnd.pgrst.object+json gets one object, or 406 where the result is not one row.
package supabase

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.*
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class PostgrestServer(private val rows: File) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/rest/v1/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    private fun answer(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').map { URLDecoder.decode(it, "UTF-8") }
            .associate { it.substringBefore('=') to it.substringAfter('=') }
        val table = exchange.requestURI.path.removePrefix("/rest/v1/")
        var result = Json.parseToJsonElement(rows.readText()).jsonObject[table]?.jsonArray.orEmpty().map { it.jsonObject }
        query["order"]?.split('.')?.let { (column, direction) ->
            // Numbers sort as numbers, other values as text.
            val value = { row: JsonObject -> row[column] as? JsonPrimitive }
            result = result.sortedWith(compareBy<JsonObject> { value(it)?.doubleOrNull }.thenBy { value(it)?.contentOrNull })
            if (direction == "desc") result = result.reversed()
        }
        query["limit"]?.let { result = result.take(it.toInt()) }
        query["select"]?.takeIf { it != "*" }?.split(',')?.let { columns ->
            result = result.map { row -> JsonObject(row.filterKeys { it in columns }) }
        }
        val (status, body) = when {
            exchange.requestHeaders.getFirst("Accept")?.contains("application/vnd.pgrst.object+json") != true ->
                200 to JsonArray(result)
            result.size == 1 -> 200 to result[0]
            else -> 406 to JsonObject(mapOf("code" to JsonPrimitive("PGRST116"), "message" to JsonPrimitive("${result.size} rows")))
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    override fun close() = server.stop(0)
}
