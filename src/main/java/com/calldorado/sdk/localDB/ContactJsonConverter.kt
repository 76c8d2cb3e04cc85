/*
 * Converts a Contact to and from JSON with Gson and catches every exception. Serializing falls
 * back to "{}" and parsing falls back to a blank Contact.
 */
package com.calldorado.sdk.localDB

import com.calldorado.sdk.localDB.model.Contact
import com.google.gson.Gson

class ContactJsonConverter
{
    fun toJson2(`object`: Contact?): String
    {
        var json = "{}"
        try
        {
            json = Gson().toJson(`object`)
        } catch (e: Exception)
        {
            e.printStackTrace()
        }
        return json
    }

    fun fromJson2(json: String?): Contact
    {
        return try
        {
            Gson().fromJson(json, Contact::class.java)
        } catch (e: Exception)
        {
            e.printStackTrace()
            // On bad input, parsing returns a Contact of zero, empty and false values instead of
            // throwing.
            Contact(0, "", "", "", "", false)
        }
    }

}
