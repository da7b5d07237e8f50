/*
 * Small bitmap helpers: one sets the alpha of a colour, one scales a picked image down to its
 * view, and one recolours a drawable. BitmapUtils only forwards to the tint.
 */
package utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.widget.ImageView

object ImageUtils {

    /**
     * alpha runs from 0 to 1 and is truncated to the 0–255 range: 0.5 gives 127.
     */
    fun withAlpha(color: Int, alpha: Float) =
        Color.argb((alpha * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color))

    /** The image, scaled down to the view's size when the view knows it. */
    fun decodeBitmap(resolver: ContentResolver, uri: Uri, view: ImageView): Bitmap? {
        val bitmap = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return null
        // Scales only when the view has been laid out (width above 0) and is narrower than the
        // image. The height keeps the ratio in integer maths: a 2000×1500 image in a 500-wide view
        // becomes 500×375.
        return if (view.width in 1 until bitmap.width) {
            Bitmap.createScaledBitmap(bitmap, view.width, bitmap.height * view.width / bitmap.width, true)
        } else bitmap
    }

    /** The drawable's shape in one colour. */
    fun tintedBitmap(context: Context, resId: Int, color: Int): Bitmap? {
        val source = BitmapFactory.decodeResource(context.resources, resId) ?: return null
        val tinted = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        // SRC_IN keeps the source's alpha and replaces its colour, so opaque pixels take the given
        // colour and transparent ones stay clear.
        val paint = Paint().apply { colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) }
        Canvas(tinted).drawBitmap(source, 0f, 0f, paint)
        return tinted
    }
}

object BitmapUtils {

    fun tinted(context: Context, resId: Int, color: Int) = ImageUtils.tintedBitmap(context, resId, color)
}
