/*
 * Lets a user sign in with an email address and a PIN. onCreate inflates the binding and builds
 * the UserService, so it must run before applyLabels, setupListeners or attemptLogin touch them. A
 * login starts from the button or the keyboard's done action and passes through attemptLogin's
 * input checks to UserService. The callback either hides progress and reports the failure, or
 * continues through loginSkipped. The skip button reaches loginSkipped directly.
 */
package io.aida.plato.activities.login.email_pin

import base.BaseLoginActivity
import base.SupportNavigator
import models.UserIdentifier
import databinding.EmailPinLoginBinding
import services.LoginCallback
import services.UserService
import utils.EmailValidator
import utils.MessageDisplayer
import android.view.View
import android.view.inputmethod.EditorInfo
import features.LoginLimitHandler

class EmailPinLoginActivity : BaseLoginActivity() {
    private lateinit var userService: UserService
    private lateinit var binding: EmailPinLoginBinding

    override fun onCreate() {
        binding = EmailPinLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = "Login with Email and Pin"
        // The service is kept in a field so every attemptLogin call reuses the same instance.
        userService = UserService(this, getAppLevel())
        val appDocument = getAppLevel().getDocument(this)
        // Skip is offered only when the user profile enables skipping login; GONE also removes it
        // from the layout.
        if (appDocument.getUserProfile()
                .getFeatures().isSkipLoginEnabled()
        ) {
            binding.skipButton.visibility = View.VISIBLE
        } else {
            binding.skipButton.visibility = View.GONE
        }
    }

    override fun applyLabels() {
        getThemeApplier().applyToButtons(listOf(binding.loginButton))
        getThemeApplier().applyToViews(binding.loginContainer, listOf(binding.email, binding.pin, binding.skipButton, binding.contactSupportButton), ArrayList())
        binding.email.hint = getLocalizationHelper().translate("login.labels.email")
        binding.pin.hint = getLocalizationHelper().translate("login.labels.pin")
        binding.loginButton.text = getLocalizationHelper().translate("login.labels.login")
        binding.contactSupportButton.text = getLocalizationHelper().translate("login.labels.contact_support")
        binding.skipButton.text = getLocalizationHelper().translate("login.labels.skip")
        binding.loggingInText.text = getLocalizationHelper().translate("login.labels.logging_in")
    }

    override fun setupListeners() {
        binding.loginButton.setOnClickListener { attemptLogin() }
        // Done on the PIN keyboard submits like the login button; returning false leaves the event
        // unconsumed, so the default handling of the action still runs.
        binding.pin.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                attemptLogin()
            }
            false
        }
        binding.skipButton.setOnClickListener {
            // The logging-in text and the progress indicator are reused to show that the skip is
            // under way.
            binding.loggingInText.text = getLocalizationHelper().translate("login.labels.skipping_login")
            binding.progress.visibility = View.VISIBLE
            loginSkipped()
        }
        binding.contactSupportButton.setOnClickListener { SupportNavigator.openContactSupport(this, getAppLevel()) }
        // The click listener is set either way; only visibility depends on the app settings.
        if (!getAppSettings().getFeatures().isContactSupportEnabled()) {
            binding.contactSupportButton.visibility = View.GONE
        } else {
            binding.contactSupportButton.visibility = View.VISIBLE
        }
    }

    private fun attemptLogin() {
        val email = binding.email.text.toString()
        val pin = binding.pin.text.toString()
        // The trim removes characters up to the space character from both ends. For example, a PIN
        // of "   " fails here, and the email must also pass EmailValidator. The untrimmed values
        // are what gets sent.
        if (email.trim { it <= ' ' }
                .isNotEmpty() && pin.trim { it <= ' ' }.isNotEmpty() && EmailValidator.isValid(
                email.trim { it <= ' ' })
        ) {
            binding.progress.visibility = View.VISIBLE
            // Progress stays visible until a callback runs; only onFailure hides it.
            userService.loginWithEmailPin(email, pin, object : LoginCallback<UserIdentifier> {
                override fun onFailure(code: Int, messages: List<String>?) {
                    binding.progress.visibility = View.GONE
                    // Only a list holding exactly the login-limit key opens the limit screen;
                    // null, an empty list or a longer list goes to onLoginFailed with the status
                    // code.
                    if (messages != null && messages.size == 1 && messages[0] == "users.message.login_limit_exceeded") {
                        LoginLimitHandler.showLoginLimitExceeded(this@EmailPinLoginActivity, getAppLevel(), true)
                    } else {
                        onLoginFailed(code)
                    }
                }

                override fun onSuccess(code: Int, data: UserIdentifier) {

                    // The returned UserIdentifier is not read; success takes the same path as
                    // skipping.
                    loginSkipped()
                }
            })
        } else {
            // Blank or malformed input shows one generic message and never calls the service.
            MessageDisplayer.showMessage(this, getLocalizationHelper().translate("login.message.validation"))
        }
    }
}
