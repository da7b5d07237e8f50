/*
 * Binds the external id login layout, which has no PIN field: one input, the login, skip and
 * support buttons, a progress bar and a status text.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import io.aida.plato.R

/** The views of layout external_login_no_pass, bound by hand. */
class ExternalLoginNoPassBinding private constructor(private val rootView: View) : ViewBinding {

    val loginContainer: LinearLayout = ViewCompat.requireViewById(rootView, R.id.loginContainer)
    val externalId: EditText = ViewCompat.requireViewById(rootView, R.id.externalId)
    val loginButton: Button = ViewCompat.requireViewById(rootView, R.id.loginButton)
    val skipButton: Button = ViewCompat.requireViewById(rootView, R.id.skipButton)
    val contactSupportButton: Button = ViewCompat.requireViewById(rootView, R.id.contactSupportButton)
    val loggingInText: TextView = ViewCompat.requireViewById(rootView, R.id.loggingInText)
    /**
     * progress is a ProgressBar itself, where the email PIN layout uses a LinearLayout.
     */
    val progress: ProgressBar = ViewCompat.requireViewById(rootView, R.id.progress)

    override fun getRoot() = rootView

    companion object {
        /**
         * The layout is inflated with no parent; every view is looked up before the binding
         * returns, and a mismatch throws.
         */
        fun inflate(inflater: LayoutInflater) =
            ExternalLoginNoPassBinding(inflater.inflate(R.layout.external_login_no_pass, null, false))
    }
}
