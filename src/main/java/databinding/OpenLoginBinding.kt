/*
 * Binds the open login layout, which has no input fields: a status text, a progress row, and the
 * login, skip and support buttons.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import io.aida.plato.R

/** The views of layout open_login, bound by hand. */
class OpenLoginBinding private constructor(private val rootView: View) : ViewBinding {

    val loginContainer: LinearLayout = ViewCompat.requireViewById(rootView, R.id.loginContainer)
    val statusText: TextView = ViewCompat.requireViewById(rootView, R.id.statusText)
    /**
     * progressBar is bound as a LinearLayout, so the layout must declare one at that id.
     */
    val progressBar: LinearLayout = ViewCompat.requireViewById(rootView, R.id.progressBar)
    val loginButton: Button = ViewCompat.requireViewById(rootView, R.id.loginButton)
    val skipButton: Button = ViewCompat.requireViewById(rootView, R.id.skipButton)
    val supportButton: Button = ViewCompat.requireViewById(rootView, R.id.supportButton)

    override fun getRoot() = rootView

    companion object {
        /**
         * Each view is looked up before the constructor returns; a missing id throws.
         */
        fun inflate(inflater: LayoutInflater) = OpenLoginBinding(inflater.inflate(R.layout.open_login, null, false))
    }
}
