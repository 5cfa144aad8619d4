package com.lorrono.comics;

import android.view.View;

import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.UserSession;

/**
 * A long press on a settings screen's title or footer shows the channel and device id in a long
 * toast.
 */
class TitleLongClickListener implements View.OnLongClickListener {
    final BaseComicFragment fragment;

    TitleLongClickListener(BaseComicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.showLongToast("渠道：" + AppUtils.getChannel(fragment.getActivity())
                + "\n设备：" + UserSession.getDeviceId(fragment.getActivity()));
        return true;
    }
}
