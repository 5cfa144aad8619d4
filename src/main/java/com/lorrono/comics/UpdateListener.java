/*
 * Receives the result of the forced update check started from the settings screen. It shows the
 * matching feedback and then clears the loading message.
 */
package com.lorrono.comics;

import com.lorrono.comics.util.UmengUpdatePrefs;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateListener implements UmengUpdateListener {
    final SettingFragment settingFragment;

    UpdateListener(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        try {
            switch (updateStatus) {
                // Status 0 sets the update flag, shows the fragment's action view and hands
                // updateInfo to the SDK's update dialog. Status 1 clears the flag and hides the
                // action view. Statuses 2 and 3 only show a toast.
                case 0:
                    UmengUpdatePrefs.setSerialUpdateFlag(settingFragment.getActivity(), true);
                    settingFragment.updateActionVisibility(true);
                    UmengUpdateAgent.showUpdateDialog(settingFragment.getActivity(), updateInfo);
                    break;
                case 1:
                    UmengUpdatePrefs.setSerialUpdateFlag(settingFragment.getActivity(), false);
                    settingFragment.updateActionVisibility(false);
                    settingFragment.showShortToast("已经是最新版本啦");
                    break;
                case 2:
                    settingFragment.showShortToast("没有wifi连接， 只在wifi下更新");
                    break;
                case 3:
                    settingFragment.showShortToast("超时");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so it runs even when a branch throws or the status matches no
        // case.
        settingFragment.showLoadingState();
    }
}
