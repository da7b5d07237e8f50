/* Stand-in for the video trimmer library's range bar: the kept part of the video, as a bar. */
package com.lb.video_trimmer_library.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class RangeSeekBarView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint().apply { color = Color.rgb(25, 118, 210) }
    private var start = 0f
    private var end = 1f

    /** The kept range, as fractions of the whole video. */
    fun setRange(start: Float, end: Float) {
        this.start = start
        this.end = end
        invalidate()
    }

    override fun onDraw(canvas: Canvas) = canvas.drawRect(start * width, 0f, end * width, height.toFloat(), paint)
}
