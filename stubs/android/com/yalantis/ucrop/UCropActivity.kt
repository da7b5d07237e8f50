/*
 * Stand-in for the crop library's screen: crops the middle of the picture to the requested aspect
 * ratio, within the maximum size, writes it to the output and returns it.
 */
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import kotlin.math.min

class UCropActivity : Activity() {

    /**
     * Crops at once, without showing a screen, unlike uCrop's own activity, which lets the user
     * move and scale the crop before saving it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val output = intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        try {
            val source = contentResolver.openInputStream(intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)!!)!!
                .use { BitmapFactory.decodeStream(it) }!!
            val aspect = intent.getFloatExtra(UCrop.EXTRA_ASPECT_X, 1f) / intent.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 1f)
            val width = min(source.width.toFloat(), source.height * aspect).toInt()
            val height = (width / aspect).toInt()
            var cropped =
                Bitmap.createBitmap(source, (source.width - width) / 2, (source.height - height) / 2, width, height)
            val maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_WIDTH, width)
            val maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, height)
            val scale = min(1f, min(maxWidth / width.toFloat(), maxHeight / height.toFloat()))
            if (scale < 1f) {
                cropped = Bitmap.createScaledBitmap(cropped, (width * scale).toInt(), (height * scale).toInt(), true)
            }
            // Always writes PNG, unlike uCrop, whose default output format is JPEG.
            contentResolver.openOutputStream(output)!!.use { cropped.compress(Bitmap.CompressFormat.PNG, 100, it) }
            setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        } catch (e: Exception) {
            setResult(UCrop.RESULT_ERROR, Intent().putExtra("error", e.toString()))
        }
        finish()
    }
}
