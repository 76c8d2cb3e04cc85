/*
 * Holds a fixed table from string keys to arrays of emergency numbers, read through
 * emergencyNumbers by EmergencyNumberChecker. The checker uses a number's country calling code as
 * the key and matches its national number against the array as exact strings.
 */
package com.calldorado.sdk.util

// Country code mapped to the emergency numbers of that country
private val EMERGENCY_NUMBERS = hashMapOf(
    "45" to arrayOf("112", "1813", "123454321"),
    "234" to arrayOf("112", "999", "911"),
    "110" to arrayOf("120", "119", "122", "999", "112"),
    "454" to arrayOf("112", "999"),
    "238" to arrayOf("112", "114", "1813"),
    "262" to arrayOf("112", "110"),
    "230" to arrayOf("112", "158", "155", "150", "156"),
    "214" to arrayOf(
        "112",
        "091",
        "061",
        "080",
        "092",
        "062",
        "902202202",
        "1006"
    ),
    "208" to arrayOf("112", "17", "15"),
    "404" to arrayOf("100", "102", "101", "108", "1906", "112", "104"),
    "440" to arrayOf("110", "119", "118", "7119", "9110", "911"),
    "450" to arrayOf("112", "119", "111", "113", "182"),
    "268" to arrayOf("112", "117", "144"),
    "250" to arrayOf("112", "102", "103", "101", "104", "105"),
    "286" to arrayOf(
        "112",
        "155",
        "110",
        "156",
        "158",
        "153",
        "187",
        "186",
        "185",
        "114",
        "183",
        "177"
    ),
    "232" to arrayOf("112", "133", "144", "122", "128", "140", "141", "142", "147", "059133"),
    "310" to arrayOf("911", "311", "112"),
    "311" to arrayOf("911", "311", "112"),
    "312" to arrayOf("911", "311", "112"),
    "724" to arrayOf("190", "192", "193", "191", "194", "197", "198", "199", "153", "100", "128", "112", "911"),
    "334" to arrayOf("066", "911", "066"),
    "604" to arrayOf("19", "15", "177", "110", "112"),
    "510" to arrayOf("110", "118", "113", "119", "115", "129", "123", "112")
)

/**
 * The getter hands out the one shared HashMap, not a copy, so a change made through it alters
 * every later lookup; a missing key makes the checker answer false.
 */
val emergencyNumbers: HashMap<String, Array<String>>
    get() = EMERGENCY_NUMBERS
