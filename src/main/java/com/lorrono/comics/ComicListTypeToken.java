/*
 * Captures the generic type Collection<Comic> so that Gson can deserialize JSON into it;
 * ComicsParseTask obtains it through getType().
 */
package com.lorrono.comics;

import com.lorrono.comics.model.Comic;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;

/**
 * Type token for collection of comics.
 */
class ComicListTypeToken extends TypeToken<Collection<Comic>> {
  final ComicsParseTask task;

  ComicListTypeToken(ComicsParseTask task) {
    this.task = task;
  }
}
