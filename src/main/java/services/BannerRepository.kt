package services

import android.content.Context
import core.ContainerIds
import models.Banner

class BannerRepository(private val context: Context, private val containerIds: ContainerIds) {

    /** The welcome banner of the stored document, if it has one. */
    fun welcomeBanner() =
        containerIds.repository(context).organisation().json.optJSONObject("welcome_banner")?.let { Banner(it) }
}
