package io.aida.plato

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.chaos.view.PinView
import io.aida.plato.activities.login.email_otp.EmailOtpLoginActivity
import io.aida.plato.activities.navigation.BottomNavigationActivity
import io.aida.plato.activities.splash.SplashActivity
import io.aida.plato.activities.splash.TOSActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The app's start, as the README runs it (mvn test -Dtest=StartApp): the launcher on a fresh
 * install, with the backend replacement running, through every screen the start routes to, until
 * home. Each screen is printed with its title and the texts it shows; the terms are accepted and
 * the e-mail login is given ann@example.org and the code the backend sent.
 */
class StartApp : BackendTest() {

    @Test
    fun start() {
        File(app.filesDir, "containers").deleteRecursively()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        var screen: Activity = Robolectric.buildActivity(SplashActivity::class.java, Intent(app, SplashActivity::class.java)).setup().get()
        while (true) {
            println("\n== " + screen.javaClass.simpleName + " \"" + screen.title + "\"\n" + texts(screen.window.decorView).joinToString("\n") { "   $it" })
            when (screen) {
                is TOSActivity -> screen.view<View>(R.id.acceptButton).performClick()
                is EmailOtpLoginActivity -> {
                    screen.view<EditText>(R.id.email).setText("ann@example.org")
                    screen.view<View>(R.id.continueButton).performClick()
                    waitUntil { backend.sentCodes.isNotEmpty() && screen.view<View>(R.id.otp).visibility == View.VISIBLE }
                    screen.view<PinView>(R.id.otp).setText(backend.sentCodes["ann@example.org"])
                    screen.view<View>(R.id.continueButton).performClick()
                }
                is BottomNavigationActivity -> return
            }
            val current = screen
            waitUntil {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                shadowOf(current).peekNextStartedActivity() != null
            }
            val next = shadowOf(current).nextStartedActivity
            screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString().replace("\n", " / "))
        else -> emptyList()
    }
}
