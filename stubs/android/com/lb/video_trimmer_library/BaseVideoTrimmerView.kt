/*
 * Stand-in for the video trimmer library, which no registry serves: a view that plays a video and
 * trims it, from the start to at most the maximum duration, into the destination file. The trim
 * is handed on to mp4parser; its save button is the view named btnSave.
 */
package com.lb.video_trimmer_library

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.VideoView
import com.coremedia.iso.IsoFile
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack
import com.lb.video_trimmer_library.interfaces.VideoTrimmingListener
import com.lb.video_trimmer_library.view.RangeSeekBarView
import com.lb.video_trimmer_library.view.TimeLineView
import java.io.File
import java.io.FileOutputStream
import kotlin.math.min

abstract class BaseVideoTrimmerView(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val mainThread = Handler(Looper.getMainLooper())
    private var listener: VideoTrimmingListener? = null
    private var maxDurationInMs = Int.MAX_VALUE
    private var destinationFile: File? = null
    private var source: File? = null
    private var startInMs = 0
    private var endInMs = 0

    init {
        initRootView()
        findViewById<View>(resources.getIdentifier("btnSave", "id", context.packageName))
            ?.setOnClickListener { initiateTrimming() }
    }

    abstract fun initRootView()
    abstract fun getTimeLineView(): TimeLineView
    abstract fun getRangeSeekBarView(): RangeSeekBarView
    abstract fun getPlayView(): View
    abstract fun getVideoView(): VideoView
    abstract fun getTimeInfoContainer(): View
    abstract fun getVideoViewContainer(): View
    abstract fun onRangeUpdated(startTimeInMs: Int, endTimeInMs: Int)
    abstract fun onVideoPlaybackReachingTime(timeInMs: Int)
    abstract fun onGotVideoFileSize(videoFileSize: Long)

    fun setOnK4LVideoListener(listener: VideoTrimmingListener) {
        this.listener = listener
    }

    fun setMaxDurationInMs(maxDurationInMs: Int) {
        this.maxDurationInMs = maxDurationInMs
    }

    fun setDestinationFile(file: File) {
        destinationFile = file
    }

    fun setVideoInformationVisibility(visible: Boolean) {
        getTimeInfoContainer().visibility = if (visible) VISIBLE else GONE
    }

    /** Reads the video's length; the kept range is its start up to the maximum duration. */
    fun setVideoURI(uri: Uri) {
        getVideoView().setVideoURI(uri)
        try {
            val file = File(uri.path!!)
            // An MP4 begins with its ftyp box; isoparser never returns from other bytes.
            require(file.inputStream().use { String(it.readNBytes(8), Charsets.ISO_8859_1).endsWith("ftyp") })
            val duration = IsoFile(file.path)
                .use { it.movieBox.movieHeaderBox.let { header -> header.duration * 1000 / header.timescale } }.toInt()
            source = file
            startInMs = 0
            // The kept range is set only here: it always runs from the start up to the maximum
            // duration, and nothing lets the user move its ends, unlike the library's own trimmer,
            // whose range bar the user drags.
            endInMs = min(duration, maxDurationInMs)
            getRangeSeekBarView().setRange(0f, endInMs.toFloat() / duration)
            onGotVideoFileSize(file.length())
            onRangeUpdated(startInMs, endInMs)
            listener?.onVideoPrepared()
        } catch (e: Exception) {
            listener?.onPreviewError(0, 0)
        }
    }

    fun onClickVideoPlayPause() {
        val video = getVideoView()
        if (video.isPlaying) {
            video.pause()
            getPlayView().visibility = VISIBLE
        } else {
            video.start()
            getPlayView().visibility = GONE
            mainThread.post(object : Runnable {
                override fun run() {
                    if (!video.isPlaying) return
                    onVideoPlaybackReachingTime(video.currentPosition)
                    if (video.currentPosition >= endInMs) onClickVideoPlayPause() else mainThread.postDelayed(this, 100)
                }
            })
        }
    }

    /** Trims off the main thread; the listener gets the trimmed file, or null. */
    fun initiateTrimming() {
        listener?.onTrimStarted()
        Thread {
            val trimmed = try {
                trim(source!!, destinationFile!!, startInMs, endInMs)
                Uri.fromFile(destinationFile)
            } catch (e: Exception) {
                null
            }
            mainThread.post { listener?.onTrimFinished(trimmed) }
        }.start()
    }

    private fun trim(source: File, destination: File, startInMs: Int, endInMs: Int) {
        val movie = MovieCreator.build(source.path)
        val tracks = movie.tracks
        movie.tracks = mutableListOf()
        for (track in tracks) {
            val timescale = track.trackMetaData.timescale
            var time = 0L
            var first = -1L
            var last = 0L
            track.sampleDurations.forEachIndexed { sample, duration ->
                if (time * 1000 >= startInMs * timescale && (time + duration) * 1000 <= endInMs * timescale) {
                    if (first < 0) first = sample.toLong()
                    last = sample + 1L
                }
                time += duration
            }
            if (first >= 0) movie.addTrack(CroppedTrack(track, first, last))
        }
        FileOutputStream(destination).use { DefaultMp4Builder().build(movie).writeContainer(it.channel) }
    }
}
