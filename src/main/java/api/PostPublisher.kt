/*
 * Builds one JSON post for the container's organisation and session user, embeds any image or
 * video as Base64, and POSTs it to /posts off the main thread, reporting back on the main thread.
 */
package api

import android.app.Activity
import android.util.Base64
import core.ContainerIds
import core.SessionUtils
import org.json.JSONObject
import repository.RequestCallback
import java.io.File
import java.io.IOException

/** Publishes a post of the logged-in user to the container's timeline. */
class PostPublisher(private val activity: Activity, private val containerIds: ContainerIds) {

    fun publish(message: String, image: File?, video: File?, link: String?, groupIds: List<String>?,
        hashtags: List<String>?,
                callback: RequestCallback<Boolean>) {
        // A null user id, link, groupIds or hashtags leaves that key out of the post.
        val post = JSONObject().put("organisation_id", containerIds.organisationId)
            .put("user", SessionUtils.user(activity, containerIds)?.optString("id"))
            .put("message", message).put("link", link).put("group_ids", groupIds?.let { org.json.JSONArray(it) })
            .put("hashtags", hashtags?.let { org.json.JSONArray(it) })
        // Each file is read whole into memory here, on the caller's thread, before anything is
        // sent.
        listOf("image" to image, "video" to video).forEach { (key, file) ->
            if (file != null) post.put(key, JSONObject().put("name", file.name)
                .put("data", Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)))
        }
        // Any code outside 200..299 fails with that code in the message, including 0 when no
        // connection was made.
        ApiClient.enqueue("POST", "/posts", post) { response ->
            if (response.isSuccessful) callback.onSuccess(true)
            else callback.onFailure(listOf(IOException("not published: " + response.code)))
        }
    }
}
