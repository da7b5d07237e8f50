/*
 * Both functions build a JSONObject from text and throw JSONException when the text isn't a JSON
 * object.
 */
package parsers

import org.json.JSONObject

object IdParser {

    fun parseJson(json: String) = JSONObject(json)

    fun parse(json: String) = parseJson(json)
}
