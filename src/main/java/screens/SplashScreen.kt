/*
 * Centres either a static logo or, when a gif resource is given, that resource in an ImageView
 * inside a full-size box. Only the gif path ever calls onFinished.
 */
package screens

import android.graphics.Movie
import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.delay

/** The splash: the logo, or the animated gif when there is one, which calls onFinished when it ends. */
class SplashScreen(private val logoRes: Int, private val gifRes: Int?, private val onFinished: () -> Unit) {

    @Composable
    fun Content() {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            if (gifRes == null) {
                Image(painterResource(logoRes), contentDescription = null)
            } else {
                val resources = LocalContext.current.resources
                AndroidView({ ImageView(it).apply { setImageResource(gifRes) } })
                // Keyed on gifRes, so the wait starts when the effect enters the composition and
                // not on each recomposition.
                LaunchedEffect(gifRes) {
                    // Waits for the gif's own duration in milliseconds as read by Movie. A
                    // resource that can't be decoded gives 0, so onFinished runs at once.
                    delay(resources.openRawResource(gifRes).use { Movie.decodeStream(it)?.duration()?.toLong() ?: 0L })
                    onFinished()
                }
            }
        }
    }
}
