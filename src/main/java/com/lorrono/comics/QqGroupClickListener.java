/*
 * Opens a QQ group from a clicked list item: the item's Android URL is resolved through
 * AppUtils.resolveUrl and sent as a VIEW intent started from the owning fragment.
 */
package com.lorrono.comics;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lorrono.comics.model.QQGroup;
import com.lorrono.comics.util.AppUtils;

class QqGroupClickListener implements AdapterView.OnItemClickListener {
    final ThemeListFragment owner;

    QqGroupClickListener(ThemeListFragment themeListFragment) {
        owner = themeListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        QQGroup qQGroup = (QQGroup) adapterView.getItemAtPosition(i);
        // Items that are null or have an empty Android URL are ignored.
        if (qQGroup != null && !TextUtils.isEmpty(qQGroup.getAndroid_url())) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(AppUtils.resolveUrl(qQGroup.getAndroid_url())));
            try {
                owner.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                owner.showShortToast("当前设备不支持跳转到QQ,请手动加入QQ群");
            }
        }
    }
}
