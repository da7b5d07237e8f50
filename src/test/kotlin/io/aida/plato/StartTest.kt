/*
 * Covers the app's start: the splash screen, the routes it chooses, deep links, the first
 * download, the slideshow, the terms and the language choice. Each test starts from an empty
 * containers folder, with notification permission granted, against the backend from BackendTest.
 * afterSplash and download are shared steps: the first lets the splash's delayed work run, and the
 * second loads the document for container "demo" through the repository. Most tests then read
 * which activity the screen started, using the started helper.
 */
package io.aida.plato

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import core.SessionUtils
import features.LoginLimitHandler
import features.ModalFragment
import io.aida.plato.activities.login.email_otp.EmailOtpLoginActivity
import io.aida.plato.activities.navigation.BottomNavigationActivity
import io.aida.plato.activities.navigation.FeatureItemModalActivity
import io.aida.plato.activities.navigation.FeatureModalActivity
import io.aida.plato.activities.splash.FirstTimeDownloadActivity
import io.aida.plato.activities.splash.ImageRotationActivity
import io.aida.plato.activities.splash.LanguageSelectionModalActivity
import io.aida.plato.activities.splash.SplashActivity
import io.aida.plato.activities.splash.TOSActivity
import io.sentry.Sentry
import io.sentry.SentryEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import repository.RequestCallback
import models.UserProfile
import java.io.File
import java.time.Duration

/** Jobs J1 to J6: the start, a deep link, the first download, the slideshow, the terms and the language. */
class StartTest : BackendTest() {

