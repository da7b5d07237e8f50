package models

import org.json.JSONObject

/** A model wraps the JSON it is built from; toString gives that JSON back. */
open class JsonModel(val json: JSONObject) {

    override fun toString() = json.toString()
}
