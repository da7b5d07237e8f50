/*
 * Drives the bottom navigation home screen over a document stored before each test. The tests
 * check page and tab counts, per-page titles and action buttons, back navigation, the info and
 * share actions, the welcome banner, the cover link, reload on a changed document, and a logged
 * rating failure. The @Before step keeps the stored JSONObject so a test can edit it and store it
 * again through the repository. The screen is expected to pick up such a store without being
 * relaunched.
 */
package io.aida.plato

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import io.aida.plato.activities.navigation.BottomNavigationActivity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import profile.ProfileSheet

/** Job J12: home, one tab a page of the stored document. */
class HomeTest : BackendTest() {

    private lateinit var document: org.json.JSONObject

    @Before
    fun storeBackendDocument() {
        document = storeDemoDocument()
    }

    private fun home() = launch(BottomNavigationActivity::class.java).get()

    private fun visible(screen: BottomNavigationActivity, id: Int) = screen.view<View>(id).visibility == View.VISIBLE

    @Test
    fun tabsAndSwipesSwitchPagesWithTheirActionsAndBackReturnsToTheFirst() {
        val screen = home()
        val pager = screen.view<ViewPager>(R.id.pager)
        val tabs = screen.view<RecyclerView>(R.id.bottomNavigation)
        // The pager and the tab list must report the same number of pages, two for this document.
        assertEquals(2, pager.adapter!!.count)
        assertEquals(2, tabs.adapter!!.itemCount)
        assertEquals("Agenda", screen.view<TextView>(R.id.title).text.toString())
        // The first page shows the primary action with its badge, and also the secondary action.
        assertTrue(visible(screen, R.id.primaryActionContainer) && visible(screen, R.id.primaryActionBadge) && visible(screen, R.id.secondaryActionContainer))
        assertEquals("global.labels.refresh", screen.view<TextView>(R.id.textAction).text.toString())
        // Clicking the second tab's view moves the pager and retitles the screen.
        tabs.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(1, pager.currentItem)
        assertEquals("Speakers", screen.view<TextView>(R.id.title).text.toString())
        assertTrue(!visible(screen, R.id.primaryActionContainer) && !visible(screen, R.id.textActionContainer))
        // Back from a later page returns to page 0 instead of leaving the screen.
        screen.onBackPressedDispatcher.onBackPressed()
        assertEquals(0, pager.currentItem)
        assertTrue(visible(screen, R.id.primaryActionContainer) && screen.view<View>(R.id.title).width > 0)
        pager.currentItem = 1
        // Idles the main looper so anything posted by the page change runs before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Speakers", screen.view<TextView>(R.id.title).text.toString())
        assertTrue(!visible(screen, R.id.primaryActionContainer) && !visible(screen, R.id.textActionContainer))
        // The selected tab's text is drawn bold.
        assertEquals(Typeface.BOLD, (tabs.findViewHolderForAdapterPosition(1)!!.itemView as TextView).typeface.style)
        pager.currentItem = 0
        screen.onBackPressedDispatcher.onBackPressed()
        // Back on the first page finishes the activity.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theInfoActionShowsThePageInfoAndClearsItsBadge() {
        val screen = home()
        screen.view<View>(R.id.primaryActionIcon).performClick()
        assertEquals("All sessions of the event", toast())
        // Showing the info clears the badge on the primary action.
        assertTrue(!visible(screen, R.id.primaryActionBadge))
        screen.view<View>(R.id.secondaryActionIcon).performClick()
        // Sharing starts a chooser, and the real share intent rides in its EXTRA_INTENT.
        val share = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://demo.example.org/agenda", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aDocumentWithOnePageHidesTheBar() {
        // Keeps only the first navigation entry. With a single page the bottom bar must be hidden.
        document.put("navigation", JSONArray().put(document.getJSONArray("navigation").get(0)))
        demo.repository(app).store(document)
        assertTrue(!visible(home(), R.id.bottomNavigation))
    }

    @Test
    fun theWelcomeBannerShowsAndOpensTheProfileSheet() {
        val screen = home()
        assertEquals("Welcome\nEnjoy the event", screen.view<TextView>(R.id.profileBanner).text.toString())
        screen.view<View>(R.id.profileBanner).performClick()
        // Forces the pending sheet transaction to commit so findFragmentByTag can see it.
        screen.supportFragmentManager.executePendingTransactions()
        assertNotNull(screen.supportFragmentManager.findFragmentByTag("Profile") as ProfileSheet)
    }

    @Test
    fun theCoverOpensItsLinkWithTheSchemeAdded() {
        val screen = home()
        screen.view<View>(R.id.cover).performClick()
        // The expected URI carries the http scheme, which the screen adds when the stored link
        // lacks one.
        assertEquals(Uri.parse("http://demo.example.org"), shadowOf(screen).nextStartedActivity.data)
    }

    @Test
    fun aChangedDocumentReloadsThePagesInPlace() {
        val screen = home()
        // Relabels the first page in the stored document. The title and the pager's page title
        // must both update on the same screen instance.
        document.getJSONObject("labels").put("home.labels.agenda", "Sessions")
        demo.repository(app).store(document)
        assertEquals("Sessions", screen.view<TextView>(R.id.title).text.toString())
        assertEquals("Sessions", screen.view<ViewPager>(R.id.pager).adapter!!.getPageTitle(0))
    }

    @Test
    fun aRatingRequestThatFailsIsRecorded() {
        ShadowLog.clear()
        home()
        // The analytics event text is prefixed with the organisation id. waitUntil is needed
        // because the failure is logged after the request returns.
        val event = "${demo.organisationId}: Bottom Navigation: Error in request rating flow"
        waitUntil { ShadowLog.getLogsForTag("Analytics").any { it.msg == event } }
    }
}
