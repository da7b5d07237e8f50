/*
 * Calls onShow right away when the stored document has a welcome banner, and onHide otherwise.
 */
package utils

import android.app.Activity
import core.ContainerIds
import services.BannerRepository

object BannerUtils {

    fun update(activity: Activity, containerIds: ContainerIds, onShow: () -> Unit, onHide: () -> Unit) =
        if (BannerRepository(activity, containerIds).welcomeBanner() != null) onShow() else onHide()
}
