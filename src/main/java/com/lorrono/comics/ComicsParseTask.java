/*
 * Parses a JSON payload of comics off the main thread, then stores them and refreshes the fragment
 * on the main thread. doInBackground hands the first string to parseComics, and onPostExecute
 * hands the result to saveComics. A null result skips both saving and refreshing.
 */
package com.lorrono.comics;

import android.os.AsyncTask;

import com.lorrono.comics.database.ComicStore;
import com.lorrono.comics.model.Comic;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONObject;

class ComicsParseTask extends AsyncTask<String, Void, Collection<Comic>> {
  /**
   * Must be assigned before the task runs, because saveComics dereferences it whenever the result
   * is non-null.
   */
  BaseComicFragment fragment;

  protected Collection<Comic> parseComics(String... params) {
    Collection<Comic> comics = null;
    try {
      JSONObject jo = new JSONObject(params[0]);
      final Gson gson = new Gson();
      final Type comicsType = new ComicListTypeToken(this).getType();
      // The "comics" member is read as text and parsed again by Gson. A cancelled task returns
      // null, and any parse failure is caught below and also yields null.
      comics = isCancelled() ? null : gson.<Collection<Comic>>fromJson(jo.getString("comics"), comicsType);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return comics;
  }

  protected void saveComics(Collection<Comic> result) {
    super.onPostExecute(result);
    ComicStore store = null;
    try {
      if (result != null) {
        store = new ComicStore(fragment.getActivity());
        store.saveFavorites(result);
      }
    } finally {
      if (store != null) {
        store.closeHelper();
      }
      if (result != null) {
        fragment.refreshAfterChange();
        // The list is emptied only after the fragment refresh has run.
        result.clear();
      }
    }
  }

  @Override
  protected Collection<Comic> doInBackground(String[] objects) {
    return parseComics(objects);
  }

  @Override
  protected void onPostExecute(Collection<Comic> result) {
    saveComics(result);
  }
}
