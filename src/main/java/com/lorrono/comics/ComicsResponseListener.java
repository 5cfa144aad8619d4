/*
 * Volley success callback that writes a server comic list into ComicStore. After the fragment's
 * onPreLoad hook, the call ends on a null response, a non-zero error code or a missing list.
 * Otherwise saving is followed, in the finally block, by closing the store, posting a LoadMarker,
 * refreshing the fragment and clearing the list.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.lorrono.comics.database.ComicStore;
import com.lorrono.comics.event.LoadMarker;
import com.lorrono.comics.model.Comic;
import com.lorrono.comics.model.Comics;

import java.util.List;

class ComicsResponseListener implements Response.Listener<Comics> {
  final BaseComicFragment fragment;

  ComicsResponseListener(BaseComicFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onResponse(Comics response) {
    handleComics(response);
  }

  void handleComics(Comics response) {
    fragment.onPreLoad();
    if (response == null || response.getErrorCode() != 0) return;
    List<Comic> comics = response.getComics();
    if (comics == null) return;
    ComicStore store = null;
    try {
      store = new ComicStore(fragment.getActivity());
      store.saveFavorites(comics);
    } finally {
      if (store != null) {
        store.closeHelper();
      }
      // posts a LoadMarker event
      EventBus.getDefault().post(new LoadMarker());
      fragment.refreshAfterChange();
      comics.clear();
    }
  }
}
