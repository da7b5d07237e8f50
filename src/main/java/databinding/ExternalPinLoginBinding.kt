/*
 * Binds the external id and PIN login layout, each view looked up once as the binding is built.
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

/** The views of layout external_pin_login, bound by hand. */
class ExternalPinLoginBinding private constructor(private val rootView: View) : ViewBinding {

    val loginContainer: LinearLayout = ViewCompat.requireViewById(rootView, R.id.loginContainer)
    /**
     * The ids here differ from the other login layouts: externalIdInput and pinInput for input,
     * and loadingView and loadingText for progress.
     */
    val externalIdInput: EditText = ViewCompat.requireViewById(rootView, R.id.externalIdInput)
    val pinInput: EditText = ViewCompat.requireViewById(rootView, R.id.pinInput)
    val loginButton: Button = ViewCompat.requireViewById(rootView, R.id.loginButton)
    val skipButton: Button = ViewCompat.requireViewById(rootView, R.id.skipButton)
    /**
     * contactSupport is a Button here, while the email otp layout binds an id of that name as a
     * TextView.
     */
    val contactSupport: Button = ViewCompat.requireViewById(rootView, R.id.contactSupport)
    val loadingView: LinearLayout = ViewCompat.requireViewById(rootView, R.id.loadingView)
    val loadingText: TextView = ViewCompat.requireViewById(rootView, R.id.loadingText)

    override fun getRoot() = rootView

    companion object {
        /**
         * No parent is given to inflate; the caller attaches the root.
         */
        fun inflate(inflater: LayoutInflater) =
            ExternalPinLoginBinding(inflater.inflate(R.layout.external_pin_login, null, false))
    }
}
