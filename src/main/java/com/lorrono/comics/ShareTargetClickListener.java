package com.lorrono.comics;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import com.lorrono.comics.util.StorageHelper;

class ShareTargetClickListener implements AdapterView.OnItemClickListener {

    final WelfareImageActivity activity;

    ShareTargetClickListener(WelfareImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View listItem, int listIndex, long id) {
        int type = (Integer) activity.shareItems.get(listIndex).get("type");
        switch (type) {
            // Types 3 and 4 (WeChat chat and timeline) need the WeChat app installed and
            // supporting the API. When both checks pass, they fall through to the common path.
            case 3:
            case 4:
                if (!activity.wxApi.isWXAppInstalled() || !activity.wxApi.isWXAppSupportAPI()) {
                    activity.showErrorRes(R.string.comic_reader_toolbar_share_target_warning);
                    return;
                }
            default:
        }

        // Checked before the loading indicator appears, so a full disk only shows a message.
        if (!StorageHelper.getInstance().hasDownloadSpace(activity.config.getDownload_path())) {
            activity.showErrorRes(R.string.toast_error_storage_space_not_enough);
            return;
        }

        activity.hideViewRight(activity.toolbar);

        // A missing drawable or one that is not a BitmapDrawable, such as a NinePatchDrawable,
        // yields no bitmap here, so only the error message is shown.
        Drawable drawable = activity.imageView.getDrawable();
        Bitmap image = null;
        if (!(drawable instanceof BitmapDrawable)) {
            activity.showErrorRes(R.string.toast_error_save_file_error);
        } else {
            image = ((BitmapDrawable) drawable).getBitmap();
        }

        if (image != null) {
            // The chosen type is stored before the task starts.
            activity.shareType = type;
            new ShareImageTask(activity, 1).execute(image);
        } else {
            activity.showErrorRes(R.string.toast_error_save_file_error);
        }
    }
}
