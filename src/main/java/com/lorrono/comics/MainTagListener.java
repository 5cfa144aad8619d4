/*
 * Receives the parsed homepage response. It always stops the refresh indicator first. A reply with
 * error code 0 goes to startSaveTask, which caches the data, applies it to the views and, when
 * forceReload is set, requests the homepage again. A null reply or nonzero code shows a toast.
 */
package com.lorrono.comics;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.model.MainTag;

/**
 * 首页数据响应监听
 */
class MainTagListener implements Response.Listener<MainTag> {

    final InfoFragment fragment;
    /**
     * Passed to the save task as reloadAfter; loadInfo supplies its own reloadAfter here.
     */
    final boolean forceReload;

    /**
     * 构造函数
     * 
     * @param forceReload 解析完响应内容后是否重新加载
     */
    MainTagListener(InfoFragment fragment, boolean forceReload) {
        this.fragment = fragment;
        this.forceReload = forceReload;
    }

    /**
     * 处理主页标签响应
     * 
     * @param mainTag
     */
    public void handleTagResponse(MainTag mainTag) {
        try {
            fragment.stopRefreshing(fragment.refreshLayout);
            // When isDetached() is true the response is discarded.
            if (fragment.isDetached()) {
                // For a detached fragment only showLoadingState is called; the data is neither
                // saved nor shown.
                fragment.showLoadingState();
            } else if (mainTag == null) {
                // 加载失败
                fragment.showLoadingState();
                // 显示加载失败的提示信息
                fragment.showResToast(R.string.list_show_failed);
            } else if (mainTag.getErrorCode() == 0) {
                // 重新保存，并且刷新
                fragment.startSaveTask(mainTag, false, forceReload, true);
            } else {
                // 显示错误信息
                if (TextUtils.isEmpty(mainTag.getErrors())) {
                    // A nonzero code with empty error text falls back to the generic unknown-error
                    // string.
                    fragment.showResToast(R.string.unknown_error);
                } else {
                    fragment.showShortToast(mainTag.getErrors());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(MainTag mainTag) {
        handleTagResponse(mainTag);
    }

}
