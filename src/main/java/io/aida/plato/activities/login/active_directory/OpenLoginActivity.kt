/*
 * Runs an OpenID Connect authorization-code login through AppAuth, using endpoints and client data
 * from the app settings. The login button calls beginLogin, which opens the authorization request
 * in a custom tab for a result. onActivityResult exchanges the returned code for tokens, and
 * onAuthResult passes those tokens to UserService. LoginCallback then either enters the app or
 * reports the failure. The progress bar is shown when a step starts, and every failure path hides
 * it again.
 */
package io.aida.plato.activities.login.active_directory

import base.BaseLoginActivity
import base.SupportNavigator
import models.UserIdentifier
import databinding.OpenLoginBinding
import services.LoginCallback as ServiceLoginCallback
import services.UserService
import utils.MessageDisplayer
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import features.LoginLimitHandler
import helpers.CollectionHelpers
import ui.LocalizationHelper
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse
import net.openid.appauth.connectivity.DefaultConnectionBuilder
import java.util.Date

class OpenLoginActivity : BaseLoginActivity() {

    /**
     * This is an inner class so it can reach binding and the activity's navigation. A new instance
     * is created for each token login.
     */
    inner class LoginCallback : ServiceLoginCallback<UserIdentifier> {
        override fun onFailure(code: Int, errors: List<String>?) {
            binding.progressBar.visibility = View.GONE

            // The login-limit handler runs only when the error list has exactly one entry and that
            // entry is this key. Any other error list, including null, gets the generic message.
            if (errors != null && errors.size == 1 && errors.get(0) == "users.message.login_limit_exceeded") {
                LoginLimitHandler.handle(this@OpenLoginActivity, appContainer, true)
            } else {
                MessageDisplayer.show(this@OpenLoginActivity, "Unable to login. Please contact administrator if problem persists")
            }
        }

        override fun onSuccess(code: Int, data: UserIdentifier) {
            navigateToApp()
        }
    }

    private lateinit var userService: UserService
    private lateinit var authService: AuthorizationService
    private lateinit var binding: OpenLoginBinding


    companion object {
        private const val AUTH_PREFIX = "auth"
    }

    override fun initView() {
        userService = UserService(this, appContainer)

        // The skip button is shown only when the settings enable skipping.
        binding.skipButton.visibility = if (appState.settings.isSkipEnabled) View.VISIBLE else View.GONE
    }

    override fun bindLabels() {
        binding.skipButton.text = LocalizationHelper.translate(appContext, "login.labels.skip")
        binding.loginButton.text = LocalizationHelper.translate(appContext, "login.labels.login")
        binding.statusText.text = LocalizationHelper.translate(appContext, "login.labels.logging_in")

        viewStyler.styleButtons(CollectionHelpers.of(binding.loginButton))
        viewStyler.styleContainer(binding.loginContainer, CollectionHelpers.of(binding.skipButton), ArrayList())
    }

