/*
 * Covers posting a notification, with or without a cropped photo, and trimming a video, with
 * backend.posts recording each published body. pick() opens the picker sheet and chooses the
 * source by its label. It then writes the test picture to the camera output URI when there is one,
 * feeds the result back, and runs the crop activity before returning its result to the screen.
 * publishedImage() publishes, waits for the screen to finish, and decodes the image from the
 * recorded post. Native graphics mode is needed so bitmaps hold real pixels that can be compared
 * by value.
 */
package io.aida.plato

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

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
        // single() fails if zero or several posts were recorded, so exactly one publish must
        // happen.
        assertEquals("Doors open at nine", backend.posts.single().getString("message"))
        assertEquals("u1", backend.posts.single().getString("user"))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    /** Picks the photo source from the sheet, and hands the picture that source returns to the screen. */
    private fun pick(screen: Activity, source: String, requestCode: Int, result: Intent?) {
        screen.view<View>(R.id.image_picker).performClick()
        // The last child of the bottom sheet holds the source options as TextViews.
        val sheet = screen.view<ViewGroup>(R.id.bottom_sheet_layout).let { it.getChildAt(it.childCount - 1) as ViewGroup }
        (0 until sheet.childCount).map { sheet.getChildAt(it) as TextView }.single { it.text == source }.performClick()
        // Idles the main looper so the source's request is started before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(requestCode, request.requestCode)
        // Camera requests carry EXTRA_OUTPUT, and the picture is written there as if captured.
        // Gallery requests have none and rely on the result intent's data instead.
        request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)?.let { app.contentResolver.openOutputStream(it)!!.use(::picture) }
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result)
        val crop = shadowOf(screen).nextStartedActivityForResult
        // setup() takes the crop activity through its lifecycle, and the next line requires it to
        // end with RESULT_OK.
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get()
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).resultCode)
        // Hands the crop result and its output intent back to the composer.
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
    }

    /** A 300 by 200 picture: red in its middle square, blue at its sides. */
    private fun picture(output: OutputStream) = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply {
        // Red spans x 50 to 250 over the full height: a 200 by 200 square centred in the 300 wide
        // image. A centred square crop is therefore all red.
        eraseColor(Color.BLUE)
        Canvas(this).drawRect(50f, 0f, 250f, 200f, Paint().apply { color = Color.RED })
    }.compress(Bitmap.CompressFormat.PNG, 100, output)

    private fun publishedImage(screen: Activity): Bitmap {
        publish(screen, "Our stand")
        waitUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The post's image.data field is base64 text, decoded back to PNG bytes here.
        val image = Base64.decode(backend.posts.single().getJSONObject("image").getString("data"), Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(image, 0, image.size)
    }

    @Test
    fun aPhotoIsCroppedToItsMiddleSquareAndPublished() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        val screen = composer()
        pick(screen, "timeline.labels.take_photo", 1000, null)
        val bitmap = publishedImage(screen)
        assertEquals(listOf(200, 200), listOf(bitmap.width, bitmap.height))
        // A 200 by 200 result with red opposite corners shows the crop kept exactly the middle
        // square and not a blue side.
        assertEquals(listOf(Color.RED, Color.RED), listOf(bitmap.getPixel(0, 0), bitmap.getPixel(199, 199)))
    }

    @Test
    fun aGalleryPictureIsCroppedSquareAndPublished() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val picture = File(app.cacheDir, "picture.png")
        // The same picture is written to a cache file so the gallery path can return its file URI.
        FileOutputStream(picture).use(::picture)
        val screen = composer()
        pick(screen, "timeline.labels.from_gallery", 1001, Intent().setData(Uri.fromFile(picture)))
        val bitmap = publishedImage(screen)
        assertTrue(bitmap.width > 0)
        assertEquals(bitmap.width, bitmap.height)
    }

    @Test
    fun anEmptyMessageALoggedOutUserAndAFailedPublishEachShowTheirMessage() {
        val screen = composer()
        // A whitespace-only message is treated as empty and rejected locally.
        publish(screen, "  ")
        assertEquals("notification.message.validation", toast())
        // Points backend_url at port 1 on localhost so the publish request fails and the error
        // toast shows.
        System.setProperty("backend_url", "http://localhost:1")
        publish(screen, "Hello")
        waitUntil { toast() == "notification.message.error" }
        // Clearing the session_demo preferences logs the user out. The next publish is refused
        // before any request, so its toast is immediate.
        app.getSharedPreferences("session_demo", 0).edit().clear().commit()
        publish(screen, "Hello")
        assertEquals("login.alert.message", toast())
        // None of the three attempts recorded a post.
        assertTrue(backend.posts.isEmpty())
    }

    private fun video(seconds: Int) = File(app.cacheDir, "video.mp4").apply {
        val text = TextTrackImpl()
        // Each second holds five subtitle lines of 200 ms, so 6 seconds gives 30 lines ending at
        // 6000 ms.
        repeat(seconds * 5) { text.subs.add(TextTrackImpl.Line(it * 200L, it * 200L + 200, "frame $it")) }
        FileOutputStream(this).use { DefaultMp4Builder().build(Movie().apply { addTrack(text) }).writeContainer(it.channel) }
    }

    private fun trim(source: File): VideoTrimmerActivity {
        // trim_time 3 asks for a 3 second result.
        val screen = launch(VideoTrimmerActivity::class.java, "video_uri_path" to Uri.fromFile(source), "trim_time" to 3).get()
        assertTrue(screen.view<View>(R.id.btnSave).width > 0)
        assertEquals(View.GONE, screen.view<View>(R.id.loadingView).visibility)
        screen.view<View>(R.id.btnSave).performClick()
        waitUntil { screen.isFinishing }
        return screen
    }

    @Test
    fun aVideoIsTrimmedToTheTrimTime() {
        val result = shadowOf(trim(video(6))).resultIntent
        // Reads the trimmed file's duration in seconds as the movie header's duration divided by
        // its timescale.
        val trimmed = IsoFile(result.getStringExtra("video_path")).use { it.movieBox.movieHeaderBox.let { h -> h.duration.toDouble() / h.timescale } }
        assertEquals(3.0, trimmed, 0.001)
        // The path extra and the URI extra must name the same file.
        assertEquals(result.getStringExtra("video_path"), result.getParcelableExtra<Uri>("video_uri")!!.path)
    }

    @Test
    fun aFileThatIsNoVideoFailsItsPreviewAndItsTrim() {
        // A text file with an mp4 name lets both the preview and the trim fail.
        val screen = trim(File(app.cacheDir, "notes.mp4").apply { writeText("not a video") })
        assertTrue(ShadowToast.showedToast("error while previewing video"))
        assertEquals("failed trimming", toast())
        // A failed trim sets no result intent.
        assertNull(shadowOf(screen).resultIntent)
    }
}
