/*
 * Gson type token for a Collection of PictureV2, which DownloadDao uses to parse the JSON in the
 * urls column.
 */
package com.lorrono.comics.database;

import com.lorrono.comics.model.PictureV2;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;

class PictureListToken extends TypeToken<Collection<PictureV2>> {
    final DownloadDao dao;

    PictureListToken(DownloadDao dao) {
        super();
        this.dao = dao;
    }
}
