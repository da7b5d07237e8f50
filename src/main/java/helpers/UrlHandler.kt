package helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import core.ContainerIds

object UrlHandler {

    /** Opens the URL in the app that shows it. */
    fun handle(context: Context, containerIds: ContainerIds, url: String?) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
