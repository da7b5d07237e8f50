/*
 * An image view that loads its cover from the image's URL in the background. A null URL leaves it
 * as it is.
 */
package io.aida.plato.components.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import images.ImageLoader
import models.Image

/** The footer's cover image. */
class CoverView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    fun setCover(cover: Image) = ImageLoader.loadUrl(this, cover.url())
}
