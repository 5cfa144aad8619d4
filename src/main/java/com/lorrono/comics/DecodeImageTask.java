/*
 * Decodes an image file off the main thread and passes it to the draw view. The file path comes
 * from StorageHelper.shareTempPath applied to the configured download path, and a non-null bitmap
 * is handed to the activity's drawView on the main thread.
 */
package com.lorrono.comics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorrono.comics.util.StorageHelper;

class DecodeImageTask extends AsyncTask<Integer, Integer, Bitmap> {
    final EditImageActivity activity;

    DecodeImageTask(EditImageActivity activity) {
        this.activity = activity;
    }

    protected Bitmap decodeImage(Integer... params) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (!TextUtils.isEmpty(activity.config.getDownload_path())) {
            BitmapFactory.decodeFile(activity.config.getDownload_path(),
                    options);
        }
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
        // onImageDecoded then leaves the view as it was.
        return BitmapFactory.decodeFile(StorageHelper.getInstance()
                .shareTempPath(activity.getApplicationContext(),
                        activity.config.getDownload_path()));
    }

    /**
     * Runs on the main thread via onPostExecute, so touching the view here is allowed.
     */
    protected void onImageDecoded(Bitmap result) {
        if (result != null) {
            activity.drawView.setBitmap(result);
        }
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        return decodeImage(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        onImageDecoded(result);
    }
}
