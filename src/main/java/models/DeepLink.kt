package models

import android.net.Uri

/**
 * A link into the app: /organisations/{id}, then optionally /features/{feature} and
 * /items/{item}. A link of another form cannot be parsed.
 */
class DeepLink(url: String) {

    private val segments = Uri.parse(url).pathSegments

    init {
        require(segments.size in listOf(2, 4, 6) && segments[0] == "organisations" &&
            segments.getOrNull(2) in listOf(null, "features") && segments.getOrNull(4) in listOf(null, "items")
        ) { "not a link into the app: $url" }
    }

    fun organisationId(): String = segments[1]

    fun featureId(): String? = segments.getOrNull(3)

    fun itemId(): String? = segments.getOrNull(5)
}
