/*
 * Stand-in for the app's backend, a server that can't be had: a small HTTP server on this machine
 * that keeps its own state and answers from it. It serves the organisation documents and files of
 * its data (stubs/backend/organisations.json and files/), logs in the users of its data, sends and
 * checks e-mail OTP codes (three attempts, then the account is locked), and keeps the posts it
 * receives. The app reaches it at the address of its backend_url setting.
 */
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.Random

class Backend(private val directory: File = File("stubs/backend")) {

    private val data = JSONObject(File(directory, "organisations.json").readText())
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The posts published, and the OTP codes sent, by e-mail address. */
    val posts = mutableListOf<JSONObject>()
    val sentCodes = mutableMapOf<String, String>()
    private val failedCodes = mutableMapOf<String, Int>()

    val url get() = "http://localhost:" + server.address.port

    fun start() = apply {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private class Answer(val code: Int, val body: JSONObject)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (exchange.requestMethod == "GET" && path.startsWith("/files/")) {
            val file = File(directory, "files/" + File(path).name)
            if (!file.isFile) return exchange.sendResponseHeaders(404, -1)
            exchange.sendResponseHeaders(200, file.length())
            return exchange.responseBody.use { it.write(file.readBytes()) }
        }
        val request = exchange.requestBody.use { it.readBytes().decodeToString() }
            .let { if (it.isBlank()) JSONObject() else JSONObject(it) }
        val answer = synchronized(this) {
            when (exchange.requestMethod + " " + if (path.startsWith("/organisations/")) "/organisations" else path) {
                "GET /organisations" ->
                    organisation(path.substringAfterLast('/'), exchange.requestURI.query?.substringAfter("language="))
                "POST /users/login/email_pin" -> login(request) {
                    it.optString("email") == request.optString("email") &&
                        it.optString("pin") == request.optString("pin")
                }
                "POST /users/login/external_id" ->
                    login(request) { it.optString("external_id") == request.optString("external_id") }
                "POST /users/login/external_pin" -> login(request) {
                    it.optString("external_id") == request.optString("external_id") &&
                        it.optString("pin") == request.optString("pin")
                }
                "POST /users/login/tokens" -> subject(request.optString("id_token")).let { sub ->
                    login(request) { sub != null && it.optString("sub") == sub }
                }
                "POST /users/email_otp" -> sendCode(request.optString("email"))
                "POST /users/email_otp/verify" -> verifyCode(request)
                "POST /posts" -> Answer(201, JSONObject().put("id", posts.apply { add(request) }.size))
                else -> Answer(404, errors("not_found"))
            }
        }
        val bytes = answer.body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(answer.code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun errors(vararg tokens: Any) = JSONObject().put("errors", JSONArray(tokens.toList()))

    /** The document, with the labels of the language asked for, else of its own. */
    private fun organisation(id: String, language: String?): Answer {
        val organisation = data.getJSONObject("organisations").optJSONObject(id)
            ?: return Answer(404, errors("not_found"))
        val document = JSONObject(organisation.toString())
        val settings = document.getJSONObject("settings")
        val code = language ?: settings.getJSONObject("language").getString("code")
        settings.put("language", JSONObject().put("code", code))
        val labels = organisation.getJSONObject("labels").optJSONObject(code) ?: JSONObject()
        return Answer(200, document.put("labels", labels))
    }

    private fun users(request: JSONObject) =
        data.getJSONArray("users").let { users -> (0 until users.length()).map { users.getJSONObject(it) } }
        .filter { it.optString("organisation_id") == request.optString("organisation_id") }

    /** The `sub` claim of an id token: a JWT, whose middle part is its claims as base64url JSON. */
    private fun subject(idToken: String) =
        runCatching { JSONObject(String(Base64.getUrlDecoder().decode(idToken.split(".")[1]))).getString("sub") }
            .getOrNull()

    private fun login(request: JSONObject, matches: (JSONObject) -> Boolean): Answer {
        val user = users(request).firstOrNull(matches)
            ?: return Answer(401, errors("users.message.invalid_credentials"))
        if (user.optBoolean("over_login_limit")) return Answer(422, errors("users.message.login_limit_exceeded"))
        return Answer(200, JSONObject().put("id", user.getString("id"))
            .put("name", user.optString("name")).put("email", user.optString("email")))
    }

    private fun sendCode(email: String): Answer {
        if (failedCodes.getOrDefault(email, 0) >= CODE_ATTEMPTS) return Answer(403, errors("users.message.locked"))
        sentCodes[email] = String.format("%06d", Random().nextInt(1000000))
        return Answer(200, JSONObject())
    }

    /** A wrong code tells the attempts left after the next one (as the app counts them); the last one locks. */
    private fun verifyCode(request: JSONObject): Answer {
        val email = request.optString("email")
        val failed = failedCodes.getOrDefault(email, 0)
        if (failed >= CODE_ATTEMPTS) return Answer(403, errors("users.message.locked"))
        if (sentCodes[email] != null && sentCodes[email] == request.optString("otp")) {
            sentCodes.remove(email)
            failedCodes.remove(email)
            return login(request) { it.optString("email") == email }
        }
        failedCodes[email] = failed + 1
        if (failed + 1 >= CODE_ATTEMPTS) return Answer(403, errors("users.message.locked"))
        return Answer(422, errors("remaining_attempts", (CODE_ATTEMPTS - failed - 2).toString()))
    }

    companion object {
        const val CODE_ATTEMPTS = 3
    }
}
