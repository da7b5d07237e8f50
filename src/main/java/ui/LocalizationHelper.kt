package ui

import org.json.JSONObject

/** The labels of the stored app document; a key with no label reads as itself. */
class LocalizationHelper(private val labels: JSONObject) {

    fun translate(key: String): String = labels.optString(key).ifEmpty { key }

    fun localize(key: String) = translate(key)

    companion object {
        fun translate(labels: LocalizationHelper, key: String) = labels.translate(key)

        fun get(labels: LocalizationHelper, key: String) = labels.translate(key)
    }
}
