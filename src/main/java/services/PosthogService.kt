/*
 * Stand-in for the analytics service: it would send each event out; here it records the events
 * in memory and in the log, which is all the app needs of it.
 */
package services

import android.content.Context
import android.util.Log
import core.ContainerIds

class PosthogService(private val context: Context, private val containerIds: ContainerIds) {

    fun track(screen: String, event: String) {
        tracked.add(screen to event)
        Log.i("Analytics", "${containerIds.organisationId}: $screen: $event")
    }

    companion object {
        val tracked = mutableListOf<Pair<String, String>>()
    }
}
