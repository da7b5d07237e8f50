/*
 * Opens a mail chooser addressed to the container's support email; all three entry points do the
 * same.
 */
package base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import core.ContainerIds

/** Writes to the support address that the container's login settings give. */
object SupportNavigator {

    fun openSupport(activity: Activity, containerIds: ContainerIds) {
        // The address is read from the stored document on each call.
        val address = containerIds.repository(activity).organisation().loginSettings().supportEmail()
        activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")), null))
    }

    fun navigate(activity: Activity, containerIds: ContainerIds) = openSupport(activity, containerIds)

    fun openContactSupport(activity: Activity, containerIds: ContainerIds) = openSupport(activity, containerIds)
}
