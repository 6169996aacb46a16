/*
 * Drives every ApiClient request form against an in-process HttpServer on the loopback address.
 * The server's one handler turns each exchange into a line of method, path, content type, decoded
 * payload and X-Trace header, appends it to seen, and replies with the status and body held in
 * answer. Each test sets answer, makes a call through send, which waits for the Seen callback's
 * finish event, and then compares the callback events and the recorded lines. Headers added to
 * ApiClient are removed in stop so they do not carry into other tests.
 */
package app.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.dravolor.app.waitFor
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import com.dravolor.stubs.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

/** ApiClient against a loopback server that records each request and gives the answer set here. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system pick a free port, and url reads it back from server.address after
     * binding.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Appended from the server's handler thread while holding a lock on the list itself.
     */
    private val seen = mutableListOf<String>()
    /**
     * Status and body of every reply. It is volatile because the test thread sets it and the
     * handler thread reads it. The empty default body gives a 200 with no content.
     */
    @Volatile private var answer = 200 to ""

    @Before
    fun start() {
        AppHost.actAsAndroid()
        server.createContext("/") { ex ->
            val type = ex.requestHeaders.getFirst("Content-Type")?.substringBefore(';') ?: "-"
            // ISO-8859-1 maps each byte to exactly one char, so multipart bodies reach the PART
            // regex without any byte being lost.
            val body = String(ex.requestBody.readAllBytes(), Charsets.ISO_8859_1)
            // Reduces the body to what the request carried: the note field of a JSON object, the
            // decoded form text, or each multipart part as name, an optional /filename, then
            // =value, joined by spaces. Otherwise it uses the query string, then the raw body,
            // then '-' when both are empty.
            val sent = when (type) {
                "application/json" -> JsonParser.parseString(body).asJsonObject["note"].asString
                "application/x-www-form-urlencoded" -> URLDecoder.decode(body, "UTF-8")
                "multipart/form-data", "multipart/mixed" -> PART.findAll(body).joinToString(" ") { m ->
                    val (name, file, value) = m.destructured
                    "$name${if (file.isEmpty()) "" else "/$file"}=$value"
                }
                else -> ex.requestURI.query ?: body.ifEmpty { "-" }
            }
            synchronized(seen) { seen += "${ex.requestMethod} ${ex.requestURI.path} $type $sent ${ex.requestHeaders.getFirst("X-Trace")}" }
            val bytes = answer.second.toByteArray()
            // A length of -1 tells HttpServer there is no response body. A positive length sends
            // exactly that many bytes.
            ex.sendResponseHeaders(answer.first, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stop() {
        server.stop(0)
        // ApiClient headers are static, so without this X-Trace would also be sent in later tests.
        ApiClient.removeHeader("X-Trace")
    }

    private fun url(path: String) = "http://127.0.0.1:${server.address.port}/$path"

    /**
     * Logs each event in call order and keeps the last success value, so tests can inspect a
     * parsed bean.
     */
    private class Seen<T> : ResultCallback<T>(RuntimeEnvironment.getApplication()) {
        val events = mutableListOf<String>()
        var value: T? = null
        override fun onStart() { events += "start" }
        override fun onSuccess(result: T) { events += "ok $result"; value = result }
        override fun onError(response: Int, message: String?): Boolean { events += "error $response"; return false }
        override fun onFinish() { events += "finish" }
    }

    /**
     * Starts the request, then runs waitFor until onFinish has been called, so every assertion
     * sees the complete event list.
     */
    private fun <T> send(request: (Seen<T>) -> Unit) = Seen<T>().also { request(it); waitFor { "finish" in it.events } }

    @Test
    fun eachFormSendsItsMethodAndBodyWithTheSharedHeaders() {
        ApiClient.addHeader("X-Trace", "t1")
        // The apostrophe, space and '=' in the value check that each query and body encoding
        // decodes back to the same text.
        val p = hashMapOf<String, Any>("note" to "it's a=b")
        val photo = File(app.cacheDir, "photo.jpg").apply { writeText("JPEG") }
        val s = String::class.java
        // Each pair holds the line the server must record, minus the trailing header value, and
        // the call that should produce it. Forms that send nothing show '-' twice: no content type
        // and no payload.
        val forms: List<Pair<String, (Seen<String>) -> Unit>> = listOf(
            "GET /f - -" to { ApiClient.get(url("f"), s, it) },
            "GET /f - note=it's a=b" to { ApiClient.getWithParams(url("f"), p, s, it) },
            "POST /f application/json it's a=b" to { ApiClient.postJson(url("f"), p, s, it) },
            "GET /f - -" to { ApiClient.getWeather(url("f"), s, it) },
            "POST /f - -" to { ApiClient.postMeta(url("f"), s, it) },
            "POST /f application/x-www-form-urlencoded note=it's a=b" to { ApiClient.requestMetaWithParams(url("f"), p, s, it) },
            "POST /f application/json it's a=b" to { ApiClient.postJsonBody(url("f"), p, s, it) },
            "PATCH /f application/json it's a=b" to { ApiClient.patchJson(url("f"), p, s, it) },
            "POST /f - -" to { ApiClient.postWithoutBody(url("f"), s, it) },
            "POST /f application/x-www-form-urlencoded note=it's a=b" to { ApiClient.postForm(url("f"), p, s, it) },
            "POST /f application/json it's a=b" to { ApiClient.postWithParams(url("f"), p, s, it) },
            "POST /f application/json it's a=b" to { ApiClient.postOta(url("f"), p, s, it) },
            "POST /f multipart/form-data note=it's a=b file=JPEG" to { ApiClient.uploadBytes(url("f"), p, s, "JPEG".toByteArray(), it) },
            "PUT /f - -" to { ApiClient.putMeta(url("f"), s, it) },
            "PUT /f application/x-www-form-urlencoded note=it's a=b" to { ApiClient.putWithParamsMeta(url("f"), p, s, it) },
            "PUT /f application/json it's a=b" to { ApiClient.putJson(url("f"), p, s, it) },
            "POST /f multipart/form-data file/photo.jpg=JPEG" to { ApiClient.uploadFile(url("f"), photo, s, it) },
            "POST /f multipart/mixed file/photo.jpg=JPEG" to { ApiClient.uploadMultipart(url("f"), photo, s, it) },
        )
        // Every form must succeed with the default empty 200 answer, which reaches onSuccess as
        // 'success'. The '-' operator drops only the first 'start', so what is compared is the
        // order of success and finish.
        assertEquals(forms.map { listOf("ok success", "finish") }, forms.map { send(it.second).events - "start" })
        // Requests run one after another, so seen is in the same order as forms, and each line
        // ends with the X-Trace value t1.
        assertEquals(forms.map { "${it.first} t1" }, seen)

        ApiClient.removeHeader("X-Trace")
        send<String> { ApiClient.get(url("f"), s, it) }
        // After removal, getFirst finds no X-Trace header and the line ends in null.
        assertEquals("GET /f - - null", seen.last())
    }

    @Test
    fun answersGiveSuccessRawArrayBeanOrErrorCodeThenFinish() {
        // Sets the reply before the call, since the handler reads answer when the request arrives.
        fun <T> get(status: Int, body: String, type: Class<T>): Seen<T> {
            answer = status to body
            return send { ApiClient.get(url("a"), type, it) }
        }
        val s = String::class.java
        // An empty 200 body is delivered as the text 'success'.
        assertEquals(listOf("start", "ok success", "finish"), get(200, "", s).events)
        // A JSON array is passed through as raw text when String is the requested type.
        assertEquals(listOf("start", "ok [1,2]", "finish"), get(200, "[1,2]", s).events)
        // At 200, a JSON object is parsed into the requested class even when it has code and
        // message fields.
        assertEquals(7, get(200, """{"code":7,"message":"m"}""", ErrorResponse::class.java).value!!.code)
        // On an error status the code comes from the JSON body (here 2002), not from the HTTP
        // status 409.
        assertEquals(listOf("start", "error 2002", "finish"), get(409, """{"code":2002,"message":"taken"}""", s).events)
        // A 200 whose body is JSON null cannot become a bean and is reported as error -1. A
        // non-JSON error body below also ends as -1.
        assertEquals(listOf("start", "error -1", "finish"), get(200, "null", ErrorResponse::class.java).events)
        assertEquals(listOf("start", "error -1", "finish"), get(502, "Bad gateway", s).events)
    }

    @Test
    fun offlineRequestsEndWithoutStartingOrSending() {
        val network = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // A network that exists but is disconnected must be handled the same way as having no
        // active network at all.
        val down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
            true, NetworkInfo.State.DISCONNECTED)
        for (state in listOf(null, down)) {
            network.setActiveNetworkInfo(state)
            // Offline, postWithParams reports -3 and postJsonBody reports -1. Neither calls
            // onStart, yet both still call onFinish.
            assertEquals(listOf("error -3", "finish"), send<String> { ApiClient.postWithParams(url("o"), hashMapOf(), String::class.java, it) }.events)
            assertEquals(listOf("error -1", "finish"), send<String> { ApiClient.postJsonBody(url("o"), hashMapOf(), String::class.java, it) }.events)
        }
        assertEquals(emptyList<String>(), seen)
    }

    private companion object {
        /**
         * Captures a part's name and optional filename, skips any further header lines and the
         * blank line, then takes the first line of the value.
         */
        val PART = Regex("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)")
    }
}
