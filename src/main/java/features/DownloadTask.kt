package features

import android.app.Activity
import api.ApiClient
import core.ContainerIds
import repository.RequestCallback
import utils.FileUtils
import utils.MainThread
import utils.runInBackground
import java.io.File

/**
 * Downloads what the app keeps for a container beside its document: the splash images. The
 * outcome reaches the callback on the main thread.
 */
class DownloadTask(
    private val activity: Activity,
    private val containerIds: ContainerIds,
    private val callback: RequestCallback<Boolean>
) {

    fun execute(vararg params: Int) {
        val images = containerIds.repository(activity).organisation().splashImages().attachments
        runInBackground {
            val failure = try {
                val directory = FileUtils.imagesDir(activity, containerIds)
                images.forEach { ApiClient.download(it.url()!!, File(directory, it.fileName()!!)) }
                null
            } catch (e: Exception) {
                e
            }
            MainThread.post { if (failure == null) callback.onSuccess(true) else callback.onFailure(listOf(failure)) }
        }
    }
}

/** Asks for the download of a container, away from the screen that needs it. */
class DownloadRequestEvent(val containerIds: ContainerIds)
