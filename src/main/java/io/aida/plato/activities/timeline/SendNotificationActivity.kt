/*
 * Lets a signed-in user write a notification message, optionally attach a square-cropped photo
 * from the camera or gallery, and publish it through PostPublisher. Tapping the picker opens a
 * bottom sheet. The gallery path copies the picked bitmap into a cache file, while the camera path
 * writes straight to a capture file. Both then set imagePath and hasImage and call
 * showSelectedImage, which starts UCrop on that file in place. onActivityResult routes the crop,
 * camera (1000) and gallery (1001) results, and the publish button sends the trimmed text plus the
 * image file, with PublishResultCallback closing the screen on success.
 */
package io.aida.plato.activities.timeline

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import api.PostPublisher
import repository.RequestCallback
import core.SessionUtils
import com.flipboard.bottomsheet.commons.MenuSheetView
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.single.BasePermissionListener
import com.yalantis.ucrop.UCrop
import io.aida.plato.R
import io.aida.plato.activities.navigation.BaseActivity
import utils.FileUtils
import utils.ImageUtils
import utils.IntentBuilder
import utils.MessageDisplayer
import utils.PermissionUtils
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.UUID

class SendNotificationActivity : BaseActivity() {

    private lateinit var publisher: PostPublisher
    private lateinit var messageInput: TextView
    private lateinit var imagePreview: ImageView
    private lateinit var photoPickerView: ImageView
    private lateinit var progressView: View
    private lateinit var backgroundView: View
    private lateinit var imageContainer: View
    private lateinit var publishButton: Button
    /**
     * Tinted placeholder shown in the picker until a photo is chosen; it is built in onCreate.
     */
    private var placeholderBitmap: Bitmap? = null
    /**
     * hasImage and imagePath are set together, and publishing reads imagePath only when hasImage
     * is true.
     */
    private var hasImage: Boolean = false
    /**
     * Holds the capture file while the camera runs, or the cache copy of a gallery image until its
     * path is moved into imagePath; it is reset to null after each use.
     */
    private var cameraFile: File? = null
    private var imagePath: String? = null

    override val toolbarTitle: String
        get() = getLocalization().translate("notification_admin.labels.send_new")

    override fun bindViews() {
        messageInput = findViewById(R.id.message)
        imagePreview = findViewById(R.id.image_preview)
        photoPickerView = findViewById(R.id.image_picker)
        progressView = findViewById(R.id.progress)
        backgroundView = findViewById(R.id.page_background)
        imageContainer = findViewById(R.id.image_container)

        setBottomSheet(findViewById(R.id.bottom_sheet_layout))

        publishButton = findViewById(R.id.publish)
    }

    override fun setupViews() {
        getStyler().styleTextViews(Arrays.asList(messageInput))
        getStyler().styleButtons(Arrays.asList<Button>(publishButton))

        getStyler().styleBackground(backgroundView)

        // The container gets the overlay colour at 30% alpha, so the page background shows through
        // it.
        imageContainer.setBackgroundColor(ImageUtils.withAlpha(getStyler().getOverlayColor(), 0.3f))

        photoPickerView.setImageBitmap(placeholderBitmap)
        messageInput.hint = getLocalization().translate("post.labels.text_hint")
        publishButton.text = getLocalization().translate("notification_admin.labels.publish")
        publishButton.isEnabled = true
    }

    override fun getLayoutResId(): Int = R.layout.activity_send_notification

    override fun setListeners() {

        imagePreview.visibility = View.INVISIBLE
        imageContainer.setVisibility(View.VISIBLE)
        // On first entry hasImage is false, so this call does nothing; it only acts once a photo
        // has been chosen.
        showSelectedImage()
        photoPickerView.setOnClickListener {
            // The source sheet opens only through PermissionUtils.runWithPermission, which
            // receives the sheet-opening call as its action.
            PermissionUtils.runWithPermission(this@SendNotificationActivity, getScope()) { this@SendNotificationActivity.openImageSourceSheet() }
        }

        publishButton.setOnClickListener {

            if (SessionUtils.isLoggedIn(this@SendNotificationActivity, getScope())) {

                // Trimming with it <= ' ' strips spaces and control characters from both ends, so
                // a message of only blanks counts as empty.
                val message = messageInput.text.toString().trim { it <= ' ' }

                if (message.isEmpty()) {
                    MessageDisplayer.showWarning(this@SendNotificationActivity, getLocalization().translate("notification.message.validation"))
                    stopPublishing()
                    return@setOnClickListener
                }

                // Progress stays visible until the callback either finishes the activity or hides
                // it on failure.
                progressView.visibility = View.VISIBLE
                // After cropping, the file at imagePath holds the cropped image, because UCrop
                // writes back to the same path.
                val file = if (hasImage) File(imagePath!!) else null
                // Only the text and the file are passed; the four remaining arguments are null,
                // and the callback keeps this activity to report the outcome.
                publisher.publish(message, file, null, null, null, null, PublishResultCallback(this@SendNotificationActivity))

            } else {
                MessageDisplayer.showError(this@SendNotificationActivity, getLocalization().translate("login.alert.message"))
                stopPublishing()
            }
        }
    }