    override fun bindListeners() {
        binding.skipButton.setOnClickListener { onSkipLoginClicked(this@OpenLoginActivity, it) }
        binding.loginButton.setOnClickListener { onLoginClicked(this@OpenLoginActivity, it) }
        binding.supportButton.setOnClickListener { onSupportClicked(this@OpenLoginActivity, it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1015 is the request code of the authorization intent started in beginLogin
        if (requestCode == 1015) {
            // Assumes a result intent always comes back; a null intent throws here.
            val authResponse = AuthorizationResponse.fromIntent(data!!)
            val authException = AuthorizationException.fromIntent(data)

            // Tokens are requested only when there is a response and no exception. Otherwise the
            // user sees the localized error.
            if (authException == null && authResponse != null) {
                authService.performTokenRequest(authResponse.createTokenExchangeRequest()) { response, ex ->
                    onAuthResult(this, response, ex)
                }
            } else {
                binding.progressBar.visibility = View.GONE
                showLoginError()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val configurationBuilder = AppAuthConfiguration.Builder().setConnectionBuilder(DefaultConnectionBuilder.INSTANCE)

        // The Chrome package check works on the same builder object that is passed to
        // AuthorizationService below, so it runs first.
        selectChromeBrowser(this@OpenLoginActivity, configurationBuilder)

        authService = AuthorizationService(this, configurationBuilder.build())

        binding = OpenLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onDestroy() {
        authService.dispose()
        super.onDestroy()
    }

    private fun selectChromeBrowser(activity: OpenLoginActivity, configurationBuilder: AppAuthConfiguration.Builder) {
        if (activity.isPackageInstalled("com.android.chrome")) {
            configurationBuilder.setBrowserMatcher { it.packageName == "com.android.chrome" }
        }
    }

    /**
     * Returns true only when getPackageInfo finds the package; its returned info is not used.
     */
    private fun isPackageInstalled(packageName: String): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun showLoginError() {
        binding.progressBar.visibility = View.GONE

        MessageDisplayer.show(this@OpenLoginActivity, LocalizationHelper.translate(appContext, "login.message.error"))
    }

    private fun beginLogin() {
        val config = appState.settings.loginConfig

        // With an invalid configuration, the user gets a message and no request is built. The
        // progress bar has not been shown yet at this point.
        if (!config.isValid)
            return MessageDisplayer.show(this, "Invalid Login Configuration")

        binding.progressBar.visibility = View.VISIBLE

        val serviceConfig = AuthorizationServiceConfiguration(Uri.parse(config.authEndpoint), Uri.parse(config.tokenEndpoint))

        // The response type "code" selects the authorization-code flow. Scopes are stored
        // comma-separated and are sent space-separated, so "openid,profile" becomes "openid
        // profile".
        val request = AuthorizationRequest.Builder(serviceConfig, config.clientId, "code", Uri.parse(config.redirectUri))
            .setScope(config.scopes.replace(",", " "))
            .build()

        val customTabsIntent = authService.createCustomTabsIntentBuilder()
            .setToolbarColor(viewStyler.primaryColor).build()

        // Thrown when no activity can handle the authorization intent. The spinner is hidden and a
        // localized message is shown.
        try {
            val intent = authService.getAuthorizationRequestIntent(request, customTabsIntent)
            startActivityForResult(intent, 1015)
        } catch (e: ActivityNotFoundException) {
            binding.progressBar.visibility = View.GONE
            MessageDisplayer.show(this, LocalizationHelper.translate(appContext, "login.message.oidc_activity_not_found_error"))
        }
    }

    /**
     * Enters the app without authenticating. The status text and spinner are set first so the user
     * sees that the login is being skipped.
     */
    private fun onSkipLoginClicked(activity: OpenLoginActivity, view: View) {
        activity.binding.statusText.text = LocalizationHelper.translate(activity.appContext, "login.labels.skipping_login")
        activity.binding.progressBar.visibility = View.VISIBLE

        activity.navigateToApp()
    }

    private fun onLoginClicked(activity: OpenLoginActivity, view: View) {
        activity.beginLogin()
    }

    private fun onSupportClicked(activity: OpenLoginActivity, view: View) {
        SupportNavigator.navigate(activity, activity.appContainer)
    }

    /**
     * Only a null response selects the error branch; the exception itself is not inspected. Each
     * token field is force-unwrapped, so a response missing any of them throws. The expiration
     * time is taken as epoch milliseconds and wrapped in a Date.
     */
    private fun onAuthResult(activity: OpenLoginActivity, response: TokenResponse?, exception: AuthorizationException?) {
        if (response != null) {
            val idToken = response.idToken!!
            val accessToken = response.accessToken!!
            val refreshToken = response.refreshToken!!
            val expiresAt = response.accessTokenExpirationTime!!

            activity.userService.loginWithTokens(idToken, accessToken, refreshToken, Date(expiresAt), activity.LoginCallback())
        } else {
            activity.binding.progressBar.visibility = View.GONE

            activity.showLoginError()
        }
    }
}
