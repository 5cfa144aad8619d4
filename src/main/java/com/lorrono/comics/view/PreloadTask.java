/*
 * Runs as an AsyncTask. In the background it looks for the page in every storage root under two
 * path forms, and stops if either form exists; otherwise it resolves the image address. On the UI
 * thread, the shared ImageLoader then displays that address into an unattached ImageView, which
 * fetches the page into whichever caches the owner's options enable.
 */
package com.lorrono.comics.view;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.StorageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Loads the next page into the image loader's caches while the current one is read. Pages already
 * downloaded to a storage root are skipped.
 */
class PreloadTask extends AsyncTask<Integer, Void, String> {

    final ImageLinearLayout owner;
    private final String url;
    private ImageView target;

    PreloadTask(ImageLinearLayout owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    protected String doInBackground(Integer... params) {
        Context context = owner.getContext().getApplicationContext();
        StorageHelper helper = StorageHelper.getInstance();
        for (String root : helper.storageRoots(context)) {
            if (new File(helper.fullComicPath(root, owner.comicId, owner.sectionId, url)).exists()
                    || new File(helper.fullComicFile(root, owner.comicId, owner.sectionId, url)).exists()) {
                // A null result tells onPostExecute to skip loading.
                return null;
            }
        }
        return AppUtils.resolveImageUrl(url);
    }

    @Override
    protected void onPostExecute(String uri) {
        // When the owner has no display options, nothing is preloaded.
        if (uri != null && owner.displayImageOptions != null) {
            // This view is never shown; it only serves as the target for displayImage, and the
            // field keeps a reference to it.
            target = new ImageView(owner.getContext());
            ImageLoader.getInstance().displayImage(uri, target, owner.displayImageOptions);
        }
    }
}
