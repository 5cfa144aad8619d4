package com.lorrono.comics.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorrono.comics.R;

/**
 * Lays the kept original page out again after the cut flag changed: split in two when it is a
 * spread and cutting is on, whole otherwise. Like PageLoadTask, a tap shows the hint only for a
 * page that cannot be split; other toggles always show it.
 */
class SplitBitmapTask extends BitmapScaleTask {

    private final boolean showTip;

    SplitBitmapTask(ImageLinearLayout owner, ImageView firstView, ImageView secondView,
            boolean showTip) {
        super(owner, firstView, secondView);
        this.showTip = showTip;
    }

    @Override
    protected void onPostExecute(Bitmap[] result) {
        super.onPostExecute(result);
        boolean splittable = ImageLinearLayout.isSpreadRatio(owner.bitmapCache.get(0));
        if ((!showTip || !splittable) && owner.readControl != null) {
            owner.readControl.showMessage(splittable ? R.string.handmode_des
                    : R.string.handmode_des_vertical);
        }
    }
}
