/*
 * Sends the login and email-OTP requests as POST calls through ApiClient, and every body carries
 * the organisation id. Every login path goes through login, including the OTP check. login stores
 * the returned body as the container's user before it reports success. A failure passes on only
 * the response code and the response's errors.
 */
package services

import android.app.Activity
import api.ApiClient
import core.ContainerIds
import core.SessionUtils
import models.UserIdentifier
import org.json.JSONObject
import java.util.Date

/** The user's logins against the backend; a login that succeeds is kept for the container. */
class UserService(private val activity: Activity, private val containerIds: ContainerIds) {

    /**
     * expires_at is sent as milliseconds since the epoch, taken from Date.time.
     */
    fun loginWithTokens(
        idToken: String, accessToken: String, refreshToken: String, expiresAt: Date,
        callback: LoginCallback<UserIdentifier>
    ) =
        login("/users/login/tokens", JSONObject().put("id_token", idToken).put("access_token", accessToken)
            .put("refresh_token", refreshToken).put("expires_at", expiresAt.time), callback)

    fun loginWithEmailPin(email: String, pin: String, callback: LoginCallback<UserIdentifier>) =
        login("/users/login/email_pin", JSONObject().put("email", email).put("pin", pin), callback)

    fun loginWithExternalId(externalId: String, callback: LoginCallback<UserIdentifier>) =
        login("/users/login/external_id", JSONObject().put("external_id", externalId), callback)

    fun loginWithPin(externalId: String, pin: String, callback: LoginCallback<UserIdentifier>) =
        login("/users/login/external_pin", JSONObject().put("external_id", externalId).put("pin", pin), callback)

    fun verifyEmailOtp(otp: String, email: String, callback: LoginCallback<UserIdentifier>) =
        login("/users/email_otp/verify", JSONObject().put("email", email).put("otp", otp), callback)

    /**
     * Only asks for a code: nothing is stored, and success reports true.
     */
    fun sendEmailOtp(email: String, callback: LoginCallback<Boolean>) =
        ApiClient.enqueue("POST", "/users/email_otp", body(JSONObject().put("email", email))) { response ->
            if (response.isSuccessful) callback.onSuccess(response.code, true)
            else callback.onFailure(response.code, response.errors())
        }

    private fun login(path: String, credentials: JSONObject, callback: LoginCallback<UserIdentifier>) =
        ApiClient.enqueue("POST", path, body(credentials)) { response ->
            if (response.isSuccessful) {
                // Called before onSuccess, so the callback runs after setUser has returned.
                SessionUtils.setUser(activity, containerIds, response.body)
                callback.onSuccess(response.code, UserIdentifier(response.body))
            } else {
                callback.onFailure(response.code, response.errors())
            }
        }

    /**
     * Adds organisation_id to the given object itself and returns that object, since
     * JSONObject.put returns its receiver.
     */
    private fun body(fields: JSONObject) = fields.put("organisation_id", containerIds.organisationId)
}

/**
 * Both outcomes carry the response code, and the messages may be null.
 */
interface LoginCallback<T> {

    fun onSuccess(code: Int, data: T)

    fun onFailure(code: Int, messages: List<String>?)
}
