/*
 * Plays the organisation's splash images as a slideshow. Each image is read from the local images
 * directory and the next is scheduled after a fixed delay. When the index reaches the list size,
 * the activity navigates by the image-rotation-done route and finishes.
 */
package io.aida.plato.activities.splash

import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import base.BaseVideoActivity
import features.LoginLimitHandler
import images.ImageLoader
import io.aida.plato.R
import models.AttachmentList
import utils.FileUtils
import java.io.File
import java.io.IOException

class ImageRotationActivity : BaseVideoActivity() {
    private var imageView: ImageView? = null
    /**
     * Display time per image, in milliseconds.
     */
    private val delayMillis = 1500L
    private val handler = Handler()

    override fun initViews() {}

    override fun refreshViews() {}

    override fun setupListeners() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = ""
        setContentView(R.layout.activity_image_rotation)
        imageView = findViewById(R.id.image)

        val attachmentList = containerIds().repository(this).organisation().splashImages().resolve(this, containerIds())
        // Starts at index 0; with an empty list the first call navigates onward at once.
        showImage(attachmentList, 0)
    }

    override fun onDestroy() {
        // The next image and the navigation are not left to run after the screen is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun showImage(attachments: AttachmentList, index: Int) {
        // The index equals size only after the last image. For example, three images show at 0,
        // 1500 and 3000 ms, and navigation happens at 4500 ms.
        if (attachments.size == index) {
            LoginLimitHandler.navigate(LoginLimitHandler.imageRotationDoneRoute(), this, containerIds())
            finish()
        } else {
            val imageDir: File
            try {
                imageDir = FileUtils.imagesDir(this, containerIds())
            } catch (e: IOException) {
                LoginLimitHandler.navigate(LoginLimitHandler.imageRotationDoneRoute(), this, containerIds())
                finish()
                return
            }

            val filename = attachments[index].fileName()!!
            val imageFile = File(imageDir, filename)

            ImageLoader.loadFile(imageView, imageFile)

            // Each step schedules only the next one, so the images show strictly in order on the
            // current thread's looper.
            handler.postDelayed({
               showImage(attachments, index+1)
            }, delayMillis)
        }
    }
}
