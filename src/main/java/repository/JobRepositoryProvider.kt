package repository

import android.content.Context
import api.ApiClient
import core.SessionUtils
import core.ContainerIds
import de.greenrobot.event.EventBus
import events.FeatureUpdatedEvent
import models.UserProfile
import navigation.NavigationChangedEvent
import org.json.JSONObject
import java.io.File
import java.io.IOException

/** The stored app document of one container, kept in the app's files and loaded from the backend. */
class JobRepositoryProvider(private val context: Context, val containerIds: ContainerIds) {

    private val directory get() = File(context.filesDir, "containers/" + containerIds.organisationId)

    private val document get() = File(directory, "organisation.json")

    fun hasOrganisation() = document.exists()

    fun organisation() = UserProfile(if (document.exists()) JSONObject(document.readText()) else JSONObject(), this)

    fun userProfile() = organisation()

    fun provideUserProfile() = organisation()

    fun current() = organisation()

    fun getUserProfile() = organisation()

    fun isLoggedIn() = SessionUtils.isLoggedIn(context, containerIds)

    fun store(organisation: JSONObject) {
        directory.mkdirs()
        document.writeText(organisation.toString())
        EventBus.getDefault().post(FeatureUpdatedEvent())
        EventBus.getDefault().post(NavigationChangedEvent())
    }

    /** Fetches the organisation, in the language chosen for the container, and stores it. */
    fun loadOrganisation(callback: RequestCallback<UserProfile>) {
        val language = SessionUtils.selectedLanguage(context, containerIds)?.let { "?language=$it" } ?: ""
        ApiClient.enqueue("GET", "/organisations/" + containerIds.organisationId + language, null) { response ->
            if (response.isSuccessful) {
                // The flags are the app's own marks on the stored document; a new load keeps them.
                store(response.body.put("flags", organisation().json.optJSONArray("flags")))
                callback.onSuccess(organisation())
            } else {
                callback.onFailure(listOf(IOException("organisation not loaded: " + response.code)))
            }
        }
    }
}