    @Before
    fun freshApp() {
        // Deleting the stored containers makes each test behave like a fresh install with no
        // document, no user and no accepted terms.
        File(app.filesDir, "containers").deleteRecursively()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun afterSplash(vararg extras: Pair<String, Any?>): SplashActivity {
        val splash = launch(SplashActivity::class.java, *extras).get()
        // Advances the main looper a full second so the splash's delayed routing runs before the
        // test looks at started activities.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        return splash
    }

    private fun download(): Boolean {
        var done = false
        // Loads the document through the repository callback; a failure leaves done false, and the
        // test then depends on waitUntil's handling of a condition that never turns true.
        demo.repository(app).loadOrganisation(object : RequestCallback<UserProfile>() {
            override fun onSuccess(result: UserProfile) {
                done = true
            }

            override fun onFailure(exceptions: List<Exception?>?) {}
        })
        waitUntil { done }
        return done
    }

    @Test
    fun aFreshStartGoesToTheFirstDownload() {
        // With nothing downloaded, the splash routes to the first download.
        assertEquals(FirstTimeDownloadActivity::class.java, started(afterSplash()))
    }

    @Test
    fun theStartGoesThroughItsRoutesInOrder() {
        // Each assertion changes one stored fact and checks the next route. A splash image makes
        // the splash route go to the slideshow; after the slideshow, terms not yet accepted go to
        // TOS, accepted terms with no user go to login, and a stored user goes to home.
        fun next(route: LoginLimitHandler.Route) = LoginLimitHandler.next(route, app, demo)
        download()
        File(utils.FileUtils.imagesDir(app, demo), "splash1.png").writeText("x")
        assertEquals(ImageRotationActivity::class.java, next(LoginLimitHandler.splashRoute()))
        assertEquals(TOSActivity::class.java, next(LoginLimitHandler.imageRotationDoneRoute()))
        SessionUtils.setTosAccepted(app, demo, true)
        assertEquals(EmailOtpLoginActivity::class.java, next(LoginLimitHandler.imageRotationDoneRoute()))
        SessionUtils.setUser(app, demo, org.json.JSONObject().put("id", "u1"))
        assertEquals(BottomNavigationActivity::class.java, next(LoginLimitHandler.imageRotationDoneRoute()))
        // Even with a user stored, the splash route still passes through the slideshow while a
        // splash image exists.
        assertEquals(ImageRotationActivity::class.java, next(LoginLimitHandler.splashRoute()))
    }

    @Test
    fun aLinkOpensItsScreensOverHome() {
        download()
        val splash = afterSplash("link_url" to "https://app.example.org/organisations/demo/features/agenda/items/s1", "id" to "n1")
        // Drains every activity the splash started; the set comparison ignores order and
        // duplicates.
        val stack = generateSequence { shadowOf(splash).nextStartedActivity }.toList()
        assertEquals(setOf(BottomNavigationActivity::class.java.name, FeatureModalActivity::class.java.name, FeatureItemModalActivity::class.java.name),
            stack.map { it.component!!.className }.toSet())
        // Exactly one started intent may carry item_id, and it must be the item from the link.
        assertEquals("s1", stack.single { it.hasExtra("item_id") }.getStringExtra("item_id"))
    }

    @Test
    fun aBadLinkIsReportedAndTheStartRuns() {
        val reported = mutableListOf<SentryEvent>()
        // beforeSend collects each event and returns null, so events are recorded in the list but
        // not sent.
        Sentry.init { it.dsn = "https://key@localhost/1"; it.setBeforeSend { event, _ -> reported.add(event); null } }
        download()
        val splash = afterSplash("link_url" to "https://app.example.org/organisations/demo/features/none")
        // A link to an unknown feature produces exactly one report, and the start continues to the
        // terms.
        assertEquals(1, reported.size)
        assertEquals(TOSActivity::class.java, started(splash))
        Sentry.close()
    }

    @Test
    fun theFirstDownloadStoresTheDocumentAndTheSplashImages() {
        val screen = launch(FirstTimeDownloadActivity::class.java, "reload" to false).pause().resume().get()
        waitUntil { demo.repository(app).hasOrganisation() && shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(ImageRotationActivity::class.java, started(screen))
        assertEquals(2, demo.repository(app).organisation().splashImages().resolve(app, demo).size)
        // Running the looper for about a second more proves the screen starts its next activity
        // only once.
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertNull(started(screen))
    }

    @Test
    fun aFailedDownloadShowsRetryWhichTriesAgain() {
        System.setProperty("backend_url", "http://localhost:1")
        val screen = launch(FirstTimeDownloadActivity::class.java, "reload" to false).get()
        // The backend URL points at a port where nothing listens, so the download fails and the
        // retry button appears.
        val retry = screen.view<View>(R.id.retryButton)
        waitUntil { retry.visibility == View.VISIBLE }
        // The message shows the raw key because the document, and with it the labels, never
        // loaded.
        assertEquals("firsttimedownload.labels.retry", screen.view<TextView>(R.id.message).text.toString())
        // Restoring the real backend URL before the click lets the retry succeed.
        System.setProperty("backend_url", backend.url)
        retry.performClick()
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(ImageRotationActivity::class.java, started(screen))
    }

    @Test
    fun reloadLoadsTheDocumentAgainForALoggedInUser() {
        // A stored document with only settings stands in for an old copy; the reload must replace
        // it with one containing the agenda feature.
        demo.repository(app).store(org.json.JSONObject().put("settings", org.json.JSONObject()))
        SessionUtils.setUser(app, demo, org.json.JSONObject().put("id", "u1"))
        val screen = launch(FirstTimeDownloadActivity::class.java, "reload" to true).get()
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals("Agenda", demo.repository(app).organisation().findFeature("agenda")!!.name)
    }

    @Test
    fun aLoggedInUsersFirstLoadKeepsTheFlagAndTheNextGetsTheDownloadByRequest() {
        SessionUtils.setUser(app, demo, org.json.JSONObject().put("id", "u1"))
        val first = launch(FirstTimeDownloadActivity::class.java, "reload" to false).get()
        waitUntil { shadowOf(first).peekNextStartedActivity() != null }
        assertTrue(demo.repository(app).organisation().hasFlag(72))
        // Deleting one splash image after the first load makes the second load fetch the images
        // again.
        File(utils.FileUtils.imagesDir(app, demo), "splash2.png").delete()
        val screen = launch(FirstTimeDownloadActivity::class.java, "reload" to false).get()
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(ImageRotationActivity::class.java, started(screen))
        assertTrue(File(utils.FileUtils.imagesDir(app, demo), "splash2.png").exists())
    }

    @Test
    fun theSlideshowShowsEachImageAndMovesOn() {
        download()
        launch(FirstTimeDownloadActivity::class.java, "reload" to false)
        // The slideshow needs the splash images on disk, which the first-download screen writes.
        waitUntil { File(utils.FileUtils.imagesDir(app, demo), "splash2.png").exists() }
        val screen = launch(ImageRotationActivity::class.java).get()
        val image = screen.view<ImageView>(R.id.image)
        assertNotNull(image.drawable)
        val first = image.drawable
        // After 1.5 seconds the image must be a different drawable object, and after another 1.5
        // seconds the screen finishes and routes to the terms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(first !== image.drawable)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(screen.isFinishing)
        assertEquals(TOSActivity::class.java, started(screen))
        // A slideshow destroyed before its timer fires must never start the terms screen, even
        // after 3 seconds pass.
        val left = launch(ImageRotationActivity::class.java).pause().stop().destroy().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertFalse(generateSequence { started(left) }.contains(TOSActivity::class.java))
    }

    @Test
    fun acceptingTheTermsMovesOnAndTheLinksOpenTheirPages() {
        download()
        val screen = launch(TOSActivity::class.java).get()
        assertEquals("Accept", screen.view<TextView>(R.id.acceptButton).text.toString())
        screen.view<View>(R.id.termsLink).performClick()
        // Each link starts a view intent for the page URL taken from the stored document.
        assertEquals(Uri.parse("https://demo.example.org/terms"), shadowOf(screen).nextStartedActivity.data)
        screen.view<View>(R.id.privacyLink).performClick()
        assertEquals(Uri.parse("https://demo.example.org/privacy"), shadowOf(screen).nextStartedActivity.data)
        screen.view<View>(R.id.acceptButton).performClick()
        assertTrue(SessionUtils.isTosAccepted(app, demo))
        assertEquals(EmailOtpLoginActivity::class.java, started(screen))
    }

    @Test
    fun theChosenLanguageIsTheOneTheNextDownloadApplies() {
        download()
        val screen = launch(LanguageSelectionModalActivity::class.java).get()
        val list = screen.supportFragmentManager.findFragmentById(R.id.baseLayout) as ModalFragment
        val languages = list.requireView() as LinearLayout
        // Child 1 of the list is Deutsch; clicking it stores "de" and closes the screen, sliding
        // down.
        assertEquals("Deutsch", (languages.getChildAt(1) as TextView).text.toString())
        languages.getChildAt(1).performClick()
        assertEquals("de", SessionUtils.selectedLanguage(app, demo))
        assertTrue(screen.isFinishing)
        assertEquals(R.anim.slide_out_down, shadowOf(screen).pendingTransitionExitAnimationResourceId)
        // The next download uses the stored language, so the accept label comes back in German.
        download()
        assertEquals("Akzeptieren", demo.repository(app).organisation().labels().getString("tos.labels.accept"))
    }
}
