/*
 * Exercises five login screens: OpenID, e-mail with a one-time code, e-mail with PIN, external id,
 * and external id with PIN. Each test launches a screen, types into fields by view id and clicks.
 * It then reads the toast, or waits through next() until the screen starts another activity and
 * asserts which class that was. The inputs choose the outcome: codes come from backend.sentCodes,
 * certain addresses and the id B-200 lead to the login-limit screen, and A-100 with PIN 1234 logs
 * in. Validation failures show their toast at once, while backend failures need waitForToast.
 */
package io.aida.plato

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.chaos.view.PinView
import io.aida.plato.activities.event_registration.EventAccessDeniedModalActivity
import io.aida.plato.activities.event_registration.EventRegistrationFormModalActivity
import io.aida.plato.activities.login.active_directory.OpenLoginActivity
import io.aida.plato.activities.login.email_otp.EmailOtpLoginActivity
import io.aida.plato.activities.login.email_pin.EmailPinLoginActivity
import io.aida.plato.activities.login.external.ExternalLoginNoPassActivity
import io.aida.plato.activities.login.external.ExternalPinLoginActivity
import io.aida.plato.activities.navigation.BottomNavigationActivity
import core.SessionUtils
import models.UserIdentifier
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationServiceConfiguration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import services.UserService
import java.util.Base64
import java.util.Date

/** Jobs J7 to J11: the five logins against the backend replacement. */
class LoginTest : BackendTest() {

    @Before
    fun storeBackendDocument() {
        // Every login screen reads its configuration and labels from this stored document, so it
        // must be stored before launch.
        storeDemoDocument()
    }

    private fun type(activity: Activity, id: Int, text: String) = activity.view<EditText>(id).setText(text)

    private fun click(activity: Activity, id: Int) = activity.view<View>(id).performClick()

    /** Waits for the screen to start another one, and names it. */
    private fun next(activity: Activity): Class<*>? {
        // peekNextStartedActivity leaves the queued intent unconsumed while polling.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return started(activity)
    }

    private fun waitForToast(text: String) = waitUntil { toast() == text }

