/*
 * Holds the views of the email and one-time code login layout, each looked up once as the binding
 * is built; a missing id or a view of another class throws then.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.chaos.view.PinView
import io.aida.plato.R

/** The views of layout activity_email_otp_login, bound by hand. */
class ActivityEmailOtpLoginBinding private constructor(private val rootView: View) : ViewBinding {

    val nunifyEmailOtpLoginMain: FrameLayout = ViewCompat.requireViewById(rootView, R.id.nunifyEmailOtpLoginMain)
    val backgroundImage: ImageView = ViewCompat.requireViewById(rootView, R.id.backgroundImage)
    val container: LinearLayout = ViewCompat.requireViewById(rootView, R.id.container)
    val emailLabel: TextView = ViewCompat.requireViewById(rootView, R.id.emailLabel)
    val email: EditText = ViewCompat.requireViewById(rootView, R.id.email)
    val otpPhoneLabel: TextView = ViewCompat.requireViewById(rootView, R.id.otpPhoneLabel)
    /**
     * otp is typed as the library's PinView, so the layout must declare that class at this id.
     */
    val otp: PinView = ViewCompat.requireViewById(rootView, R.id.otp)
    val otpLabel: TextView = ViewCompat.requireViewById(rootView, R.id.otpLabel)
    val continueButton: Button = ViewCompat.requireViewById(rootView, R.id.continueButton)
    /**
     * The skip button and the register labels each sit inside their own LinearLayout container.
     */
    val skipContainer: LinearLayout = ViewCompat.requireViewById(rootView, R.id.skipContainer)
    val skipButton: Button = ViewCompat.requireViewById(rootView, R.id.skipButton)
    val registerContainer: LinearLayout = ViewCompat.requireViewById(rootView, R.id.registerContainer)
    val notRegistered: TextView = ViewCompat.requireViewById(rootView, R.id.notRegistered)
    val registerLabel: TextView = ViewCompat.requireViewById(rootView, R.id.registerLabel)
    val horizontalLine: View = ViewCompat.requireViewById(rootView, R.id.horizontalLine)
    /**
     * Terms, privacy and contact support are TextViews, while continue and skip are Buttons.
     */
    val terms: TextView = ViewCompat.requireViewById(rootView, R.id.terms)
    val privacy: TextView = ViewCompat.requireViewById(rootView, R.id.privacy)
    val contactSupport: TextView = ViewCompat.requireViewById(rootView, R.id.contactSupport)

    /**
     * getRoot returns the inflated view passed to the private constructor; only inflate builds
     * one.
     */
    override fun getRoot() = rootView

    companion object {
        /**
         * Inflated without a parent; the caller attaches the root.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivityEmailOtpLoginBinding(inflater.inflate(R.layout.activity_email_otp_login, null, false))
    }
}
