/*
 * Runs in the background after a successful detail reply. It caches the reply as JSON, publishes
 * the comic to the fragment and the event bus, stores the sections through ComicStore and sends
 * content-change notifications so observers reload. When new sections arrive and the saved recent
 * entry points at a section that is no longer cached, that entry is deleted and the continue view
 * is refreshed. onPostExecute then settles the loading views on the UI thread, reading
 * hasNewSections, which was set in the background.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.lorrono.comics.database.ComicStore;
import com.lorrono.comics.event.ComicHolder;
import com.lorrono.comics.model.ComicDetail;
import com.lorrono.comics.model.Recent;
import com.lorrono.comics.provider.ComicContract;
import com.lorrono.comics.provider.VolumeContract;
import com.lorrono.comics.util.FileUtils;
import com.lorrono.comics.util.StorageHelper;
import com.google.gson.Gson;

class ComicDetailSaveTask extends AsyncTask<ComicDetail, ComicDetail, ComicDetail> {
    final ComicDetailFragment fragment;
    private int comicId;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible on the UI thread.
     */
    private boolean hasNewSections;

    public ComicDetailSaveTask(ComicDetailFragment comicDetailFragment, int comicId) {
        fragment = comicDetailFragment;
        this.comicId = comicId;
    }

    @Override
    protected ComicDetail doInBackground(ComicDetail... params) {
        ComicDetail response = null;
        try {
            final Gson gson = new Gson();

            // A task cancelled before it starts returns null, which onPostExecute handles like a
            // missing reply.
            if (isCancelled()) return null;
            response = params[0];
            /**
             *
             * save cache
             */
            StorageHelper storageHelper = StorageHelper.getInstance();
            storageHelper.createComicDir(fragment.getHostActivity(), String.valueOf(comicId));
            // The path is the comic directory plus the id and ".txt", so comic 42 is cached as
            // that directory's "42.txt". The directory is created first so the write has a place
            // to go.
            String filename = storageHelper.comicDirPath(fragment.getHostActivity(), String.valueOf(comicId)) + String.valueOf(comicId) + ".txt";
            FileUtils.writeText(fragment.getHostActivity(), filename, gson.toJson(response));

            // keep the comic and notify observers when it was stored
            if (response.getComic() != null) {
                fragment.comic = response.getComic();
                EventBus.getDefault().post(new ComicHolder(fragment.comic));
                // Comic observers are notified only when saveComicFor reports that it stored the
                // comic.
                if (ComicDetailFragment.saveComicFor(fragment, response.getComic())) {
                    final android.support.v4.app.FragmentActivity activity = fragment.getHostActivity();
                    if (activity != null) {
                        final ContentResolver cr = activity.getContentResolver();
                        if (cr != null) {
                            cr.notifyChange(ComicContract.contentUri, null);
                        }
                    }
                }
            }

            // A reply without sections is still returned as loaded, and the store is never opened.
            if (response.getSections() == null) return response;
            ComicStore store = null;
            try {
                store = new ComicStore(fragment.getHostActivity());
                // whether has new sections or not
                final Recent recent = store.getRecent(comicId);
                hasNewSections = store.saveSections(response.getSections(), comicId);
                if (this.hasNewSections) {
                    final android.support.v4.app.FragmentActivity activity = fragment.getHostActivity();
                    if (activity != null) {
                        final ContentResolver cr = activity.getContentResolver();
                        if (cr != null) {
                            cr.notifyChange(VolumeContract.contentUri, null);
                            cr.notifyChange(VolumeContract.detailVolumesUri, null);
                        }
                    }
                    if (recent != null) {
                        // 需要删除recent
                        if (!store.hasSectionsCached(recent.getSection_id())) {
                            final int updated = store.deleteRecent(comicId);
                            if (updated > 0) {
                                ComicDetailFragment.refreshContinueFor(fragment, null);
                            }
                        }
                    }
                }
            } finally {
                // Closed even when saving throws.
                if (store != null)
                    store.closeHelper();
            }
        } catch (Exception e) {
            // Failures are only logged. Since response was already assigned, the reply is still
            // returned and treated as loaded.
            e.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onPostExecute(ComicDetail detail) {
        super.onPostExecute(detail);

        // Null arises from early cancellation or a null reply. Every non-null result simply hides
        // loading.
        if (detail == null) {
            if (fragment.sectionAdapter == null || fragment.sectionAdapter.getCount() <= 0) {
                fragment.showHintRes(R.string.hint_comic_detail);
            } else {
                fragment.hideLoading();
            }
        } else if (hasNewSections || fragment.sectionAdapter == null || fragment.sectionAdapter.getCount() <= 0) {
            fragment.hideLoading();
        } else {
            fragment.hideLoading();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
