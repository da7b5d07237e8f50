package models

import core.ContainerIds
import org.json.JSONArray
import org.json.JSONObject

/** The stored app document of one container: settings, branding, labels, navigation and features. */
class UserProfile(json: JSONObject, private val containerIds: ContainerIds) : JsonModel(json) {

    fun containerIds() = containerIds

    fun findFeature(featureId: String) = json.optJSONArray("features").objects()
        .firstOrNull { it.optString("id") == featureId }?.let { FeatureEntry(it) }

    fun getFeature(featureId: String) = findFeature(featureId)

    fun labels(): JSONObject = json.optJSONObject("labels") ?: JSONObject()
}

fun JSONArray?.objects(): List<JSONObject> = if (this == null) emptyList() else (0 until length()).map { getJSONObject(it) }
