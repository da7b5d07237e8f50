package io.aida.plato

import android.os.Looper
import backend.Backend
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Screens that reach the backend: its replacement from stubs/ runs on this machine for each test. */
abstract class BackendTest : ScreenTest() {

    lateinit var backend: Backend

    @Before
    fun startBackend() {
        backend = Backend().start()
        System.setProperty("backend_url", backend.url)
    }

    @After
    fun stopBackend() = backend.stop()

    /** Lets the main thread run until the condition holds, while the background work goes on. */
    fun waitUntil(condition: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /** The backend's own document of the demo organisation, in English, as the app stores it. */
    fun storeDemoDocument(): JSONObject {
        val document = JSONObject(File("stubs/backend/organisations.json").readText()).getJSONObject("organisations").getJSONObject("demo")
        demo.repository(app).store(document.put("labels", document.getJSONObject("labels").getJSONObject("en")))
        return document
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The next screen the activity started, by its class. */
    fun started(activity: android.app.Activity): Class<*>? = shadowOf(activity).nextStartedActivity?.component?.className?.let { Class.forName(it) }
}
