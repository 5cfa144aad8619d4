/*
 * Gson TypeToken subclass that keeps the generic type Collection<PictureV2> at runtime, so a JSON
 * array can be deserialized into it.
 */
package com.lorrono.comics.service;

import com.lorrono.comics.model.PictureV2;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;

class PictureListTypeToken extends TypeToken<Collection<PictureV2>>{
    final DownloadService service;

    PictureListTypeToken(DownloadService service) {
        super();
        this.service = service;
    }

}
