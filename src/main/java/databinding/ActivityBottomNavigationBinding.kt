/*
 * Looks up each view of the bottom navigation layout once, as the binding is built, and holds it
 * in a field for the screen to use; getRoot gives the inflated root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import io.aida.plato.R
import io.aida.plato.components.views.CoverView

/** The views of layout activity_bottom_navigation, bound by hand. */
class ActivityBottomNavigationBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * requireViewById throws IllegalArgumentException when the id is absent, and the typed field
     * throws ClassCastException when the view has another class, so a layout mismatch fails while
     * the binding is built.
     */
    val main: LinearLayout = ViewCompat.requireViewById(rootView, R.id.main)
    val toolbar: LinearLayout = ViewCompat.requireViewById(rootView, R.id.toolbar)
    val title: TextView = ViewCompat.requireViewById(rootView, R.id.title)
    val textActionContainer: FrameLayout = ViewCompat.requireViewById(rootView, R.id.textActionContainer)
    val textAction: TextView = ViewCompat.requireViewById(rootView, R.id.textAction)
    /**
     * The primary and secondary actions each have a container, an icon and a badge view.
     */
    val primaryActionContainer: FrameLayout = ViewCompat.requireViewById(rootView, R.id.primaryActionContainer)
    val primaryActionIcon: ImageView = ViewCompat.requireViewById(rootView, R.id.primaryActionIcon)
    val primaryActionBadge: View = ViewCompat.requireViewById(rootView, R.id.primaryActionBadge)
    val secondaryActionContainer: FrameLayout = ViewCompat.requireViewById(rootView, R.id.secondaryActionContainer)
    val secondaryActionIcon: ImageView = ViewCompat.requireViewById(rootView, R.id.secondaryActionIcon)
    val secondaryActionBadge: View = ViewCompat.requireViewById(rootView, R.id.secondaryActionBadge)
    val profileBanner: TextView = ViewCompat.requireViewById(rootView, R.id.profileBanner)
    val pager: ViewPager = ViewCompat.requireViewById(rootView, R.id.pager)
    val cover: CoverView = ViewCompat.requireViewById(rootView, R.id.cover)
    val bottomNavigation: RecyclerView = ViewCompat.requireViewById(rootView, R.id.bottomNavigation)

    override fun getRoot() = rootView

    companion object {
        /**
         * The layout is inflated with no parent and is not attached, so the caller must add the
         * root, for example with setContentView.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivityBottomNavigationBinding(inflater.inflate(R.layout.activity_bottom_navigation, null, false))
    }
}
