/*
 * Each container's folders live under filesDir/containers/<organisationId>/<name> and are created
 * on first use, beside the organisation.json that its repository keeps. Capture and video files
 * get unique temporary names in their own folders.
 */
package utils

import android.content.Context
import android.graphics.Bitmap
import core.ContainerIds
import java.io.File
import java.io.IOException

/** Where a container keeps its files: its downloaded images, and the photos and videos made for it. */
object FileUtils {

    private fun directory(context: Context, containerIds: ContainerIds, name: String): File {
        val directory = File(context.filesDir, "containers/" + containerIds.organisationId + "/" + name)
        // Throws IOException only when the path is not already a folder and cannot be created; an
        // existing folder is reused.
        if (!directory.isDirectory && !directory.mkdirs()) throw IOException("cannot create $directory")
        return directory
    }

    @Throws(IOException::class)
    fun imagesDir(context: Context, containerIds: ContainerIds) = directory(context, containerIds, "images")

    fun createCaptureFile(context: Context, containerIds: ContainerIds, suffix: String): File? =
        File.createTempFile("capture", suffix, directory(context, containerIds, "captures"))

    fun createVideoFile(context: Context, containerIds: ContainerIds, suffix: String): File? =
        File.createTempFile("video", suffix, directory(context, containerIds, "videos"))

    fun saveBitmap(bitmap: Bitmap, file: File) {
        // PNG is lossless, so the quality of 100 has no effect. use closes the stream even when
        // compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
