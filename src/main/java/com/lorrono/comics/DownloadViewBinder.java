/*
 * Binds each queue row's columns to views for DownloadFragment's SimpleCursorAdapter. It finds the
 * target by matching columnIndex to a named column and fills the view from the cursor. The cover,
 * status, progress, delete and download views are handled here; any other column falls back to the
 * adapter. Several branches read cursor columns 0, 1 and 2 by position, and the fragment's
 * editMode decides whether the delete or the download button shows.
 */
package com.lorrono.comics;

import android.database.Cursor;
import android.os.Build;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrono.comics.model.Section;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.ImageUrls;

class DownloadViewBinder implements SimpleCursorAdapter.ViewBinder {
    final DownloadFragment fragment;

    DownloadViewBinder(final DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean setViewValue(final View view, Cursor cursor, int columnIndex) {
        // Returning true tells SimpleCursorAdapter the view is filled; false, as for comic_name,
        // lets the adapter bind it itself.
        boolean bRet = false;
        final int iCoverIdx = cursor.getColumnIndex("cover");
        final int iComicStatusIdx = cursor.getColumnIndex("isfinished");
        final int iComiFavIdx = cursor.getColumnIndex("favorited");
        final int iNewVolumeIdx = cursor.getColumnIndex("new_volume");
        final int iVolumUpdatedIdx = cursor.getColumnIndex("volume_update");

        if (columnIndex == iCoverIdx) {
            bRet = true;
            ImageView iconView = (ImageView) view;
            iconView.setLayoutParams(fragment.itemLayoutParams);
            // An empty cover clears the image so a recycled row does not keep another comic's
            // cover.
            if (TextUtils.isEmpty(cursor.getString(iCoverIdx))) {
                iconView.setImageDrawable(null);
            } else {
                fragment.imageLoader.displayImage(ImageUrls.scaledUrl(AppUtils.fullUrl(cursor.getString(iCoverIdx)), fragment.displayMetrics.widthPixels),
                        iconView, fragment.roundedOptions);
            }
        } else if (columnIndex == iComiFavIdx) {
            bRet = true;
            // The favorited view serves as the delete button and is shown only in edit mode. Its
            // Section tag carries the comic id and name for SectionDeleteClickListener.
            view.setVisibility(fragment.editMode ? View.VISIBLE : View.GONE);
            if (fragment.editMode) {
                int colIdx = cursor.getColumnIndex("comic_id");
                String comicId = cursor.getInt(colIdx) + "";
                String comicName = cursor.getString(cursor.getColumnIndex("comic_name"));
                Section section = new Section();
                section.setComic_id(Integer.valueOf(comicId));
                section.setName(comicName);
                view.setTag(section);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new SectionDeleteClickListener(this));
            }
        } else if (columnIndex == iVolumUpdatedIdx) {
            bRet = true;
            // The update view is the download button, shown only outside edit mode.
            view.setVisibility(fragment.editMode ? View.GONE : View.VISIBLE);
            if (!fragment.editMode) {
                ImageView downloadView = (ImageView) view;
                int finishedSections = cursor.getInt(0);
                int newVolume = cursor.getInt(1);
                int syncState = cursor.getInt(2);
                int iComicId = cursor.getInt(cursor.getColumnIndex("comic_id"));
                // Icon choice, traced: a nonzero column 1 gives the new-download icon. With column
                // 1 at 0, a column 0 of 0 gives the update icon, columns 0 and 2 both at 5 hide
                // the button, and 3 of 5 gives the update icon.
                if (newVolume == 0) {
                    if (finishedSections == 0) {
                        // 显示下载更新按钮
                        downloadView.setImageResource(R.drawable.comics_update);
                    } else if (finishedSections == syncState) {
                        // 下载完毕，隐藏图片
                        downloadView.setVisibility(View.GONE);
                    } else {
                        downloadView.setImageResource(R.drawable.comics_update);
                    }
                } else {
                    downloadView.setImageResource(R.drawable.comic_download_new);
                }
                // DownloadClickListener parses the second entry, the column 1 value, and starts
                // downloading at once when it is positive.
                downloadView.setTag(new String[] { String.valueOf(iComicId), String.valueOf(newVolume)});
                downloadView.setOnClickListener(new DownloadClickListener(this));
            }
        } else if (columnIndex == iNewVolumeIdx) {
            bRet = true;
            int iFinished = cursor.getInt(0);
            int iSyncState = cursor.getInt(2);

            ProgressBar progressBar = (ProgressBar) view;
            // Progress is column 0 out of column 2, for example 3 of 5. The bar is hidden once the
            // two match, as with 5 of 5.
            progressBar.setMax(iSyncState);
            progressBar.setProgress(iFinished);

            int volumeStatus = cursor.getInt(1);
            // setProgressDrawable is called only on API 11 and up; older devices keep the layout's
            // drawable.
            if (Build.VERSION.SDK_INT > 10) {
                if (volumeStatus == 0) {
                    progressBar.setProgressDrawable(fragment.getResources().getDrawable(R.drawable.comic_episode_progressbar));
                } else {
                    progressBar.setProgressDrawable(fragment.getResources().getDrawable(R.drawable.comic_episode_progress_empty));
                }
            }

            progressBar.setVisibility(iSyncState == iFinished ? View.INVISIBLE : View.VISIBLE);
        } else if (columnIndex == iComicStatusIdx) {
            bRet = true;
            int iFinished = cursor.getInt(0);
            int iDownloading = cursor.getInt(1);
            int iSyncState = cursor.getInt(2);
            String status;
            int iColor;
            // Column 1, the value read as newVolume above, picks the label. A nonzero value gives
            // "下载中：3/5" for 3 of 5. At 0 it gives "已暂停" when column 0 is 0, "已完成:5章节 " in the
            // darker colour for 5 of 5, and "已暂停" otherwise.
            if (iDownloading != 0) {
                // 状态，下载中
                status = "下载中：" + iFinished + "/" + iSyncState;
                iColor = fragment.getResources().getColor(R.color.orange_ff8400);
            } else {
                // 状态，已暂停
                if (iFinished == 0) {
                    status = "已暂停";
                    iColor = fragment.getResources().getColor(R.color.orange_ff8400);
                } else if (iFinished == iSyncState) {
                    status = "已完成:" + iSyncState + "章节 ";
                    iColor = fragment.getResources().getColor(R.color.orange_bc4e2c);
                } else {
                    iColor = fragment.getResources().getColor(R.color.orange_ff8400);
                    status = "已暂停";
                }
            }
            TextView textView = (TextView) view;
            textView.setText(status);
            textView.setTextColor(iColor);
        }
        return bRet;
    }
}
