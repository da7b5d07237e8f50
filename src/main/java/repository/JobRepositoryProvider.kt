package repository

import android.content.Context
import core.ContainerIds
import de.greenrobot.event.EventBus
import events.FeatureUpdatedEvent
import models.UserProfile
import org.json.JSONObject
import java.io.File

/** The stored app document of one container, kept in the app's files. */
class JobRepositoryProvider(private val context: Context, private val containerIds: ContainerIds) {

    private val directory get() = File(context.filesDir, "containers/" + containerIds.organisationId)

    private val document get() = File(directory, "organisation.json")

    fun hasOrganisation() = document.exists()

    fun organisation() = UserProfile(if (document.exists()) JSONObject(document.readText()) else JSONObject(), containerIds)

    fun userProfile() = organisation()

    fun provideUserProfile() = organisation()

    fun current() = organisation()

    fun getUserProfile() = organisation()

    fun store(organisation: JSONObject) {
        directory.mkdirs()
        document.writeText(organisation.toString())
        EventBus.getDefault().post(FeatureUpdatedEvent())
    }
}
