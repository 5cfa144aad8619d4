/*
 * Gson TypeToken subclass that captures the generic type Collection<ReadPictureV2>, so Gson can
 * deserialize a JSON array into that type.
 */
package com.lorrono.comics;

import com.lorrono.comics.model.ReadPictureV2;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;

class ReadPictureListTypeToken extends TypeToken<Collection<ReadPictureV2>> {
  final ComicReaderActivity activity;

  ReadPictureListTypeToken(final ComicReaderActivity activity) {
    this.activity = activity;
  }
}
