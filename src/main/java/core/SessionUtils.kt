/*
 * Keeps each container's session in its own shared preferences file, named session_ plus the
 * organisation id, so two containers' users, languages and terms stay apart. Setters write with
 * apply, which updates memory at once and saves to disk in the background. The user is stored as
 * JSON text and parsed back on each read.
 */
package core

import android.content.Context
import org.json.JSONObject

/** What a container's session keeps on the device: the user, the language, the accepted terms. */
object SessionUtils {

    private fun preferences(context: Context, containerIds: ContainerIds) =
        context.getSharedPreferences("session_" + containerIds.organisationId, Context.MODE_PRIVATE)

    /**
     * Null until a language has been set.
     */
    fun selectedLanguage(context: Context, containerIds: ContainerIds): String? =
        preferences(context, containerIds).getString("language", null)

    fun setSelectedLanguage(context: Context, containerIds: ContainerIds, code: String) =
        preferences(context, containerIds).edit().putString("language", code).apply()

    fun isTosAccepted(context: Context, containerIds: ContainerIds) =
        preferences(context, containerIds).getBoolean("tos_accepted", false)

    fun setTosAccepted(context: Context, containerIds: ContainerIds, accepted: Boolean) =
        preferences(context, containerIds).edit().putBoolean("tos_accepted", accepted).apply()

    /**
     * Logged in means only that a user entry exists.
     */
    fun isLoggedIn(context: Context, containerIds: ContainerIds) = preferences(context, containerIds).contains("user")

    fun setUser(context: Context, containerIds: ContainerIds, user: JSONObject) =
        preferences(context, containerIds).edit().putString("user", user.toString()).apply()

    /**
     * Returns null when there is no user; each call parses a fresh JSONObject.
     */
    fun user(context: Context, containerIds: ContainerIds) =
        preferences(context, containerIds).getString("user", null)?.let { JSONObject(it) }

    /** The animated splash of the app's own container, when its branding names one. */
    fun splashGifUrl(context: Context): String? =
        AppContainer.defaultContainerIds().repository(context).organisation().branding().json
            .optString("splash_gif_url", null)
}
