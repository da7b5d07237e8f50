package io.aida.plato

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.coremedia.iso.IsoFile
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.tracks.TextTrackImpl
import com.yalantis.ucrop.UCropActivity
import core.SessionUtils
import io.aida.plato.activities.timeline.SendNotificationActivity
import io.aida.plato.activities.timeline.VideoTrimmerActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/** Jobs J62 and J63: sending a notification with a cropped photo, and trimming a video. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaTest : BackendTest() {

    @Before
    fun logIn() = SessionUtils.setUser(app, demo, JSONObject().put("id", "u1"))

    private fun composer() = launch(SendNotificationActivity::class.java, core.ContainerIds.KEY to "demo").get()

    private fun publish(screen: Activity, message: String) {
        screen.view<EditText>(R.id.message).setText(message)
        screen.view<View>(R.id.publish).performClick()
    }

    @Test
    fun aMessageIsPublishedAndTheScreenCloses() {
        val screen = composer()
        publish(screen, "Doors open at nine")
        waitUntil { screen.isFinishing }
        assertEquals("Doors open at nine", backend.posts.single().getString("message"))
        assertEquals("u1", backend.posts.single().getString("user"))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun aGalleryPictureIsCroppedSquareAndPublished() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val picture = File(app.cacheDir, "picture.png")
        FileOutputStream(picture).use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val screen = composer()
        screen.view<View>(R.id.image_picker).performClick()
        val sheet = screen.view<ViewGroup>(R.id.bottom_sheet_layout).let { it.getChildAt(it.childCount - 1) as ViewGroup }
        (0 until sheet.childCount).map { sheet.getChildAt(it) as TextView }.single { it.text == "timeline.labels.from_gallery" }.performClick()
        val gallery = shadowOf(screen).nextStartedActivityForResult
        assertEquals(1001, gallery.requestCode)
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val crop = shadowOf(screen).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get()
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        publish(screen, "Our stand")
        waitUntil { backend.posts.isNotEmpty() }
        val image = Base64.decode(backend.posts.single().getJSONObject("image").getString("data"), Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
        assertTrue(bitmap.width > 0)
        assertEquals(bitmap.width, bitmap.height)
    }

    @Test
    fun anEmptyMessageALoggedOutUserAndAFailedPublishEachShowTheirMessage() {
        val screen = composer()
        publish(screen, "  ")
        assertEquals("notification.message.validation", toast())
        System.setProperty("backend_url", "http://localhost:1")
        publish(screen, "Hello")
        waitUntil { toast() == "notification.message.error" }
        app.getSharedPreferences("session_demo", 0).edit().clear().commit()
        publish(screen, "Hello")
        assertEquals("login.alert.message", toast())
        assertTrue(backend.posts.isEmpty())
    }

    private fun video(seconds: Int) = File(app.cacheDir, "video.mp4").apply {
        val text = TextTrackImpl()
        repeat(seconds) { text.subs.add(TextTrackImpl.Line(it * 1000L, it * 1000L + 1000, "second $it")) }
        FileOutputStream(this).use { DefaultMp4Builder().build(Movie().apply { addTrack(text) }).writeContainer(it.channel) }
    }

    private fun trim(source: File): VideoTrimmerActivity {
        val screen = launch(VideoTrimmerActivity::class.java, "video_uri_path" to Uri.fromFile(source), "trim_time" to 5).get()
        screen.view<View>(R.id.btnSave).performClick()
        waitUntil { screen.isFinishing }
        return screen
    }

    @Test
    fun aVideoIsTrimmedToTheTrimTime() {
        val result = shadowOf(trim(video(30))).resultIntent
        val trimmed = IsoFile(result.getStringExtra("video_path")).use { it.movieBox.movieHeaderBox.let { h -> h.duration.toDouble() / h.timescale } }
        assertEquals(5.0, trimmed, 0.01)
        assertEquals(result.getStringExtra("video_path"), result.getParcelableExtra<Uri>("video_uri")!!.path)
    }

    @Test
    fun aTrimThatFailsReturnsNothing() {
        val screen = trim(File(app.cacheDir, "missing.mp4"))
        assertEquals("failed trimming", toast())
        assertNull(shadowOf(screen).resultIntent)
    }
}
