/*
 * Lets a user sign in with only an external identifier and no password. onCreate must run first,
 * since it creates the binding and the UserService that the other methods use. attemptLogin
 * rejects a blank identifier and otherwise sends it to UserService. On failure, the callback hides
 * progress and shows either the login-limit screen or a translated error. On success, it continues
 * through loginSkipped, the same step the skip button triggers.
 */
package io.aida.plato.activities.login.external

import base.BaseLoginActivity
import base.SupportNavigator
import models.UserIdentifier
import databinding.ExternalLoginNoPassBinding
import services.LoginCallback
import services.UserService
import utils.MessageDisplayer
import android.view.View
import android.view.inputmethod.EditorInfo
import features.LoginLimitHandler

class ExternalLoginNoPassActivity : BaseLoginActivity() {
    private lateinit var userService: UserService
    private lateinit var binding: ExternalLoginNoPassBinding

    override fun onCreate() {
        binding = ExternalLoginNoPassBinding.inflate(layoutInflater)
        setContentView(binding.root)
        userService = UserService(this, getAppLevel())
        val appDocument = getAppLevel().getDocument(this)
        val userProfile = appDocument.getUserProfile()
        // Skip is shown only when the user profile's features enable skipping login.
        binding.skipButton.visibility =
            if (userProfile.getFeatures().isSkipLoginEnabled()) View.VISIBLE else View.GONE
    }

    override fun applyLabels() {
        getThemeApplier().applyToButtons(listOf(binding.loginButton))
        // The identifier field is themed in its own call, and the skip and support buttons in a
        // second call on the same container.
        getThemeApplier().applyToViews(binding.loginContainer, listOf(binding.externalId), ArrayList())
        getThemeApplier().applyToViews(binding.loginContainer, listOf(binding.skipButton, binding.contactSupportButton), ArrayList())

        binding.externalId.hint = getLocalizationHelper().translate("login.labels.external_id")
        binding.loginButton.text = getLocalizationHelper().translate("login.labels.login")
        binding.skipButton.text = getLocalizationHelper().translate("login.labels.skip")
        binding.contactSupportButton.text = getLocalizationHelper().translate("login.labels.contact_support")
    }

    override fun setupListeners() {
        binding.loginButton.setOnClickListener { attemptLogin() }
        // Done on the identifier keyboard submits; returning false leaves the action unconsumed so
        // its default handling still runs.
        binding.externalId.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                attemptLogin()
            }
            false
        }
        binding.skipButton.setOnClickListener {
            binding.loggingInText.text = getLocalizationHelper().translate("login.labels.skipping_login")
            binding.progress.visibility = View.VISIBLE
            loginSkipped()
        }
        binding.contactSupportButton.setOnClickListener { SupportNavigator.openContactSupport(this, getAppLevel()) }
        // Contact support is visible only when the app settings enable it; the listener above is
        // set regardless.
        if (!getAppSettings().getFeatures().isContactSupportEnabled()) {
            binding.contactSupportButton.visibility = View.GONE
        } else {
            binding.contactSupportButton.visibility = View.VISIBLE
        }
    }

    private fun attemptLogin() {
        val externalId = binding.externalId.text.toString()
        // Characters up to the space character count as blank, so "   " shows the validation
        // message and returns before any service call. A non-blank value is sent untrimmed.
        if (externalId.trim { it <= ' ' }
                .isEmpty()) {
            MessageDisplayer.showMessage(this, getLocalizationHelper().translate("login.external.message_validation"))
            return
        }

        // Progress is shown before the request and hidden only in onFailure.
        binding.progress.visibility = View.VISIBLE
        userService.loginWithExternalId(externalId, object : LoginCallback<UserIdentifier> {
            override fun onFailure(code: Int, messages: List<String>?) {
                binding.progress.visibility = View.GONE
                // Only a single-element list equal to the login-limit key opens the limit screen.
                // Null or any other list shows a fixed error, so the status code is unused here.
                if (messages != null && messages.size == 1 && messages[0] == "users.message.login_limit_exceeded") {
                    LoginLimitHandler.showLoginLimitExceeded(this@ExternalLoginNoPassActivity, getAppLevel(), true)
                } else {
                    MessageDisplayer.showError(
                        this@ExternalLoginNoPassActivity,
                        getLocalizationHelper().translate("login.external.message_error")
                    )
                }
            }

            override fun onSuccess(code: Int, data: UserIdentifier) {

                // The UserIdentifier is not read; success follows the same loginSkipped step as
                // the skip button.
                loginSkipped()
            }
        })
    }
}
