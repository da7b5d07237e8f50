package io.aida.plato

import android.os.Looper
import backend.Backend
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
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The next screen the activity started, by its class. */
    fun started(activity: android.app.Activity): Class<*>? = shadowOf(activity).nextStartedActivity?.component?.className?.let { Class.forName(it) }
}
