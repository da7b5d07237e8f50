package api

import core.AppContainer
import org.json.JSONObject
import utils.MainThread
import utils.runInBackground
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** The backend, reached over HTTP at the address the backend_url setting names. */
object ApiClient {

    class Response(val code: Int, val body: JSONObject) {
        val isSuccessful get() = code in 200..299

        /** The message tokens the backend gives with a failure. */
        fun errors(): List<String> =
            body.optJSONArray("errors")?.let { errors -> (0 until errors.length()).map { errors.getString(it) } }
                ?: emptyList()
    }

    /** A path of the backend's, or a full URL as it is. */
    fun url(path: String) = if (path.contains("://")) path else AppContainer.setting("backend_url").trimEnd('/') + path

    fun request(method: String, path: String, body: JSONObject? = null): Response {
        val connection = URL(url(path)).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        val code = connection.responseCode
        val text = (if (code < 400) connection.inputStream else connection.errorStream)
            ?.use { it.readBytes().decodeToString() }
        return Response(code, if (text.isNullOrBlank()) JSONObject() else JSONObject(text))
    }

    fun download(path: String, file: File) {
        URL(url(path)).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
    }

    /** Sends the request off the main thread and hands the response to it; no connection gives code 0. */
    fun enqueue(method: String, path: String, body: JSONObject?, callback: (Response) -> Unit) = runInBackground {
        val response = try {
            request(method, path, body)
        } catch (e: IOException) {
            Response(0, JSONObject())
        }
        MainThread.post { callback(response) }
    }
}
