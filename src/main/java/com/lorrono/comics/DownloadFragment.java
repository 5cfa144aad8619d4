/*
 * Lists the comics in the download queue from a CursorLoader over DownloadContract.queueUri and
 * binds each row through DownloadViewBinder. Each resume restarts loader 0 and refreshes the
 * free-space figure with DownloadSizeTask. The row buttons call back into startDownloadService,
 * showConfirmDialog and deleteComic. An editMode flag, set through setEditMode, swaps each row's
 * download button for a delete button. Deletes run through DeleteComicTask and ClearFilesTask, at
 * most one of each at a time, and both are cancelled when the view is destroyed.
 */
package com.lorrono.comics;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorrono.comics.database.DownloadDao;
import com.lorrono.comics.dialog.DownloadDialog;
import com.lorrono.comics.provider.DownloadContract;
import com.lorrono.comics.service.DownloadService;
import com.lorrono.comics.util.EventTracker;
import com.umeng.analytics.MobclickAgent;

/**
 * 已经下载过的漫画，显示在这里.
 */
public class DownloadFragment extends PagingListFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
    private ListView listView;
    private ImageView emptyImage;
    private ClearFilesTask clearFilesTask;

    private DeleteComicTask deleteComicTask;
    private final int emptyImageRes = R.drawable.package_empty;
    SimpleCursorAdapter adapter;

    LinearLayout.LayoutParams itemLayoutParams;
    private int itemWidth, itemHeight;

    boolean editMode = false;

    /**
     * Free bytes at the download path. It stays 0 until the first DownloadSizeTask result arrives,
     * and a failed lookup keeps the previous value.
     */
    DownloadSizeTask downloadSizeTask = null;
    long freeSpace = 0;

    public DownloadFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloads_v2, container, false);
        listView = (ListView) view.findViewById(R.id.downloads_list);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        emptyImage = (ImageView) view.findViewById(R.id.downloads_holder_icon);

        bindLoadingViews(view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Cover size is a sixth of the screen width at a 3:4 aspect; a 1080 px wide screen gives
        // 180 x 240.
        itemWidth = displayMetrics.widthPixels / 6;
        itemHeight = itemWidth * 4 / 3;
        itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);

        // Each column here binds to the view at the same position in the to array.
        // DownloadViewBinder handles all of them except comic_name, which gets the adapter's
        // default text binding.
        String[] from = new String[]{
                "cover",
                "comic_name",
                "isfinished",
                "new_volume",
                "favorited",
                "volume_update", };

        int[] to = new int[]{
                R.id.downloads_comic_cover,
                R.id.downloads_comic_name,
                R.id.downloads_comic_status,
                R.id.downloads_comic_new_chapters,
                R.id.downloads_comic_favorite_button,
                R.id.downloads_comic_update_button};

        // Created with no cursor; rows appear once onLoadFinished swaps one in.
        adapter = new SimpleCursorAdapter(getActivity(), R.layout.list_item_downloads_v2, null, from, to, 0);
        adapter.setViewBinder(new DownloadViewBinder(this));
    }

    public void refreshList() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A recreated view always starts outside edit mode.
        editMode = false;
        listView.setAdapter(adapter);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        int dataCount = cursor.getCount();
        // The placeholder image is shown only for an empty queue, and its drawable is cleared
        // while it is hidden.
        emptyImage.setVisibility(dataCount > 0 ? View.INVISIBLE : View.VISIBLE);

        if (emptyImage.getVisibility() == View.VISIBLE) {
            emptyImage.setImageResource(emptyImageRes);
        } else {
            emptyImage.setImageDrawable(null);
        }

        // The parent's edit control is enabled only when there are rows. getParentFragment() must return a
        // MyComicTabsFragment.
        if (dataCount > 0) {
            if (!editMode) {
                ((MyComicTabsFragment) getParentFragment()).setEditMode(true);
            }
        } else {
            ((MyComicTabsFragment) getParentFragment()).setEditMode(false);
        }

        // swapCursor does not close the old cursor; the loader manages it.
        adapter.swapCursor(cursor);
    }

    // 删除文件处理
    public void deleteComic(String comicId, boolean deleteFromListPage) {
        // Only one delete runs at a time. A new task is made only when none exists or the last one
        // has finished, because an AsyncTask executes once. A call made while a delete is running
        // only logs.
        if (deleteComicTask == null) {
            deleteComicTask = new DeleteComicTask(this, deleteFromListPage);
            deleteComicTask.execute(comicId);
        } else {
            if (deleteComicTask.getStatus() == AsyncTask.Status.FINISHED) {
                deleteComicTask = new DeleteComicTask(this, deleteFromListPage);
                deleteComicTask.execute(comicId);
            } else {
                Log.d("", "文件删除中...");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventTracker.beginMyComicDownload(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        EventTracker.endMyComicDownload(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled tasks get onCancelled instead of onPostExecute, so their completion code does
        // not run against the destroyed view.
        if (clearFilesTask != null) {
            clearFilesTask.cancel(true);
            clearFilesTask = null;
        }

        if (deleteComicTask != null) {
            deleteComicTask.cancel(true);
            deleteComicTask = null;
        }

        if (listView != null) {
            listView.setOnItemClickListener(null);
            listView.setAdapter(null);
        }

        if (emptyImage != null) {
            emptyImage.setImageDrawable(null);
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so DownloadViewBinder swaps the delete and
     * download buttons.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes every queue row on the calling thread and returns the count. Files are cleared in
     * the background only when at least one row was deleted, under the same one-task-at-a-time
     * rule as deleteComic.
     */
    public int deleteAllDownloads() {
        DownloadDao downloadDao = null;
        int rows = 0;
        try {
            downloadDao = new DownloadDao(getActivity());
            rows = downloadDao.deleteAll();
            if (rows > 0) {
                downloadDao.notifyDownloadChanged(getActivity());
            }
        } finally {
            if (downloadDao != null) {
                downloadDao.closeHelper();
            }
        }

        if (rows > 0) {
            // 更新缓冲区
            adapter.notifyDataSetChanged();
            if (clearFilesTask == null) {
                clearFilesTask = new ClearFilesTask(DownloadFragment.this);
                clearFilesTask.execute();
            } else {
                if (clearFilesTask.getStatus() == AsyncTask.Status.FINISHED) {
                    clearFilesTask = new ClearFilesTask(DownloadFragment.this);
                    clearFilesTask.execute();
                } else {
                    Log.d("", "文件删除中...");
                }
            }
        }
        return rows;
    }

    /**
     * Loader id 0 is the one that onResume and the delete tasks restart. Null arguments return all
     * columns in the provider's order, and DownloadViewBinder reads columns 0 to 2 by position.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Returns a new CursorLoader
        return new CursorLoader(
                getActivity(),   // Parent activity context
                DownloadContract.queueUri,        // Table to query
                null,     // Projection to return
                null,            // No selection clause
                null,            // No selection arguments
                null             // Default sort order
        );
    }

    public void downloadComic(String comicId) {
        startDownloadService(comicId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // In edit mode row taps do nothing, so the per-row delete buttons are the only action.
        if (!editMode) {
            Adapter adapter = parent.getAdapter();
            Cursor cursor = (Cursor) adapter.getItem(pos);
            if (cursor != null) {
                // Opens the downloaded-sections screen for the tapped comic. Nothing opens when
                // the cursor lacks comic_id, and the name extra is left out when comic_name is
                // missing.
                cursor.moveToPosition(pos);
                int comicIdx = cursor.getColumnIndex("comic_id");
                int comicNameIdx = cursor.getColumnIndex("comic_name");
                if (comicIdx != -1) {
                    String comicId = cursor.getString(comicIdx);
                    Intent intent = new Intent(getActivity(), DownloadSectionActivity.class);
                    intent.putExtra("comic_id", comicId);
                    if (comicNameIdx != -1) {
                        intent.putExtra("comic_name", cursor.getString(comicNameIdx));
                    }
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting rather than initialising the loader makes it query again on every resume.
        getLoaderManager().restartLoader(0, null, this);
        MobclickAgent.onPageStart("DownloadFragment");
        // A new size task starts unless one is still pending or running; a finished task is
        // replaced because an AsyncTask instance runs once.
        if (downloadSizeTask != null) {
            if (downloadSizeTask.getStatus() != AsyncTask.Status.PENDING
                    && downloadSizeTask.getStatus() != AsyncTask.Status.RUNNING) {
                downloadSizeTask = new DownloadSizeTask(this);
                downloadSizeTask.execute(0);
            }
        } else {
            downloadSizeTask = new DownloadSizeTask(this);
            downloadSizeTask.execute(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DownloadFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once the adapter is null, DeleteComicTask's adapter check skips the notify.
        if (adapter != null) {
            adapter.swapCursor(null);
            adapter.setViewBinder((SimpleCursorAdapter.ViewBinder) null);
            adapter = null;
        }

    }

    /**
     * Toggles the comic's download state in the database, then starts DownloadService with the
     * next comic and section. Traced: state 1 with first downloading section {12, 40} sends
     * from_status 99, comic 12, section 40. State 1 with no such section sends from_status 95, the
     * given comicId and section 0. State 0 sends from_status 99, the given comicId and section 0.
     */
    void startDownloadService(String comicId) {
        int fromStatus = 99;
        DownloadDao downloadDao = null;
        int downloadState;
        int newComicId = -1;
        int newSectionId = -1;
        try {
            downloadDao = new DownloadDao(getActivity());
            downloadState = downloadDao.toggleComicDownload(comicId);

            // 在这里，如果开始下载，需要将下载列表重新发送给服务
            int[] downloadItem;
            if (downloadState == 1) {
                // 下载处理
                downloadItem = downloadDao.getFirstDownloadingSection();
                if (downloadItem != null) {
                    newComicId = downloadItem[0];
                    newSectionId = downloadItem[1];
                }
            }
            // The change notice is sent after every toggle, not only when a download starts.
            downloadDao.notifyDownloadChanged(getActivity());
        } finally {
            if (downloadDao != null) {
                downloadDao.closeHelper();
            }
        }

        if (newComicId == -1) {
            if (downloadState == 0) {
                fromStatus = 99;
            } else {
                fromStatus = 95;
            }
        }

        Intent intent = new Intent(getActivity(), DownloadService.class);
        intent.putExtra("from_status", fromStatus);
        if (newComicId != -1) {
            intent.putExtra("new_comic_id", newComicId);
        } else {
            // comicId must be decimal digits here, or Integer.valueOf throws NumberFormatException
            // before the service starts.
            intent.putExtra("new_comic_id", Integer.valueOf(comicId));
        }
        if (newSectionId != -1) {
            intent.putExtra("new_section_id", newSectionId);
        } else {
            intent.putExtra("new_section_id", 0);
        }

        getActivity().startService(intent);
    }

    /**
     * Used instead of starting a download when the device is not on Wi-Fi.
     */
    void showConfirmDialog(String comicId) {
        DownloadDialog.newComicInstance(R.string.mobile_network_confirm_title,
                R.string.mobile_network_confirm_message, comicId).show(getFragmentManager(), "dialog");
    }

}
