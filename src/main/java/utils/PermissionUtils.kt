package utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import core.ContainerIds

object PermissionUtils {

    private val readImages = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
    else Manifest.permission.READ_EXTERNAL_STORAGE

    /** Runs the block once the app may read the user's pictures; else asks for that first. */
    fun runWithPermission(activity: Activity, containerIds: ContainerIds, block: () -> Unit) {
        if (activity.checkSelfPermission(readImages) == PackageManager.PERMISSION_GRANTED) block()
        else activity.requestPermissions(arrayOf(readImages), 0)
    }
}
