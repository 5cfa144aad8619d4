/*
 * Parses the cached search page JSON on a worker thread and renders it on the main thread.
 * doInBackground turns the string into a SearchPage. onPostExecute then calls showLoadingState,
 * calls showResToast if parsing threw, renders any result, and starts a network refresh when
 * refreshAfter is set. The fragment starts it with the string its loader read from the config
 * table.
 */
package com.lorrono.comics;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorrono.comics.model.SearchPage;
import com.google.gson.Gson;

class KeywordParseTask extends AsyncTask<String, Void, SearchPage> {

    final SearchPageFragment fragment;
    private boolean refreshAfter = false;
    private boolean showProgress = false;
    private boolean failed = false;

    public KeywordParseTask(SearchPageFragment fragment, boolean showProgress, boolean refreshAfter) {
        this.fragment = fragment;
        this.refreshAfter = refreshAfter;
        this.showProgress = showProgress;
    }

    protected SearchPage parse(String... params) {
        try {
            Gson gson = new Gson();
            // An empty or null string returns null without setting failed, so nothing is rendered
            // and no error shows; the refresh still runs if requested.
            if (!TextUtils.isEmpty(params[0])) return gson.fromJson(params[0], SearchPage.class);
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        }

        return null;
    }

    @Override
    protected SearchPage doInBackground(String... params) {
        return parse(params);
    }

    protected void onPostExecute(SearchPage result) {
        super.onPostExecute(result);
        fragment.showLoadingState();
        if (failed) fragment.showResToast(R.string.no_error_message);
        if (result != null) fragment.renderPage(result);
        if (refreshAfter) fragment.loadData(false, false);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) fragment.showLoadingMessageRes(R.string.loading_message_default);
    }

}
