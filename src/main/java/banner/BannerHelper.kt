/*
 * Shows a title and a message on two lines in a banner view and makes it visible.
 */
package banner

import android.view.View
import android.widget.TextView

class BannerHelper {

    /**
     * The cast throws unless the banner is a TextView.
     */
    fun show(banner: View, title: String, message: String) {
        (banner as TextView).text = title + "\n" + message
        banner.visibility = View.VISIBLE
    }
}
