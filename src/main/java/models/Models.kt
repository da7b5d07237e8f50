/*
 * Thin wrappers over JSON that read their fields from it on every access. Each title getter gives
 * an empty string when its key is missing, while Team.name gives null.
 */
package models

import org.json.JSONObject

class Challenge(json: JSONObject) : JsonModel(json) {
    val title: String get() = json.optString("title")
}

class ChallengeTask(json: JSONObject) : JsonModel(json) {
    val title: String get() = json.optString("title")
}

class Exhibitor(json: JSONObject) : JsonModel(json)

class Team(json: JSONObject) : JsonModel(json) {
    val name: String? get() = json.optString("name", null)
}

class SlotRequest(json: JSONObject) : JsonModel(json)

class UserIdentifier(json: JSONObject) : JsonModel(json)

class GeoLocation(json: JSONObject) : JsonModel(json)

class JobItem(json: JSONObject) : JsonModel(json)
