/*
 * Caches a fetched MainTag, then shows it. In the background it serializes the tag back to JSON
 * with Gson and, when cacheAfter is set, hands it to cacheAndMarkUpdate. That call stores the JSON
 * under the config key and records the update time, so the database write happens off the UI
 * thread. On the UI thread it applies the tag to the fragment and optionally reloads.
 * MainTagListener starts it with showProgress false and cacheAfter true.
 */
package com.lorrono.comics;

import android.os.AsyncTask;

import com.lorrono.comics.model.MainTag;
import com.google.gson.Gson;

class SaveMainTagTask extends AsyncTask<MainTag, Void, MainTag> {

    final InfoFragment fragment;
    private boolean reloadAfter = false;
    private boolean showProgress = false;
    private boolean cacheAfter = false;
    /**
     * Set when serialization or caching throws. The tag is then not returned, so onSaved shows the
     * failure toast and applies nothing.
     */
    private boolean failed = false;

    /**
     * 构造函数
     * 
     * @param showProgress 执行前是否显示进度
     * @param reloadAfter 完成后是否重新加载首页
     * @param cacheAfter 是否缓存数据
     */
    public SaveMainTagTask(InfoFragment fragment, boolean showProgress, boolean reloadAfter,
            boolean cacheAfter) {
        this.fragment = fragment;
        this.showProgress = showProgress;
        this.reloadAfter = reloadAfter;
        this.cacheAfter = cacheAfter;
    }

    /**
     * 后台执行缓存动作
     * 
     * @param params
     * @return
     */
    protected MainTag saveInBackground(MainTag... params) {
        MainTag mainTag = null;
        try {
            Gson gson = new Gson();
            // 缓存内容
            if (cacheAfter) {
                fragment.cacheAndMarkUpdate(gson.toJson(params[0]));
            }
            // Assigned only after caching succeeds, so a failure leaves the result null.
            mainTag = params[0];
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        }
        return mainTag;
    }

    /**
     * 完成后切换回UI线程更新UI
     * 
     * @param result
     */
    protected void onSaved(MainTag result) {
        super.onPostExecute(result);
        fragment.showLoadingState();
        if (failed) {
            // 显示加载失败的提示信息
            fragment.showResToast(R.string.list_show_failed);
        }
        if (result != null) {
            fragment.applyMainTag(result);
        }
        // 如果需要重新加载
        if (reloadAfter) {
            // Follow-up network load without progress, used when the listener asked for a forced
            // reload.
            fragment.loadInfo(false, false);
        }
    }

    @Override
    protected MainTag doInBackground(MainTag... params) {
        return saveInBackground(params);
    }

    @Override
    protected void onPostExecute(MainTag result) {
        onSaved(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // 执行前是否显示进度框
        if (showProgress) {
            fragment.showLoadingMessageRes(R.string.home_refreshing);
        }
    }
}