    @Test
    fun openIdLoginStartsTheRequestFromTheLoginConfig() {
        val screen = launch(OpenLoginActivity::class.java).get()
        assertEquals("login.labels.login", screen.view<TextView>(R.id.loginButton).text.toString())
        assertFalse(screen.view<View>(R.id.statusText).isShown)
        click(screen, R.id.loginButton)
        // No activity handles the authorization intent in this environment, so clicking login
        // shows the not-found label key.
        assertEquals("login.message.oidc_activity_not_found_error", toast())
        click(screen, R.id.supportButton)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).nextStartedActivity.action)
        click(screen, R.id.skipButton)
        assertEquals(BottomNavigationActivity::class.java, started(screen))
    }

    @Test
    fun openIdLoginPrefersChromeAmongTheBrowsers() {
        // Registers two packages, each with a signature and a resolve entry for a browsable http
        // VIEW intent, so AppAuth has two browser candidates to choose between.
        for (name in listOf("org.example.browser", "com.android.chrome")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name; signatures = arrayOf(Signature("00")) })
            val filter = IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https") }
            val browse = Intent(Intent.ACTION_VIEW, Uri.fromParts("http", "", null)).addCategory(Intent.CATEGORY_BROWSABLE)
            shadowOf(app.packageManager).addResolveInfoForIntent(browse,
                ResolveInfo().apply { this.filter = filter; activityInfo = ActivityInfo().apply { packageName = name } })
        }
        val screen = launch(OpenLoginActivity::class.java).get()
        // authService is private, so reflection is used to read which browser descriptor was
        // selected.
        val service = OpenLoginActivity::class.java.getDeclaredField("authService").apply { isAccessible = true }.get(screen)
        assertEquals("com.android.chrome", (service as AuthorizationService).browserDescriptor!!.packageName)
    }

    @Test
    fun openIdLoginRefusesAnInvalidConfig() {
        val document = demo.repository(app).organisation().json
        // Removing client_id from settings.login makes the login config invalid. It is stored
        // before launch so the screen reads the altered document.
        document.getJSONObject("settings").getJSONObject("login").remove("client_id")
        demo.repository(app).store(document)
        click(launch(OpenLoginActivity::class.java).get(), R.id.loginButton)
        assertEquals("Invalid Login Configuration", toast())
    }

    @Test
    fun openIdTokensLogInThroughTheBackend() {
        val screen = launch(OpenLoginActivity::class.java).get()
        // A token of three dot-separated parts whose middle part is base64url JSON carrying a sub
        // claim. Its last part is plain text.
        val idToken = "e30." + Base64.getUrlEncoder().encodeToString("""{"sub": "ann"}""".toByteArray()) + ".signature"
        // LoginCallback is an inner class of the activity, so the login result comes back to this
        // screen.
        UserService(screen, demo).loginWithTokens(idToken, "access", "refresh", Date(), screen.LoginCallback())
        assertEquals(BottomNavigationActivity::class.java, next(screen))
        assertTrue(SessionUtils.isLoggedIn(app, demo))
        // A token without that structure ends in the generic failure toast instead of navigation.
        UserService(screen, demo).loginWithTokens("forged", "access", "refresh", Date(), screen.LoginCallback())
        waitForToast("Unable to login. Please contact administrator if problem persists")
    }

    @Test
    fun openIdAnAuthorizationResultThatCannotBeExchangedShowsTheError() {
        val screen = launch(OpenLoginActivity::class.java).get()
        // The token endpoint points at port 1 on localhost, so the code exchange cannot complete.
        val config = AuthorizationServiceConfiguration(Uri.parse("https://id.example.org/a"), Uri.parse("https://localhost:1/token"))
        val request = AuthorizationRequest.Builder(config, "demo-app", "code", Uri.parse("io.aida.plato:/oauth")).build()
        val result = AuthorizationResponse.Builder(request).setAuthorizationCode("code").setState(request.state).build().toIntent()
        // onActivityResult is protected on Activity, so it is invoked through reflection with
        // request code 1015 and RESULT_OK to deliver the authorization response.
        Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(screen, 1015, Activity.RESULT_OK, result)
        waitForToast("login.message.error")
    }

    @Test
    fun emailOtpLogsInWithTheCodeSent() {
        val screen = launch(EmailOtpLoginActivity::class.java, "email" to "ann@example.org").get()
        click(screen, R.id.continueButton)
        // The code field becomes visible only after the code request completes.
        waitUntil { screen.view<View>(R.id.otp).visibility == View.VISIBLE }
        // Enters the code the backend recorded as sent to that address.
        screen.view<PinView>(R.id.otp).setText(backend.sentCodes["ann@example.org"])
        click(screen, R.id.continueButton)
        assertEquals(BottomNavigationActivity::class.java, next(screen))
    }

    @Test
    fun emailOtpCountsTheWrongCodesThenLocks() {
        val screen = launch(EmailOtpLoginActivity::class.java, "email" to "ann@example.org").get()
        click(screen, R.id.continueButton)
        waitUntil { screen.view<View>(R.id.otp).visibility == View.VISIBLE }
        // Picks a code that cannot match the sent one: 000000, or 111111 if 000000 happens to be
        // the sent code.
        screen.view<PinView>(R.id.otp).setText("000000".takeIf { it != backend.sentCodes["ann@example.org"] } ?: "111111")
        click(screen, R.id.continueButton)
        // The same wrong code is submitted three times. Attempts left go 2, then 1, and the third
        // failure locks the account.
        waitForToast("Wrong code. Attempts left: 2")
        click(screen, R.id.continueButton)
        waitForToast("Wrong code. Attempts left: 1")
        click(screen, R.id.continueButton)
        waitForToast("Your account is locked")
    }

    @Test
    fun emailOtpChecksTheAddressBeforeSending() {
        val screen = launch(EmailOtpLoginActivity::class.java, "email" to "ann@").get()
        click(screen, R.id.continueButton)
        assertEquals("Enter a valid e-mail address", toast())
        // The malformed address is rejected locally, so no code request ever reaches the backend.
        assertTrue(backend.sentCodes.isEmpty())
    }

    @Test
    fun emailOtpOverTheLoginLimitOpensTheLimitScreen() {
        val screen = launch(EmailOtpLoginActivity::class.java, "email" to "max@example.org").get()
        click(screen, R.id.continueButton)
        waitUntil { screen.view<View>(R.id.otp).visibility == View.VISIBLE }
        screen.view<PinView>(R.id.otp).setText(backend.sentCodes["max@example.org"])
        click(screen, R.id.continueButton)
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val limit = shadowOf(screen).nextStartedActivity
        assertEquals(EventAccessDeniedModalActivity::class.java.name, limit.component!!.className)
        // The limit screen is told why it opened through the login_limit_exceeded extra.
        assertTrue(limit.getBooleanExtra("login_limit_exceeded", false))
    }

    @Test
    fun emailOtpRegisterOpensTheRegistrationForm() {
        // ContainerIds.KEY selects the demo container, whose document supplies the registration
        // title and the terms link.
        val screen = launch(EmailOtpLoginActivity::class.java, core.ContainerIds.KEY to "demo").get()
        // A positive width shows the register label was laid out as visible.
        assertTrue(screen.view<View>(R.id.registerLabel).width > 0)
        click(screen, R.id.registerContainer)
        val form = shadowOf(screen).nextStartedActivity
        assertEquals(EventRegistrationFormModalActivity::class.java.name, form.component!!.className)
        assertEquals("Demo Events", form.getStringExtra("title"))
        click(screen, R.id.terms)
        assertEquals(Uri.parse("https://demo.example.org/terms"), shadowOf(screen).nextStartedActivity.data)
    }

    @Test
    fun emailPinLogsInAndRefusesWrongPins() {
        val screen = launch(EmailPinLoginActivity::class.java).get()
        assertFalse(screen.view<View>(R.id.loggingInText).isShown)
        type(screen, R.id.email, "ann@example.org")
        click(screen, R.id.loginButton)
        // An address without a PIN fails local validation before any request.
        assertEquals("login.message.validation", toast())
        type(screen, R.id.pin, "0000")
        click(screen, R.id.loginButton)
        // A wrong PIN is rejected by the backend, so its toast arrives later.
        waitForToast("login.message.error")
        type(screen, R.id.pin, "1234")
        click(screen, R.id.loginButton)
        assertEquals(BottomNavigationActivity::class.java, next(screen))
    }

    @Test
    fun emailPinOverTheLoginLimitOpensTheLimitScreen() {
        val screen = launch(EmailPinLoginActivity::class.java).get()
        type(screen, R.id.email, "max@example.org")
        type(screen, R.id.pin, "9999")
        click(screen, R.id.loginButton)
        assertEquals(EventAccessDeniedModalActivity::class.java, next(screen))
    }

    @Test
    fun externalIdLogsInAndRefusesUnknownIds() {
        val screen = launch(ExternalLoginNoPassActivity::class.java).get()
        click(screen, R.id.loginButton)
        assertEquals("login.external.message_validation", toast())
        type(screen, R.id.externalId, "Z-1")
        click(screen, R.id.loginButton)
        waitForToast("login.external.message_error")
        type(screen, R.id.externalId, "A-100")
        click(screen, R.id.loginButton)
        assertEquals(BottomNavigationActivity::class.java, next(screen))
    }

    @Test
    fun externalIdOverTheLoginLimitOpensTheLimitScreen() {
        val screen = launch(ExternalLoginNoPassActivity::class.java).get()
        type(screen, R.id.externalId, "B-200")
        click(screen, R.id.loginButton)
        assertEquals(EventAccessDeniedModalActivity::class.java, next(screen))
    }

    @Test
    fun externalIdAndPinLogsInAndRefusesWrongPins() {
        val screen = launch(ExternalPinLoginActivity::class.java).get()
        type(screen, R.id.externalIdInput, "A-100")
        click(screen, R.id.loginButton)
        assertEquals("login.message.validation", toast())
        type(screen, R.id.pinInput, "0000")
        click(screen, R.id.loginButton)
        waitForToast("login.message.error")
        // A refused PIN must leave no session behind.
        assertFalse(SessionUtils.isLoggedIn(app, demo))
        type(screen, R.id.pinInput, "1234")
        click(screen, R.id.loginButton)
        assertEquals(BottomNavigationActivity::class.java, next(screen))
    }

    @Test
    fun externalIdAndPinOverTheLoginLimitOpensTheLimitScreenAndSupportWrites() {
        val screen = launch(ExternalPinLoginActivity::class.java).get()
        click(screen, R.id.contactSupport)
        // Contacting support opens a chooser whose inner intent is a mailto URI.
        val mail = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Uri.parse("mailto:help@demo.example.org"), mail.data)
        type(screen, R.id.externalIdInput, "B-200")
        type(screen, R.id.pinInput, "9999")
        click(screen, R.id.loginButton)
        assertEquals(EventAccessDeniedModalActivity::class.java, next(screen))
        // Reaching the limit screen must not store a user.
        assertNull(SessionUtils.user(app, demo))
    }
}
