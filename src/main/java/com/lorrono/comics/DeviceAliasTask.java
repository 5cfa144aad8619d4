/*
 * Registers the device alias with the activity's pushAgent on a background thread, then on the
 * main thread records success in a preference flag.
 */
package com.lorrono.comics;

import android.os.AsyncTask;

import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.Prefs;

class DeviceAliasTask extends AsyncTask<Void, Void, Boolean> {

    final  ComicBaseActivity activity;

    DeviceAliasTask(ComicBaseActivity activity) {
        this.activity = activity;
    }

    protected Boolean addAliasInBackground(Void... params) {
        // Any exception is logged and leaves result false, so the flag stays unset.
        boolean result = false;
        try {
            result = activity.pushAgent.addAlias(AppUtils.getDeviceAlias(
                    activity.getApplicationContext()), "did");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void onAliasResult(Boolean result) {
        // Comparing against Boolean.TRUE also treats a null result as failure.
        if (Boolean.TRUE.equals(result)) {
            Prefs.putBoolean(activity.getApplicationContext(), "umeng_message_alias_key", true);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return addAliasInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onAliasResult(result);
    }

}
