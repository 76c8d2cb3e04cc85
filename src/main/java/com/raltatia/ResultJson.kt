package com.raltatia

import org.json.JSONObject

/** Copies the keys a mapper writes beyond the six shared ones into [json]. */
internal fun fillFrom(json: JSONObject, full: JSONObject) {
    for (key in full.keys()) {
        json.put(key, full.get(key))
    }
}
