/*
 * Gives start screens their container, styler and labels. While a screen is in front, it receives
 * DownloadRequestEvents, runs the download and then moves on by the download-complete route.
 */
package base

import androidx.appcompat.app.AppCompatActivity
import core.ContainerIds
import de.greenrobot.event.EventBus
import features.DownloadRequestEvent
import features.DownloadTask
import features.LoginLimitHandler
import repository.RequestCallback
import ui.LocalizationHelper
import ui.Styler

/** A start screen styled and labelled from its container's stored document. */
abstract class ThemedActivity : AppCompatActivity() {

    private val container by lazy { ContainerIds.of(intent.extras) }

    override fun onResume() {
        super.onResume()
        // The screen is registered only between onResume and onPause, so a download request
        // reaches just the screen in front.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    fun containerIds() = container

    private val brandStyler by lazy { Styler(this, container) }

    fun styler() = brandStyler

    /**
     * Builds a new helper from the stored document on every call.
     */
    fun localizer() = LocalizationHelper(container.repository(this).organisation().labels())

    /** The screen in front runs a requested download, then the start goes on past it. */
    fun onEvent(event: DownloadRequestEvent) {
        val next = { LoginLimitHandler.navigate(LoginLimitHandler.downloadCompleteRoute(), this, event.containerIds) }
        // Success and failure both continue, so a failed download does not stop the start.
        DownloadTask(this, event.containerIds, object : RequestCallback<Boolean>() {
            override fun onSuccess(result: Boolean) = next()

            override fun onFailure(exceptions: List<Exception?>?) = next()
        }).execute(0)
    }
}
