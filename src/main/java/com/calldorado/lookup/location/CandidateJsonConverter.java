/*
 * Converts a list of CacheKey to and from a JSON array of objects, storing the id under
 * "answering", the name under "candidates" and the count under "parenthesis". fromJson reads the
 * same three keys that toJson writes, so any renaming must change both methods together.
 */
package com.calldorado.lookup.location;

import com.calldorado.lookup.conversation.request.key.CacheKey;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CandidateJsonConverter {
   /**
    * An empty list produces the text [].
    */
   public final String toJson(List<CacheKey> keys) {
      JsonArray array = new JsonArray();
      Iterator iterator = keys.iterator();

      while(iterator.hasNext()) {
         CacheKey key = (CacheKey)iterator.next();
         JsonObject object = new JsonObject();
         object.addProperty("answering", key.getId());
         object.addProperty("candidates", key.getName());
         object.addProperty("parenthesis", key.getCount());
         array.add(object);
      }

      return array.toString();
   }

   public final List<CacheKey> fromJson(String json) {
      // Throws if the text is not a JSON array; an element lacking one of the three keys makes get
      // return null, and the read then fails.
      JsonArray array = JsonParser.parseString(json).getAsJsonArray();
      // JsonArray is not a Collection, so the initial capacity falls back to 10.
      ArrayList keys = new ArrayList(CollectionsKt.collectionSizeOrDefault(array, 10));
      Iterator iterator = array.iterator();

      while(iterator.hasNext()) {
         JsonObject object = ((JsonElement)iterator.next()).getAsJsonObject();
         CacheKey key = new CacheKey(object.get("answering").getAsInt(), object.get("candidates").getAsString(), object.get("parenthesis").getAsInt());
         keys.add(key);
      }

      return keys;
   }
}
