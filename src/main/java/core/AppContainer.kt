package core

import java.util.Properties

/**
 * The app's own settings, read from app.properties; a system property of the same name overrides
 * a value, so that a run can point the backend at this machine.
 */
object AppContainer {

    private val settings = Properties().apply {
        AppContainer::class.java.getResourceAsStream("/app.properties")?.use { load(it) }
    }

    fun setting(name: String): String = System.getProperty(name) ?: settings.getProperty(name, "")

    /** The container the app opens when nothing names another one. */
    fun defaultContainerIds() = ContainerIds(setting("organisation_id"))
}
