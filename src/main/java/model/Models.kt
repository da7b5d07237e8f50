/*
 * JSON-backed models; only MedalData reads a field, its title, which is null when the key is
 * absent.
 */
package model

import models.JsonModel
import org.json.JSONObject

class MedalData(json: JSONObject) : JsonModel(json) {
    fun getTitle(): String? = json.optString("title", null)
}

class GameData(json: JSONObject) : JsonModel(json)
