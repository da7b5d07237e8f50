/*
 * Binds the trimmer's own layout: the video and its play controls, the library's timeline and
 * range bar, and the save button. Unlike the other bindings, inflate can attach the layout to a
 * parent, and the binding then wraps the view that the layout added.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.VideoView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.lb.video_trimmer_library.view.RangeSeekBarView
import com.lb.video_trimmer_library.view.TimeLineView
import io.aida.plato.R

/** The views of layout video_trimmer_view, bound by hand. */
class VideoTrimmerViewBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * Every lookup runs during construction, and a missing id throws there rather than later.
     */
    val videoViewContainer: FrameLayout = ViewCompat.requireViewById(rootView, R.id.videoViewContainer)
    val videoView: VideoView = ViewCompat.requireViewById(rootView, R.id.videoView)
    val playIndicator: ImageView = ViewCompat.requireViewById(rootView, R.id.playIndicator)
    val playButton: View = ViewCompat.requireViewById(rootView, R.id.playButton)
    val timeLineView: TimeLineView = ViewCompat.requireViewById(rootView, R.id.timeLineView)
    val rangeSeekBarView: RangeSeekBarView = ViewCompat.requireViewById(rootView, R.id.rangeSeekBarView)
    val timeTextContainer: LinearLayout = ViewCompat.requireViewById(rootView, R.id.timeTextContainer)
    val icon: ImageView = ViewCompat.requireViewById(rootView, R.id.icon)
    val btnSave: Button = ViewCompat.requireViewById(rootView, R.id.btnSave)

    override fun getRoot() = rootView

    companion object {
        /**
         * When attaching, LayoutInflater returns the parent, not the new root, so the root is
         * taken as the parent's last child. For example, a parent with 2 children before gets the
         * root at index 2, which is childCount − 1. Passing attachToParent true with a null parent
         * fails on !!.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            VideoTrimmerViewBinding(inflater.inflate(R.layout.video_trimmer_view, parent, attachToParent)
                .let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it })
    }
}
