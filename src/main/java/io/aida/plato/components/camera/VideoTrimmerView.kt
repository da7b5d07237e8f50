/*
 * Adapts the library's trimmer base class BaseVideoTrimmerView to the VideoTrimmerViewBinding layout.
 * In initRootView(), the binding is inflated and attached to this view, and the play button is
 * wired to onClickVideoPlayPause(). The getters then hand the base class the timeline, the range
 * seek bar, the video view, the play indicator and the container views from that binding. Because
 * binding is lateinit, initRootView() must run before any getter is used.
 */
package io.aida.plato.components.camera

import com.lb.video_trimmer_library.BaseVideoTrimmerView

import databinding.VideoTrimmerViewBinding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.VideoView

import com.lb.video_trimmer_library.view.RangeSeekBarView
import com.lb.video_trimmer_library.view.TimeLineView

class VideoTrimmerView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) :
    BaseVideoTrimmerView(context, attrs, defStyle) {

    override fun getTimeLineView(): TimeLineView {
        return binding.timeLineView
    }

    override fun getRangeSeekBarView(): RangeSeekBarView {
        return binding.rangeSeekBarView
    }

    override fun onVideoPlaybackReachingTime(value: Int) {
    }

    override fun getPlayView(): View {
        return binding.playIndicator
    }

    /**
     * Set only in initRootView(); any getter called before it throws an uninitialized-property error.
     */
    private lateinit var binding: VideoTrimmerViewBinding

    override fun initRootView() {
        // Passing this as the parent with true attaches the inflated layout directly under this
        // view.
        binding = VideoTrimmerViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.playButton.setOnClickListener { onClickVideoPlayPause() }
    }

    override fun onRangeUpdated(first: Int, second: Int) {
    }

    override fun getVideoView(): VideoView {
        return binding.videoView
    }

    override fun getTimeInfoContainer(): View {
        return binding.timeTextContainer
    }

    override fun onGotVideoFileSize(value: Long) {
    }

    override fun getVideoViewContainer(): View {
        return binding.videoViewContainer
    }
}
