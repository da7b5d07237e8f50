/*
 * Runs a two-step sign-in screen: the user enters an email, UserService is asked to send a
 * one-time code, then the same card switches to a code field and the code is checked against the
 * remembered email. The step field decides which submit path the single continue button takes.
 * showEmailStep and showOtpStep keep visibility, button text and step in agreement. Service
 * failures become localized messages: a 403 shows a lock notice, and a login-limit reply sends the
 * user back to the email step. A verified code, or the skip button, ends in completeLogin.
 */
package io.aida.plato.activities.login.email_otp

import base.BaseLoginActivity
import base.SupportNavigator
import models.UserIdentifier
import databinding.ActivityEmailOtpLoginBinding
import services.LoginCallback
import services.UserService
import utils.EmailValidator
import utils.IntentBuilder
import utils.MessageDisplayer
import images.ImageLoader
import appcontainer.DefaultAppContainerProvider
import android.content.Intent
import android.net.Uri
import android.view.View
import features.LoginLimitHandler
import io.aida.plato.activities.event_registration.EventRegistrationFormModalActivity

class EmailOtpLoginActivity : BaseLoginActivity() {

    /**
     * Assigned in onCreate; applyTexts and setListeners read it, so reading it before onCreate
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityEmailOtpLoginBinding
    private lateinit var userService: UserService

    // 0 = enter email, 1 = enter OTP
    private var step = 0
    /**
     * The address the code was sent to, kept so verification uses it even though the email field
     * is hidden on the code step; empty until showOtpStep runs.
     */
    private var pendingEmail = ""

    override fun onCreate() {
        binding = ActivityEmailOtpLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle("Login with Email and OTP")
        userService = UserService(this, appContainer)

        // Prefills the email field only when the launching intent carries an "email" extra;
        // otherwise the field is left as inflated.
        intentExtras!!.getString("email")?.let { binding.email.setText(it) }

        if (appSettings.showRegisterButton()) binding.registerContainer.visibility = View.VISIBLE
        else binding.registerContainer.visibility = View.GONE

        if (appSettings.loginConfig().isOtpEnabled)
            binding.skipContainer.visibility = View.VISIBLE
        else
            binding.skipContainer.visibility = View.GONE

        // The configured background image is loaded only when this screen runs under a container
        // other than the default one.
        if (appContainer != DefaultAppContainerProvider.get()) {
            appSettings.backgroundImage().url()?.let {
                ImageLoader.load(binding.backgroundImage, it)
            }
        }

    }

    override fun applyTexts() {
        viewStyler.styleScreen(binding.nunifyEmailOtpLoginMain,
            listOf(binding.terms, binding.privacy, binding.contactSupport),
            emptyList())
        viewStyler.styleInputs(listOf(binding.email))
        viewStyler.styleButtons(listOf(binding.continueButton))
        viewStyler.styleCard(binding.container,
            listOf(binding.email, binding.emailLabel, binding.otpPhoneLabel,
                binding.otpLabel, binding.notRegistered, binding.skipButton),
            listOf(binding.registerLabel))
        binding.terms.setTextColor(viewStyler.textColor())
        binding.privacy.setTextColor(viewStyler.textColor())
        binding.registerLabel.setTextColor(viewStyler.textColor())
        binding.horizontalLine.setBackgroundColor(viewStyler.backgroundColor())
        binding.otp.setCursorColor(viewStyler.accentColor())
        binding.otp.setLineColor(viewStyler.accentColor())
        binding.otp.setTextColor(viewStyler.accentColor())

        // The label follows step, so reapplying texts while on the code step keeps the sign-in
        // wording instead of reverting to continue.
        binding.continueButton.text = if (step == 0)
            localizer.localize("login.labels.continue")
        else
            localizer.localize("login.action")
        binding.otpLabel.text = localizer.localize("login.action")
        binding.emailLabel.text = localizer.localize("login.labels.email")
        binding.otpPhoneLabel.text = localizer.localize("email_otp.message.otp_sent")
        binding.terms.text = localizer.localize("login.labels.terms")
        binding.privacy.text = localizer.localize("login.labels.privacy")
        binding.notRegistered.text = localizer.localize("login.message.not_registered")
        binding.registerLabel.text = localizer.localize("register.action")
        binding.skipButton.text = localizer.localize("login.labels.skip")
        binding.contactSupport.text = localizer.localize("login.labels.contact_support")
    }

