/*
 * Gson TypeToken subclass capturing Map<String, String>, so a JSON object deserializes into a
 * string-to-string map.
 */
package com.lorrono.comics;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, String>> {
  final ComicReaderActivity activity;

  StringMapTypeToken(final ComicReaderActivity activity) {
    this.activity = activity;
  }
}