    private fun showSelectedImage() {

        if (hasImage) {
            imageContainer.visibility = View.VISIBLE
            imagePreview.visibility = View.VISIBLE
            photoPickerView.visibility = View.GONE

            // A missing path or a deleted file shows an error and starts finishing the screen.
            if (imagePath == null || !File(imagePath!!).exists()) {
                MessageDisplayer.showError(this, getLocalization().translate("post.message.image_not_found"))
                finishWithAnimation()
            }

            // Crop screen colours follow the app styler, and the output is capped at 1920 by 1920
            // pixels.
            val options = UCrop.Options()
            options.setToolbarColor(getStyler().getToolbarColor())
            options.setActiveControlsWidgetColor(getStyler().getAccentColor())
            options.setStatusBarColor(getStyler().getToolbarColor())
            options.setToolbarWidgetColor(getStyler().getToolbarTextColor())
            options.withMaxResultSize(1920, 1920)

            // Source and destination are the same file, so the crop overwrites the picked image
            // and imagePath needs no update. The 1:1 ratio forces a square crop, and the result
            // returns through onActivityResult with UCrop.REQUEST_CROP.
            UCrop.of(Uri.fromFile(File(imagePath!!)), Uri.fromFile(File(imagePath!!)))
                    .withAspectRatio(1f, 1f)
                    .withOptions(options)
                    .start(this)

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // A successful crop is decoded from the output URI, sized against imagePreview, and shown
        // in the preview.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            if (data != null) {
                val output = UCrop.getOutput(data)
                if (output != null) {
                    val bitmap = ImageUtils.decodeBitmap(getContentResolver(), output, imagePreview)
                    imagePreview.setImageBitmap(bitmap)
                }
            }

        } else if (resultCode == UCrop.RESULT_ERROR) {
            // A UCrop error result shows a message and closes the screen.
            MessageDisplayer.showError(this, getLocalization().translate("post.message.crop_image_failed"))
            finishWithAnimation()
        } else if (resultCode == Activity.RESULT_CANCELED) {
            finishWithAnimation()
        }

        // Photo taken with the camera
        if (requestCode == 1000) {

            // Request 1000 is the camera started by launchCamera. On success the capture file
            // becomes the image and cropping starts; otherwise the unused file is deleted.
            if (resultCode == Activity.RESULT_OK) {

                imagePath = cameraFile!!.absolutePath
                hasImage = true
                showSelectedImage()
            } else {
                if (cameraFile != null) {
                    cameraFile!!.delete()
                }
            }
            // Clearing cameraFile after either outcome keeps a later camera or gallery pass from
            // reusing it.
            cameraFile = null
        }

        // Photo picked from the gallery
        if (requestCode == 1001) {

            // Request 1001 is the gallery chooser, and data.getData() gives the picked content
            // URI.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val uri = data.getData()

                var bitmap: Bitmap

                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri)

