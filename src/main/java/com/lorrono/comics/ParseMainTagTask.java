/*
 * Turns cached homepage JSON into a MainTag with Gson off the UI thread. Back on the UI thread, it
 * applies the result to the fragment and, if reloadAfter is set, asks the server for fresh data.
 * InfoFragment starts it from onLoadFinished with the cached content, so cached data shows before
 * the network reply. doInBackground and onPostExecute only delegate to parseInBackground and
 * onParsed.
 */
package com.lorrono.comics;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorrono.comics.model.MainTag;
import com.google.gson.Gson;

/**
 * 主页标签解析任务
 */
class ParseMainTagTask extends AsyncTask<String, Void, MainTag> {

    final InfoFragment fragment;
    private boolean reloadAfter = false;
    private boolean showProgress = false;
    /**
     * Set on the background thread when Gson throws, and read in onParsed after the task
     * completes.
     */
    private boolean parseFailed = false;

    /**
     * 构造函数
     * 
     * @param showProgress 解析前是否显示进度
     * @param reloadAfter 解析后是否重新加载首页
     */
    public ParseMainTagTask(InfoFragment fragment, boolean showProgress, boolean reloadAfter) {
        this.fragment = fragment;
        this.showProgress = showProgress;
        this.reloadAfter = reloadAfter;
    }

    /**
     * 后台执行解析动作
     * 
     * @param params
     * @return
     */
    protected MainTag parseInBackground(String... params) {
        try {
            MainTag mainTag = null;
            Gson gson = new Gson();
            // Empty input returns null without setting parseFailed, so no failure toast appears
            // and only the optional reload follows.
            if (!TextUtils.isEmpty(params[0])) {
                mainTag = gson.fromJson(params[0], MainTag.class);
            }
            return mainTag;
        } catch (Exception e) {
            e.printStackTrace();
            parseFailed = true;
        }
        return null;
    }

    /**
     * 解析后切换回UI线程更新UI
     * 
     * @param result
     */
    protected void onParsed(MainTag result) {
        super.onPostExecute(result);
        fragment.showLoadingState();
        // 解析失败
        if (parseFailed) {
            // 显示加载失败的提示信息
            fragment.showResToast(R.string.list_show_failed);
        }
        if (result != null) {
            fragment.applyMainTag(result);
        }
        // 如果需要重新加载
        if (reloadAfter) {
            // The reload runs even when parsing failed, so an unreadable cache is still followed
            // by a network request.
            fragment.loadInfo(false, false);
        }
    }

    @Override
    protected MainTag doInBackground(String... params) {
        return parseInBackground(params);
    }

    @Override
    protected void onPostExecute(MainTag result) {
        onParsed(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // 解析前是否显示进度框
        if (showProgress) {
            fragment.showLoadingMessageRes(R.string.home_refreshing);
        }
    }
}
