package trimmerlistener

import com.lb.video_trimmer_library.interfaces.VideoTrimmingListener

/** What a screen hears of the video trimmer: the preview and the trim. */
interface VideoTrimListener : VideoTrimmingListener
