/*
 * post queues the block on the main looper, while runInBackground starts a new thread on each
 * call.
 */
package utils

import android.os.Handler
import android.os.Looper

object MainThread {

    fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}

fun runInBackground(block: () -> Unit) = Thread(block).start()
