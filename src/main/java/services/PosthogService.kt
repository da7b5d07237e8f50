// The app's analytics service: it writes its events to the log, because the analytics server can't be had.
package services

import android.content.Context
import android.util.Log
import core.ContainerIds

class PosthogService(private val context: Context, private val containerIds: ContainerIds) {

    fun track(screen: String, event: String) {
        Log.i("Analytics", "${containerIds.organisationId}: $screen: $event")
    }
}
