/*
 * Caches a freshly fetched search page and then renders it. On the worker thread, processPage
 * serializes the page to JSON and stores it through cacheKeyword when saveKeyword is set.
 * onPostExecute hands off to handleResult, which calls showLoadingState, reports a failed save,
 * renders the page and calls loadData again when refreshAfter is set.
 */
package com.lorrono.comics;

import android.os.AsyncTask;

import com.lorrono.comics.model.SearchPage;
import com.google.gson.Gson;

class PageSaveTask extends AsyncTask<SearchPage, Void, SearchPage> {

    final SearchPageFragment fragment;
    private boolean refreshAfter = false;
    private boolean showProgress = false;
    private boolean saveKeyword = false;
    private boolean failed = false;

    public PageSaveTask(SearchPageFragment fragment, boolean showProgress, boolean refreshAfter, boolean saveKeyword) {
        this.fragment = fragment;
        this.refreshAfter = refreshAfter;
        this.showProgress = showProgress;
        this.saveKeyword = saveKeyword;
    }

    protected SearchPage processPage(SearchPage... page) {
        SearchPage result = null;

        try {
            final Gson gson = new Gson();
            // The stored JSON is what the fragment's loader reads back on a later start and hands
            // to KeywordParseTask.
            if (saveKeyword) fragment.cacheKeyword(gson.toJson(page[0]));
            // result is assigned only after saving succeeds, so a save that throws leaves it null
            // and nothing is rendered.
            result = page[0];
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        }

        return result;
    }

    protected void handleResult(SearchPage result) {
        super.onPostExecute(result);
        fragment.showLoadingState();
        if (failed) fragment.showResToast(R.string.no_error_message);
        if (result != null) fragment.renderPage(result);
        if (refreshAfter) fragment.loadData(false, false);
    }

    @Override
    protected SearchPage doInBackground(SearchPage... pages) {
        return processPage(pages);
    }

    @Override
    protected void onPostExecute(SearchPage result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) fragment.showLoadingMessageRes(R.string.loading_message_default);
    }

}
