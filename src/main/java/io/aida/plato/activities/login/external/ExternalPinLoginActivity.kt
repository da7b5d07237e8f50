/*
 * Runs a login screen where the user enters an external id and a pin, or skips login when the
 * login settings allow it. initViews inflates the binding and creates the UserService, so it must
 * run before setLabels and setListeners, which both use binding. attemptLogin checks the two
 * fields, shows the loading view and passes the credentials to UserService.loginWithPin. Its
 * callback either continues through proceedAfterLogin or hides the loading view and reports the
 * failure.
 */
package io.aida.plato.activities.login.external

import base.BaseLoginActivity
import base.SupportNavigator
import models.UserIdentifier
import databinding.ExternalPinLoginBinding
import services.LoginCallback
import services.UserService
import utils.MessageDisplayer
import features.LoginLimitHandler
import ui.LocalizationHelper
import android.view.View
import android.view.inputmethod.EditorInfo
import java.util.Arrays

class ExternalPinLoginActivity : BaseLoginActivity() {

    private lateinit var binding: ExternalPinLoginBinding
    private lateinit var userService: UserService

    override fun initViews() {

        binding = ExternalPinLoginBinding.inflate(layoutInflater)

        setContentView(binding.root)

        title = "Login with your Id and Pin"

        // attemptLogin uses this field, so a login attempt before initViews would hit an
        // uninitialized lateinit.
        userService = UserService(this, currentScope())

        val userProfile = currentScope().configStore(this).current()

        // the skip button is only shown when skipping the login is allowed
        if (userProfile.loginSettings().isSkipEnabled()) {
            binding.skipButton.visibility = View.VISIBLE
        } else {
            binding.skipButton.visibility = View.GONE
        }

    }

    override fun setLabels() {

        viewStyler().styleButtons(Arrays.asList(
            binding.loginButton))

        viewStyler().styleFormFields(
            binding.loginContainer,
            listOf(
                binding.externalIdInput,
                binding.pinInput,
                binding.skipButton,
                binding.contactSupport),
            listOf()
        )

        binding.externalIdInput.hint =
            LocalizationHelper.translate(labels(), "login.labels.external_id")

        binding.pinInput.hint =
            LocalizationHelper.translate(labels(), "login.labels.pin")

        binding.loginButton.text = LocalizationHelper.translate(labels(), "login.labels.login")

        binding.skipButton.text =
            LocalizationHelper.translate(labels(), "login.labels.skip")

        binding.loadingText.text = LocalizationHelper.translate(labels(), "login.labels.logging_in")

        binding.contactSupport.text =
            LocalizationHelper.translate(labels(), "login.labels.contact_support")

    }


    override fun setListeners() {

        binding.loginButton.setOnClickListener { attemptLogin() }

        // Returning false leaves the editor action unconsumed, so the keyboard's default Done
        // handling still runs after attemptLogin.
        binding.pinInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                attemptLogin()
            }
            false
        }

        // Skipping calls proceedAfterLogin directly, with no UserService call; the loading text is
        // changed to the skipping label first so the overlay reads correctly.
        binding.skipButton.setOnClickListener {

            //skip login
            binding.loadingText.text = LocalizationHelper.translate(
                labels(), "login.labels.skipping_login")

            binding.loadingView.visibility = View.VISIBLE

            proceedAfterLogin()

        }

        binding.contactSupport.setOnClickListener {
            SupportNavigator.openSupport(this, currentScope())
        }

        // The contact-support setting is read from currentConfig() here, while the skip setting
        // comes from the config store in initViews.
        if (!currentConfig()
                .loginSettings()
                .isContactSupportEnabled()) {
            binding.contactSupport.visibility = View.GONE
        } else {
            binding.contactSupport.visibility = View.VISIBLE
        }
    }

    private fun attemptLogin() {

        val externalId = binding.externalIdInput.text.toString()
        val pin = binding.pinInput.text.toString()

        // The trim predicate drops every char at or below space from both ends, so "  \t" counts
        // as empty and shows the validation message. The untrimmed strings are what gets sent, so
        // " 42 " reaches loginWithPin with its spaces.
        if (externalId.trim { it <= ' ' }.isNotEmpty() && pin.trim { it <= ' ' }.isNotEmpty()) {

            binding.loadingView.visibility = View.VISIBLE

            userService.loginWithPin(externalId, pin, object: LoginCallback<UserIdentifier> {
                // Only a failure hides the loading view; on success it stays visible while
                // proceedAfterLogin takes over.
                override fun onFailure(status: Int, messageTokens: List<String>?) {
                    binding.loadingView.visibility = View.GONE
                    // The limit screen is shown only when the tokens are exactly one entry equal
                    // to this key. A null list, extra tokens or any other key go to onLoginFailed
                    // with the status.
                    if (messageTokens != null && messageTokens.size == 1 && messageTokens[0] == "users.message.login_limit_exceeded") {
                        LoginLimitHandler.showLimitReached(this@ExternalPinLoginActivity, currentScope(), true)
                    } else {
                        onLoginFailed(status)
                    }
                }

                override fun onSuccess(status: Int, data: UserIdentifier) {
                    proceedAfterLogin()
                }
            })

        } else {
            MessageDisplayer.show(this,
                LocalizationHelper.translate(
                    labels(), "login.message.validation"))
        }

    }
}
