package features

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.ActivityRouter
import core.ContainerIds
import core.SessionUtils
import io.aida.plato.activities.event_registration.EventAccessDeniedModalActivity
import io.aida.plato.activities.login.active_directory.OpenLoginActivity
import io.aida.plato.activities.login.email_otp.EmailOtpLoginActivity
import io.aida.plato.activities.login.email_pin.EmailPinLoginActivity
import io.aida.plato.activities.login.external.ExternalLoginNoPassActivity
import io.aida.plato.activities.login.external.ExternalPinLoginActivity
import io.aida.plato.activities.splash.FirstTimeDownloadActivity
import io.aida.plato.activities.splash.ImageRotationActivity
import io.aida.plato.activities.splash.TOSActivity

/**
 * Routes a container through its start: the first download while nothing is stored, the splash
 * images, the terms until they are accepted, the login screen the settings name while logged out,
 * and then home. A route names the step just done, so only the steps after it are considered.
 */
object LoginLimitHandler {

    enum class Route { SPLASH, DOWNLOAD_COMPLETE, IMAGE_ROTATION_DONE, TOS_ACCEPTED, LOGIN_DONE }

    fun splashRoute() = Route.SPLASH

    fun downloadCompleteRoute() = Route.DOWNLOAD_COMPLETE

    fun imageRotationDoneRoute() = Route.IMAGE_ROTATION_DONE

    fun tosAcceptedRoute() = Route.TOS_ACCEPTED

    fun loginDoneRoute() = Route.LOGIN_DONE

    fun next(route: Route, context: Context, containerIds: ContainerIds): Class<*> {
        val repository = containerIds.repository(context)
        val organisation = repository.organisation()
        return when {
            route < Route.DOWNLOAD_COMPLETE && !repository.hasOrganisation() -> FirstTimeDownloadActivity::class.java
            route < Route.IMAGE_ROTATION_DONE && organisation.splashImages().resolve(context, containerIds).size > 0 ->
                ImageRotationActivity::class.java
            route < Route.TOS_ACCEPTED && !SessionUtils.isTosAccepted(context, containerIds) -> TOSActivity::class.java
            route < Route.LOGIN_DONE && !repository.isLoggedIn() -> loginActivity(organisation.loginSettings().type())
                ?: ActivityRouter.homeActivity(context, containerIds)
            else -> ActivityRouter.homeActivity(context, containerIds)
        }
    }

    private fun loginActivity(type: String) = when (type) {
        "open_id" -> OpenLoginActivity::class.java
        "email_otp" -> EmailOtpLoginActivity::class.java
        "email_pin" -> EmailPinLoginActivity::class.java
        "external_id" -> ExternalLoginNoPassActivity::class.java
        "external_pin" -> ExternalPinLoginActivity::class.java
        else -> null
    }

    /** Opens the screen the container's state calls for next, as the only screen of the task. */
    fun navigate(route: Route, activity: Activity, containerIds: ContainerIds) {
        activity.startActivity(Intent(activity, next(route, activity, containerIds))
            .putExtra(ContainerIds.KEY, containerIds.organisationId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /** Tells the user that the login limit is reached, on the event's access-denied screen. */
    fun handle(activity: Activity, containerIds: ContainerIds, exceeded: Boolean) {
        activity.startActivity(Intent(activity, EventAccessDeniedModalActivity::class.java)
            .putExtra(ContainerIds.KEY, containerIds.organisationId)
            .putExtra("login_limit_exceeded", exceeded))
    }

    fun handleLimitExceeded(activity: Activity, containerIds: ContainerIds, exceeded: Boolean) =
        handle(activity, containerIds, exceeded)

    fun showLoginLimitExceeded(activity: Activity, containerIds: ContainerIds, exceeded: Boolean) =
        handle(activity, containerIds, exceeded)

    fun showLimitReached(activity: Activity, containerIds: ContainerIds, exceeded: Boolean) =
        handle(activity, containerIds, exceeded)
}
