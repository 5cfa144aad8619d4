/*
 * Volley error callback for a comic request: it calls the fragment's onPreLoad hook first, then
 * has the fragment show a toast for the error.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ComicsErrorListener2 implements Response.ErrorListener {
  final BaseComicFragment fragment;

  ComicsErrorListener2(BaseComicFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onErrorResponse(VolleyError error) {
    fragment.onPreLoad();
    fragment.showErrorResToast(error);
  }
}
