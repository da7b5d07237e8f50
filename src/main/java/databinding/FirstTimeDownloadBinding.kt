/*
 * Binds the first download layout: background, logo, message, progress bar and retry button, each
 * found once when the binding is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import io.aida.plato.R

/** The views of layout first_time_download, bound by hand. */
class FirstTimeDownloadBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * background is found by id like the rest; a missing id throws IllegalArgumentException during
     * inflate.
     */
    val background: FrameLayout = ViewCompat.requireViewById(rootView, R.id.background)
    val container: LinearLayout = ViewCompat.requireViewById(rootView, R.id.container)
    val logo: ImageView = ViewCompat.requireViewById(rootView, R.id.logo)
    val message: TextView = ViewCompat.requireViewById(rootView, R.id.message)
    val progress: ProgressBar = ViewCompat.requireViewById(rootView, R.id.progress)
    val retryButton: Button = ViewCompat.requireViewById(rootView, R.id.retryButton)

    /**
     * Returns the view that inflate created.
     */
    override fun getRoot() = rootView

    companion object {
        /**
         * Inflated with no parent; the caller attaches the root.
         */
        fun inflate(inflater: LayoutInflater) =
            FirstTimeDownloadBinding(inflater.inflate(R.layout.first_time_download, null, false))
    }
}
