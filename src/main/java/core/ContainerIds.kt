package core

import android.content.Context
import android.os.Bundle
import repository.JobRepositoryProvider

/**
 * The app container a screen belongs to: one organisation, whose document, session and files are
 * kept apart from every other's. The screens name it in many ways; all of them give this.
 */
data class ContainerIds(val organisationId: String) {

    fun repository(context: Context) = JobRepositoryProvider(context, this)

    fun forContext(context: Context) = repository(context)

    fun userComponent(context: Context) = repository(context)

    fun configStore(context: Context) = repository(context)

    fun getDocument(context: Context) = repository(context)

    /** Containers other than the app's own show the plain toolbar. */
    fun usesPlainToolbar() = this != AppContainer.defaultContainerIds()

    companion object {
        /** The key under which every BundleUtils put-method writes the container. */
        const val KEY = "container_ids"

        fun forOrganisation(organisationId: String) = ContainerIds(organisationId)

        fun from(bundle: Bundle?): ContainerIds? = bundle?.getString(KEY)?.let { ContainerIds(it) }

        /** The container the bundle names, else the app's own. */
        fun of(bundle: Bundle?) = from(bundle) ?: AppContainer.defaultContainerIds()
    }
}
