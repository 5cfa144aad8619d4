/*
 * Volley error callback for a profile save; it reports the error through the fragment, then calls
 * its showLoadingState.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProfileSaveErrorListener implements Response.ErrorListener {
  final EditProfileFragment owner;

  ProfileSaveErrorListener(EditProfileFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    owner.showProfileUpdateError(error);
    owner.showLoadingState();
  }
}
