/*
 * Volley error callback for the homepage request.
 */
package com.lorrono.comics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class InfoErrorListener implements Response.ErrorListener {

    final InfoFragment fragment;

    InfoErrorListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // 加载失败后重新标记为需要初始加载
            fragment.initialLoad = true;
            fragment.stopRefreshing(fragment.refreshLayout);
            fragment.showErrorResToast(error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
