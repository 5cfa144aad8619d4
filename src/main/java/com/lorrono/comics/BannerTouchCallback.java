/*
 * Pauses banner auto-advance while the pager is touched and resumes it on release. A touch down
 * removes pending REFRESH_CODE messages. A release removes them again and schedules one advance
 * 4000 ms later, so at most one advance is pending.
 */
package com.lorrono.comics;

import com.lorrono.comics.view.BannerTouchListener;

class BannerTouchCallback implements BannerTouchListener {

    final InfoFragment fragment;

    BannerTouchCallback(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchUp() {
        // 清除之前所有的方法
        fragment.refreshHandler.removeMessages(RefreshHandler.REFRESH_CODE);
        // 继续自动播放图片
        fragment.refreshHandler.sendEmptyMessageDelayed(
                RefreshHandler.REFRESH_CODE, 4000);
    }

    @Override
    public void onTouchDown() {
        // 取消自动播放
        fragment.refreshHandler.removeMessages(RefreshHandler.REFRESH_CODE);
    }

}
