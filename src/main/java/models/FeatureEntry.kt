package models

import org.json.JSONObject

/** One feature of the app document, with its items. */
class FeatureEntry(json: JSONObject) : JsonModel(json) {

    val id: String? get() = json.optString("id", null)

    val name: String? get() = json.optString("name", null)

    fun type(): String = json.optString("type")

    fun items(): List<JSONObject> = json.optJSONArray("items").objects()

    fun findItem(itemId: String?) = items().firstOrNull { it.optString("id") == itemId }

    /** The job feature's data: its items are the jobs. */
    fun jobData() = items().map { JobItem(it) }
}
