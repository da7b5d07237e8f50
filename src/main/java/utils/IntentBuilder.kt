/*
 * Every method changes the given intent in place and returns the builder for chaining, and build
 * returns that same intent. The container goes in as organisationId under ContainerIds.KEY.
 */
package utils

import android.content.Intent
import android.net.Uri
import core.ContainerIds

/** Puts extras into the intent it is given. */
class IntentBuilder(private val intent: Intent) {

    fun withAppContainer(containerIds: ContainerIds) =
        apply { intent.putExtra(ContainerIds.KEY, containerIds.organisationId) }

    fun level(containerIds: ContainerIds) = withAppContainer(containerIds)

    fun putString(key: String, value: String?) = apply { intent.putExtra(key, value) }

    fun putExtra(key: String, value: Uri) = apply { intent.putExtra(key, value) }

    fun build() = intent
}
