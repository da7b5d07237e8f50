/*
 * Serves as the base for Robolectric screen tests: before each test it stores the DOCUMENT JSON
 * for container "demo", so screens can read its features and labels. controller turns typed pairs
 * into Intent extras, and launch runs the full start lifecycle. assertScreen then drives a started
 * screen through display, pause and resume, an optional result and back, asserting at each step.
 */
package io.aida.plato

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import common.BaseFragment
import core.ContainerIds
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import kotlin.reflect.KClass

/** Starts screens the way the app does, an Intent with extras, over a stored app document. */
@RunWith(RobolectricTestRunner::class)
abstract class ScreenTest {

    /**
     * A getter, so each access reads the current test's application rather than holding one across
     * tests.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()
    val demo = ContainerIds("demo")

    /**
     * Runs before every test so the features and labels in DOCUMENT are present when an activity
     * is created.
     */
    @Before
    fun storeDocument() = demo.repository(app).store(JSONObject(DOCUMENT))

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> controller(type: Class<T>, vararg extras: Pair<String, Any?>): ActivityController<T> {
        val intent = Intent(app, type)
        for ((key, value) in extras) when (value) {
            is Boolean -> intent.putExtra(key, value)
            is ArrayList<*> -> intent.putStringArrayListExtra(key, value as ArrayList<String>)
            is Int -> intent.putExtra(key, value)
            is android.os.Parcelable -> intent.putExtra(key, value)
            else -> intent.putExtra(key, value as String?)
        }
        // Only builds the controller; no lifecycle step runs until the caller asks, which lets a
        // test stop after create().
        return Robolectric.buildActivity(type, intent)
    }

    /**
     * setup() drives the activity through create, start and resume until it is visible.
     */
    fun <T : Activity> launch(type: Class<T>, vararg extras: Pair<String, Any?>) = controller(type, *extras).setup()

    /**
     * The hosted fragment sits in its container with the container in its arguments and shows its
     * item; the title is the host's; resume and a result reach the fragment; back closes the screen
     * with the host's exit animation.
     */
    fun <T : AppCompatActivity> assertScreen(controller: ActivityController<T>, container: Int, type: KClass<*>,
                                           shown: String, title: String, exit: Int, forwardsResults: Boolean = false): BaseFragment {
        val activity = controller.get()
        // The cast fails if the container is empty or holds a fragment that is not a BaseFragment.
        val fragment = activity.supportFragmentManager.findFragmentById(container) as BaseFragment
        assertEquals(type, fragment::class)
        assertEquals("demo", fragment.requireArguments().getString(ContainerIds.KEY))
        // The test fragments' root view is assumed to be a TextView that shows the item.
        val text = fragment.requireView() as TextView
        assertEquals(shown, text.text.toString())
        assertEquals(title, activity.title.toString())
        // Clearing the text first proves that the pause and resume below redraw it; otherwise the
        // old text would pass.
        text.text = ""
        controller.pause().resume()
        assertEquals(shown, text.text.toString())
        if (forwardsResults) {
            text.text = ""
            // onActivityResult is protected in Activity, so it is called by reflection; virtual
            // dispatch still reaches the host's override, with request code 1, RESULT_OK and no
            // data.
            Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
                .apply { isAccessible = true }.invoke(activity, 1, Activity.RESULT_OK, null)
            assertEquals(shown, text.text.toString())
        }
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        // The shadow records the exit animation that the host passed when finishing on back.
        assertEquals(exit, shadowOf(activity).pendingTransitionExitAnimationResourceId)
        return fragment
    }

    /**
     * Throws a NullPointerException if the id is not in the activity's layout.
     */
    fun <T : android.view.View> Activity.view(id: Int): T = findViewById<T>(id)!!

    companion object {
        /**
         * Holds three labels and four features; only agenda, with item s1, and bot are used by the
         * modal tests.
         */
        const val DOCUMENT = """{"id": "demo", "labels": {"chats.labels.new_chat": "New chat", "session.labels.answers": "Answers",
                "users.message.login_limit_exceeded": "Too many devices"},
            "features": [{"id": "agenda", "name": "Agenda", "type": "agenda", "items": [{"id": "s1", "title": "Keynote"}]},
                         {"id": "bot", "name": "Ask us", "type": "chatbot"},
                         {"id": "maps", "name": "Maps", "type": "venue_map", "items": [{"id": "m1", "title": "Hall A"}]},
                         {"id": "jobs", "name": "Jobs", "type": "jobs", "items": [{"id": "j1", "title": "Fix the door"}]}]}"""
    }
}
