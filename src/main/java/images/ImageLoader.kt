/*
 * Sets images on views, either from a file at once on the calling thread or from a URL fetched in
 * the background.
 */
package images

import android.graphics.BitmapFactory
import android.widget.ImageView
import api.ApiClient
import utils.MainThread
import utils.runInBackground
import java.io.File
import java.net.URL

object ImageLoader {

    fun loadFile(imageView: ImageView?, file: File) {
        // A null view is skipped, and a file that cannot be decoded sets a null bitmap.
        imageView?.setImageBitmap(BitmapFactory.decodeFile(file.path))
    }

    /** Fetches the image off the main thread and shows it when it arrives. */
    fun loadUrl(imageView: ImageView, url: String?) {
        if (url == null) return
        runInBackground {
            // Any failure to fetch or decode gives null, and the view is then left unchanged.
            val bitmap = runCatching { URL(ApiClient.url(url)).openStream().use { BitmapFactory.decodeStream(it) } }
                .getOrNull()
            if (bitmap != null) MainThread.post { imageView.setImageBitmap(bitmap) }
        }
    }

    fun load(imageView: ImageView, url: String) = loadUrl(imageView, url)
}
