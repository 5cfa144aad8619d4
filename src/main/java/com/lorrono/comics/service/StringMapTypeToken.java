/*
 * Gson TypeToken subclass that keeps Map<String,String> at runtime, for deserializing JSON objects
 * into string maps.
 */
package com.lorrono.comics.service;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String,String>> {
    final DownloadService service;

    StringMapTypeToken(DownloadService service) {
        super();
        this.service = service;
    }

}
