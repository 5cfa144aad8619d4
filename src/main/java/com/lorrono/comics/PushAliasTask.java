/*
 * Registers the device token as an alias with fragment.pushAgent on a background thread, then
 * records success in preferences on the main thread.
 */
package com.lorrono.comics;

import android.os.AsyncTask;

import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.Prefs;

class PushAliasTask extends AsyncTask<Void, Integer, Boolean> {
  final BaseComicFragment fragment;

  PushAliasTask(BaseComicFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Add the alias in background.
   */
  protected Boolean addAliasInBackground(Void... params) {
    boolean result = false;
    try {
      // Any exception is logged and leaves the result false, so nothing is stored.
      result = fragment.pushAgent.addAlias(AppUtils.getDeviceToken(fragment.getActivity()), "id");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Remembers in the preferences that the alias was added.
   */
  protected void onAliasResult(Boolean success) {
    // Boolean.TRUE.equals treats a null result like false.
    if (Boolean.TRUE.equals(success)) {
      // Only success writes the flag; a failed attempt leaves any earlier value untouched.
      Prefs.putBoolean(fragment.getActivity(), "umeng_message_alias_key", true);
    }
  }

  @Override
  protected Boolean doInBackground(Void[] objects) {
    return addAliasInBackground(objects);
  }

  @Override
  protected void onPostExecute(Boolean aBoolean) {
    onAliasResult(aBoolean);
  }
}