                    // saveBitmapToCache stores its file in cameraFile, so this call must come
                    // before cameraFile is read on the next line.
                    bitmap = saveBitmapToCache(bitmap)
                    imagePath = cameraFile!!.absolutePath
                    hasImage = true
                    showSelectedImage()
                    cameraFile = null


                } catch (e: IOException) {
                    // Both a failed bitmap read and a failed cache write land here, leaving
                    // hasImage unchanged.
                    MessageDisplayer.showError(this@SendNotificationActivity, getLocalization().translate("global.message.image_setting_failure"))
                    e.printStackTrace()
                }

            } else {
                // Missing data or a non-OK result from the gallery shows the same failure message.
                MessageDisplayer.showError(this@SendNotificationActivity, getLocalization().translate("global.message.image_setting_failure"))
            }
        }
    }

    private fun openImageSourceSheet() {

        // The click handler dismisses the sheet first and then launches the chosen source;
        // returning true marks the item click as handled.
        val sheet = MenuSheetView(this, MenuSheetView.MenuType.LIST, getLocalization().translate("timeline.labels.upload_photo")) { menuItem ->
            if (getBottomSheet()!!.isSheetShowing()) {
                getBottomSheet()!!.dismissSheet()
            }
            if (menuItem.getItemId() == R.id.gallery) {
                val intent = Intent()
                intent.type = "image/*"
                intent.action = Intent.ACTION_GET_CONTENT

                val chooser = Intent.createChooser(intent, "Select Picture")
                // The chooser result comes back as request 1001.
                startActivityForResult(chooser, 1001)
            } else if (menuItem.getItemId() == R.id.photo) {
                // The camera starts only from CameraPermissionListener, once Dexter reports the
                // CAMERA permission as granted.
                Dexter.withActivity(this)
                        .withPermission(Manifest.permission.CAMERA)
                        .withListener(CameraPermissionListener(this))
                        .check()
            }

            true
        }

        sheet.inflateMenu(R.menu.menu_chat_bottoms_sheet_photo)

        val menu = sheet.getMenu()
        val gallery = menu.findItem(R.id.gallery)
        val photo = menu.findItem(R.id.photo)

        // Titles from the inflated menu are replaced with localized strings before the sheet is
        // shown.
        gallery.setTitle(getLocalization().translate("timeline.labels.from_gallery"))
        photo.setTitle(getLocalization().translate("timeline.labels.take_photo"))

        getBottomSheet()!!.showWithSheetView(sheet)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The publisher is tied to this activity and its scope for the lifetime of the screen.
        publisher = PostPublisher(this, getScope())

        placeholderBitmap = ImageUtils.tintedBitmap(this, R.drawable.poi_details_photo_placeholder, getStyler().getIconColor())
    }

    private fun launchCamera() {

        // The capture file is created before the intent, so its path can be read back when result
        // 1000 arrives.
        cameraFile = FileUtils.createCaptureFile(this, getScope(), ".png")

        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        val intentBuilder = IntentBuilder(captureIntent)
        // The file is exposed as a content URI through FileProvider, with the package name as
        // authority, and write permission on it is granted to the camera app.
        intentBuilder.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName(), cameraFile!!)).build()

        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        startActivityForResult(captureIntent, 1000)
    }

    /**
     * Writes the bitmap into a new temp file in the app cache, named by a random UUID, records
     * that file in cameraFile and returns the bitmap unchanged.
     */
    private fun saveBitmapToCache(bitmap: Bitmap): Bitmap {

        val outputDir = cacheDir // context being the Activity pointer
        // createTempFile throws IOException on failure, and the gallery branch catches it.
        val outputFile = File.createTempFile(UUID.randomUUID().toString(), "png", outputDir)
        FileUtils.saveBitmap(bitmap, outputFile)
        cameraFile = File(outputFile.path)
        return bitmap
    }

    /**
     * Only the granted case is handled here; a denied camera permission leaves the screen as it
     * is.
     */
    class CameraPermissionListener(private val activity: SendNotificationActivity) : BasePermissionListener() {

        override fun onPermissionGranted(response: PermissionGrantedResponse) {
            activity.launchCamera()
        }
    }

    /**
     * Receives the publish outcome. Success shows a message, returns RESULT_OK to the caller and
     * closes the screen; failure hides the progress, shows an error and calls stopPublishing.
     */
    private class PublishResultCallback(private val activity: SendNotificationActivity) : RequestCallback<Boolean>() {

        override fun onSuccess(result: Boolean) {
            MessageDisplayer.showSuccess(activity, activity.getLocalization().translate("notification_admin.message.publish_success"))
            activity.setResult(Activity.RESULT_OK)
            activity.finishWithAnimation()
        }

        override fun onFailure(errors: List<Exception?>?) {
            activity.progressView.visibility = View.GONE
            MessageDisplayer.showError(activity, activity.getLocalization().translate("notification.message.error"))
            activity.stopPublishing()
        }
    }
}
