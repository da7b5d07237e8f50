/* Stand-in for the video trimmer library's time line: the video's length, as a plain bar. */
package com.lb.video_trimmer_library.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

class TimeLineView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    init {
        setBackgroundColor(Color.rgb(97, 97, 97))
    }
}
