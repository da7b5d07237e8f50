/* Stand-in for the video trimmer library's listener (the library is not served). */
package com.lb.video_trimmer_library.interfaces

import android.net.Uri

interface VideoTrimmingListener {
    fun onVideoPrepared()
    fun onPreviewError(errorType: Int, errorCode: Int)
    fun onTrimStarted()

    /** The trimmed video, or null when the trim failed. */
    fun onTrimFinished(trimmedVideoUri: Uri?)
}
