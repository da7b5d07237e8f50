/*
 * Stand-in for the crop library, whose served versions lack the API the app calls: UCrop builds
 * the request, and UCropActivity crops the picture to the aspect ratio for real and returns it.
 */
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

class UCrop private constructor(private val intent: Intent) {

    class Options {
        internal val extras = Bundle()

        /** The crop screen here shows no controls, so it has nothing to colour. */
        fun setToolbarColor(color: Int) {}
        fun setActiveControlsWidgetColor(color: Int) {}
        fun setStatusBarColor(color: Int) {}
        fun setToolbarWidgetColor(color: Int) {}

        fun withMaxResultSize(width: Int, height: Int) {
            extras.putInt(EXTRA_MAX_WIDTH, width)
            extras.putInt(EXTRA_MAX_HEIGHT, height)
        }
    }

    fun withAspectRatio(x: Float, y: Float) = apply { intent.putExtra(EXTRA_ASPECT_X, x).putExtra(EXTRA_ASPECT_Y, y) }

    fun withOptions(options: Options) = apply { intent.putExtras(options.extras) }

    fun start(activity: Activity) =
        activity.startActivityForResult(intent.setClass(activity, UCropActivity::class.java), REQUEST_CROP)

    companion object {
        const val REQUEST_CROP = 4001
        const val RESULT_ERROR = Activity.RESULT_FIRST_USER + 1
        internal const val EXTRA_INPUT_URI = "input_uri"
        internal const val EXTRA_OUTPUT_URI = "output_uri"
        internal const val EXTRA_ASPECT_X = "aspect_x"
        internal const val EXTRA_ASPECT_Y = "aspect_y"
        internal const val EXTRA_MAX_WIDTH = "max_width"
        internal const val EXTRA_MAX_HEIGHT = "max_height"

        fun of(source: Uri, destination: Uri) =
            UCrop(Intent().putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination))

        fun getOutput(result: Intent): Uri? = result.getParcelableExtra(EXTRA_OUTPUT_URI)
    }
}