    override fun setListeners() {
        binding.continueButton.setOnClickListener { onContinueClicked() }

        binding.terms.setOnClickListener {
            // ACTION_VIEW hands the configured terms URL to whatever app handles it; privacy below
            // works the same way.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appSettings.loginConfig().termsUrl())))
        }

        binding.privacy.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appSettings.loginConfig().privacyUrl())))
        }

        binding.registerContainer.setOnClickListener {
            // Opens the registration form with this container and the app title, then finish
            // removes this screen so back does not return to it.
            val intent = Intent(this, EventRegistrationFormModalActivity::class.java)
            IntentBuilder(intent)
                .withAppContainer(appContainer)
                .putString("title", appSettings.appTitle())
                .build()
            startActivity(intent)
            finish()
        }

        // Skip goes straight to completeLogin without sending or checking any code.
        binding.skipButton.setOnClickListener { completeLogin() }

        binding.contactSupport.setOnClickListener { SupportNavigator.openSupport(this, appContainer) }
        // The support link is shown only when registration is enabled in the login config.
        if (!appSettings.loginConfig().isRegistrationEnabled)
            binding.contactSupport.visibility = View.GONE
        else
            binding.contactSupport.visibility = View.VISIBLE
    }

    private fun onContinueClicked() {
        // The second check reads step again after submitEmail returns; step changes only when the
        // send callback calls showOtpStep.
        if (step == 0) submitEmail()
        if (step == 1) submitOtp()
    }

    private fun showEmailStep() {
        step = 0
        binding.continueButton.alpha = 1f
        binding.continueButton.isEnabled = true
        binding.emailLabel.visibility = View.VISIBLE
        binding.email.visibility = View.VISIBLE
        binding.otpPhoneLabel.visibility = View.GONE
        binding.otp.visibility = View.GONE
        // Clears any typed code so it cannot be resubmitted after returning to the email step.
        binding.otp.setText("")
        // The skip row is restored only when OTP is enabled, matching the choice made in onCreate.
        if (appSettings.loginConfig().isOtpEnabled) binding.skipContainer.visibility = View.VISIBLE
        binding.continueButton.text = localizer.localize("login.labels.continue")
    }

    private fun showOtpStep(email: String) {
        step = 1
        binding.continueButton.alpha = 1f
        binding.continueButton.isEnabled = true
        binding.emailLabel.visibility = View.GONE
        binding.email.visibility = View.GONE
        binding.otpPhoneLabel.visibility = View.VISIBLE
        binding.otp.visibility = View.VISIBLE
        binding.skipContainer.visibility = View.GONE
        binding.continueButton.text = localizer.localize("login.action")
        pendingEmail = email
        binding.otp.requestFocus()
    }

    private fun submitEmail() {
        val email = binding.email.text.toString()

        // trim with it <= ' ' strips spaces and control characters from both ends before the empty
        // and format checks, so "  " is rejected as empty.
        if (email.trim { it <= ' ' }.isEmpty() || !EmailValidator.isValid(email.trim { it <= ' ' })) {
            MessageDisplayer.showError(this, localizer.localize("login.message.email_error"))
            return
        }

        // Dims and disables the button while the request is in flight to block repeated sends;
        // onFailure and showOtpStep both re-enable it.
        binding.continueButton.alpha = 0.5f
        binding.continueButton.isEnabled = false

        userService.sendEmailOtp(email, object : LoginCallback<Boolean> {
            override fun onSuccess(code: Int, success: Boolean) {
                showOtpStep(email)
            }

            override fun onFailure(code: Int, messages: List<String>?) {
                binding.continueButton.alpha = 1f
                binding.continueButton.isEnabled = true
                // A 403 gets the locked-account message; any other code gets the generic send
                // error.
                when (code) {
                    403 -> MessageDisplayer.showMessage(this@EmailOtpLoginActivity,
                        localizer.localize("login.message.full_locked"))
                    else -> MessageDisplayer.showMessage(this@EmailOtpLoginActivity,
                        localizer.localize("email_otp.message.error"))
                }
            }
        })
    }

    private fun submitOtp() {
        val otp = binding.otp.text.toString()

        if (otp.trim { it <= ' ' }.isEmpty()) {
            MessageDisplayer.showError(this, localizer.localize("confirm_email.message.validation"))
            return
        }

        binding.continueButton.alpha = 0.5f
        binding.continueButton.isEnabled = false

        // Pairs the typed code with pendingEmail, not with the current email field text.
        userService.verifyEmailOtp(otp, pendingEmail, object : LoginCallback<UserIdentifier> {
            override fun onSuccess(code: Int, userIdentifier: UserIdentifier) {
                completeLogin()
            }

            override fun onFailure(code: Int, messages: List<String>?) {
                binding.continueButton.alpha = 1f
                binding.continueButton.isEnabled = true
                if (code == 403) {
                    MessageDisplayer.showMessage(this@EmailOtpLoginActivity,
                        localizer.localize("confirm_email.message.locked"))
                } else if (messages.isNullOrEmpty()) {
                    MessageDisplayer.showMessage(this@EmailOtpLoginActivity,
                        localizer.localize("confirm_email.message.error"))
                } else {
                    // A login-limit reply hands control to LoginLimitHandler and resets to the
                    // email step, which also clears the code field.
                    if (messages.size == 1 && messages[0] == "users.message.login_limit_exceeded") {
                        LoginLimitHandler.handleLimitExceeded(this@EmailOtpLoginActivity, appContainer, true)
                        showEmailStep()
                    } else if (messages.size == 2 && messages[0] == "remaining_attempts" &&
                        messages[1].toInt() + 1 <= 3) {
                        val attemptsRemaining = (messages[1].toInt() + 1).toString()
                        MessageDisplayer.showMessage(this@EmailOtpLoginActivity,
                            localizer.localize("confirm_email.message.error") +
                                " " + localizer.localize("confirm_email.message.attempts_remaining") +
                                " " + attemptsRemaining)
                    } else {
                        // Any other message list, including a single unrecognized key, falls back
                        // to the generic error.
                        MessageDisplayer.showMessage(this@EmailOtpLoginActivity,
                            localizer.localize("confirm_email.message.error"))
                    }
                }
            }
        })
    }
}
