/*
 * Binds the email and PIN login layout: two inputs, the login, skip and support buttons, and a
 * progress row with its text, each found once when the binding is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import io.aida.plato.R

/** The views of layout email_pin_login, bound by hand. */
class EmailPinLoginBinding private constructor(private val rootView: View) : ViewBinding {

    val loginContainer: LinearLayout = ViewCompat.requireViewById(rootView, R.id.loginContainer)
    val email: EditText = ViewCompat.requireViewById(rootView, R.id.email)
    val pin: EditText = ViewCompat.requireViewById(rootView, R.id.pin)
    val loginButton: Button = ViewCompat.requireViewById(rootView, R.id.loginButton)
    val skipButton: Button = ViewCompat.requireViewById(rootView, R.id.skipButton)
    val contactSupportButton: Button = ViewCompat.requireViewById(rootView, R.id.contactSupportButton)
    val loggingInText: TextView = ViewCompat.requireViewById(rootView, R.id.loggingInText)
    /**
     * progress is a LinearLayout here, not a ProgressBar as in the external no-pass layout.
     */
    val progress: LinearLayout = ViewCompat.requireViewById(rootView, R.id.progress)

    override fun getRoot() = rootView

    companion object {
        /**
         * A missing id or a view of another class throws here, when the binding is built.
         */
        fun inflate(inflater: LayoutInflater) =
            EmailPinLoginBinding(inflater.inflate(R.layout.email_pin_login, null, false))
    }
}
