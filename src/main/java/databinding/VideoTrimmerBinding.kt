/*
 * Binds the trimmer view and the progress bar of the video trimmer layout, looking up each one
 * once by id when the binding is built from an unattached root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import io.aida.plato.R
import io.aida.plato.components.camera.VideoTrimmerView

/** The views of layout video_trimmer, bound by hand. */
class VideoTrimmerBinding private constructor(private val rootView: View) : ViewBinding {

    val videoTrimmer: VideoTrimmerView = ViewCompat.requireViewById(rootView, R.id.videoTrimmer)
    val loadingView: ProgressBar = ViewCompat.requireViewById(rootView, R.id.loadingView)

    override fun getRoot() = rootView

    companion object {
        /**
         * There is no parent here, so attaching getRoot() is left to the caller.
         */
        fun inflate(inflater: LayoutInflater) =
            VideoTrimmerBinding(inflater.inflate(R.layout.video_trimmer, null, false))
    }
}
