/*
 * Launch screen that shows a Compose SplashScreen, then routes either to a deep link from the
 * launch extras or to the home route. When a "splash_gif" drawable exists, the screen's completion
 * callback triggers routing; otherwise a 1000 ms main-thread timer does. Without a link, or when
 * the link's intents can't be built, an Android 13+ notification-permission request comes before
 * navigating home with the default container ids.
 */
package io.aida.plato.activities.splash

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.fondesa.kpermissions.allGranted
import com.fondesa.kpermissions.extension.permissionsBuilder
import core.AppContainer
import core.ContainerIds
import features.LoginLimitHandler
import io.aida.plato.R
import io.sentry.Sentry
import io.sentry.SentryEvent
import models.DeepLink
import models.IntentFactory
import repository.JobRepositoryProvider
import screens.SplashScreen

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {
    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
        // versions go straight home.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissionRequest = permissionsBuilder(Manifest.permission.POST_NOTIFICATIONS).build()

            // Navigation continues whether or not the permission was granted.
            permissionRequest.addListener { grantResults -> if (grantResults.allGranted()) navigateToHome() else navigateToHome() }
            permissionRequest.send()
        } else {
            navigateToHome()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val linkUrl = intent.extras?.getString("link_url")
        // Defaults to an empty string when absent and is passed through to the intent builders.
        val id = intent.extras?.getString("id") ?: ""

        val resName = "splash_gif"
        val resType = "drawable"
        // getIdentifier returns 0 when no such resource exists. That selects the timer path below
        // and passes null to SplashScreen instead of a gif id.
        val resId = resources.getIdentifier(resName, resType, packageName)

        setContent {
            SplashScreen(R.drawable.splash, if (resId == 0) null else resId) {
                handleDeepLink(linkUrl, id)
            }.Content()
        }

        // Only the no-gif case needs the timer; with a gif, the SplashScreen callback drives
        // routing.
        if (resId == 0) {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                handleDeepLink(linkUrl, id)
            }, 1000)
        }
    }

    private fun handleDeepLink(linkUrl: String?, id: String?) {
        if (linkUrl != null) {
            try {
                val deepLink = DeepLink(linkUrl)

                // The organisation id in the link picks the container, and the organisation's own
                // container ids are then used to build the intents.
                val containerIds = ContainerIds.forOrganisation(deepLink.organisationId())
                val container = JobRepositoryProvider(this, containerIds).organisation().containerIds()

                // The intents built for the link are started together as one stack through
                // startActivities.
                IntentFactory.buildTaskStack(
                    this,
                    container,
                    id,
                    IntentFactory.buildIntents(this, deepLink, container, id, true)
                ).startActivities()
            } catch (e: Exception) {
                // Any failure while parsing or resolving the link is reported to Sentry, and the
                // normal start path runs instead.
                Sentry.captureEvent(SentryEvent(e))
                requestNotificationPermission()
            }
        } else {
            requestNotificationPermission()
        }
    }

    private fun navigateToHome() {
        LoginLimitHandler.navigate(LoginLimitHandler.splashRoute(), this, AppContainer.defaultContainerIds())
    }
}
