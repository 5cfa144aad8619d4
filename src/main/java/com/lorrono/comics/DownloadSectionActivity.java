/*
 * Lists the downloaded sections of one comic, loaded from DownloadContract.volumesUri through a
 * CursorLoader, and lets the user open, resume, pause or delete them. Taps go through onItemClick:
 * in edit mode they toggle entries in selectedSections, keyed by section id, otherwise the row's
 * status chooses between opening the reader and sending an intent to DownloadService with
 * "from_status", "new_comic_id" and "new_section_id" extras. Deleting runs through
 * DeleteSectionsDialog and the context menu, with startDeleteTask and ClearCacheTask each limited
 * to one running task. On each start queryRecent asks SectionQueryHandler for the comic's last
 * read position, and each resume re-reads the reading direction and starts a LoadDownloadSizeTask.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.comics.database.DownloadDao;
import com.lorrono.comics.dialog.DeleteSectionsDialog;
import com.lorrono.comics.dialog.DownloadDialog;
import com.lorrono.comics.model.Recent;
import com.lorrono.comics.provider.DownloadContract;
import com.lorrono.comics.provider.RecentContract;
import com.lorrono.comics.service.DownloadService;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.LoginHelper;
import com.lorrono.comics.util.Prefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DownloadSectionActivity extends ComicBaseActivity implements
		android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView sectionList;
	private TextView statusText2;
    private TextView editButton;
    private LinearLayout normalBar, editBar;
    private String comicName2;
    TextView selectAllButton;
    private ClearCacheTask deleteTask;
    private DeleteSectionsTask batchDeleteTask;
    private SectionObserver sectionObserver;
    SectionQueryHandler queryHandler;

    /**
     * Comic id from the "comic_id" extra; every DownloadService intent passes it through
     * Integer.valueOf, so it has to be numeric.
     */
    String comicId3;
	android.support.v4.widget.SimpleCursorAdapter sectionAdapter;

    boolean editMode = false;
    boolean allSelected = false;
    /**
     * Maps section id to a selected flag; deselected entries stay in the array with false, so the
     * delete button collects only the true values.
     */
    SparseBooleanArray selectedSections = new SparseBooleanArray();
    private SparseBooleanArray pendingSelections = new SparseBooleanArray();

    /**
     * While true, both the back view and the hardware back key keep the activity open and show a
     * wait message.
     */
    boolean isDeleting = false;
    /**
     * Section id and page values of the last read position, used to reopen a finished section
     * where reading stopped.
     */
    int playingSectionId = 0;
    int page = 0, showPage = 0;
    private boolean useRightToLeft = false;
    LoadDownloadSizeTask loadTask = null;
    /**
     * Free bytes as last known; starting all downloads is refused at or below 1024 * 1024 =
     * 1048576 bytes.
     */
    long freeSpace = 0;
    UpdateSectionSizesTask sectionLoader;

	/**
	 * Asks for confirmation before a paused section downloads on a non-Wi-Fi connection; the
	 * dialog is built with that section's old status and id.
	 */
	private void showAlertDialog(final int oldStatus, final int newSectionId) {
		final DownloadDialog dialog = DownloadDialog
				.newSectionInstance(
					R.string.download_dialog_title,
					R.string.download_dialog_message,
					oldStatus,
					newSectionId);

		dialog.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * Every DownloadService request in this class uses these three extras; this one names a single
	 * section rather than section 0.
	 */
	private void startDownloadService(final int oldStatus, final int newSectionId) {
		final Intent intent = new Intent(this, DownloadService.class);
		intent.putExtra("from_status", oldStatus);
		intent.putExtra("new_comic_id", Integer.valueOf(comicId3));
		intent.putExtra("new_section_id", newSectionId);

		startService(intent);
	}
    /**
     * Swaps the action bars, showing the selection bar in edit mode and the download bar
     * otherwise, while the button text flips between done and edit.
     */
    private void setEditMode(boolean isEdit){
       	editButton.setText(isEdit ? "完成" : "编辑");

		    normalBar.setVisibility(isEdit ? View.GONE : View.VISIBLE);
		    editBar.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

	public void startAllDownloads() {
		resumeAllDownloads();
	}

	/**
	 * Maps the status column to a label: 0 finished, 1 waiting, 2 downloading, 3 paused; any other
	 * value gives an empty string.
	 */
	String getStatusText(final int status) {
		String text = "";

		switch (status) {
		case 0:
			text = "已完成";
			break;
		case 1:
			text = "等待中";
			break;
		case 2:
			text = "下载中";
			break;
		case 3:
			text = "已暂停";
			break;
		}

		return text;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.header_title:
			if(sectionList != null){
				sectionList.smoothScrollToPosition(0);
			}
			break;

		case R.id.back:
            if (isDeleting) {
                showError("等待完成删除操作。");
            } else{
                finish();
            }
			break;
		case R.id.download_start:
			// Checks run in order: no network shows an error, a non-Wi-Fi connection asks for
			// confirmation, and too little free space blocks the start; only when all pass are
			// downloads resumed.
			if (AppUtils.isNetworkUnavailable(getApplicationContext())) {
				showErrorRes(R.string.error_no_connection);
			} else if (!AppUtils.isWifiConnected(getApplicationContext())) {
				this.showNetworkDialog();
			}else if(freeSpace <= 1024 * 1024 ){
                showMessageDialog(R.string.not_enough_memory);
            }else {
				this.resumeAllDownloads();
			}
			break;
		case R.id.download_pause:
			// The comic's rows are paused in the database and observers notified before the
			// service is told, with from_status 95 and section 0.
			DownloadDao dao = null;

			try {
				dao = new DownloadDao(getApplicationContext());
				dao.pauseDownloads(Integer.valueOf(comicId3).intValue());
				dao.notifyDownloadChanged(getApplicationContext());
			} finally {
				if (dao != null) {
					dao.close();
				}
			}

			final Intent pauseIntent = new Intent(this, DownloadService.class);
			pauseIntent.putExtra("from_status", 95);
			pauseIntent.putExtra("new_comic_id", Integer.valueOf(comicId3));
			pauseIntent.putExtra("new_section_id", 0);

			startService(pauseIntent);
			break;
		case R.id.select_all_ments_and_collections:

			if (sectionAdapter.getCount() == 0) {
				return;
			}

			// One flag is toggled and written to every row's section id, so a partial manual
			// selection becomes all selected, or all cleared, in one tap.
			allSelected = !allSelected;

			for (int i = 0; i < sectionAdapter.getCount(); i++) {
				final Cursor cursor = (Cursor) sectionAdapter.getItem(i);
				final int sectionId = cursor.getInt(cursor
						.getColumnIndex("section_id"));

				selectedSections.put(sectionId, allSelected);
			}

			selectAllButton.setText(allSelected ? "取消全选" : "全选");

			sectionAdapter.notifyDataSetChanged();
			break;
		case R.id.btn_delete_ments_and_collections:
			final List<String> ids = new ArrayList<String>();

			for (int i = 0; i < selectedSections.size(); i++) {
				if (selectedSections.valueAt(i)) {
					ids.add(String.valueOf(selectedSections.keyAt(i)));
				}
			}

			// Only true values are counted; when they match the adapter's row count the dialog
			// gets the delete-all title and deleteAll true, so 5 of 5 rows selected deletes the
			// comic while 3 of 5 deletes sections.
			if (ids.size() > 0) {
				int titleId;
                final boolean deleteAll = ids.size() == sectionAdapter.getCount() ? true : false;
				if(deleteAll){
                       titleId = R.string.delete_all_comic_title;
				}else {
                       titleId = R.string.delete_sections_title;
				}
					final DeleteSectionsDialog dialog = DeleteSectionsDialog
                        .newInstance(0, titleId, comicName2, ids, String.valueOf(comicId3),deleteAll);

				dialog.show(getSupportFragmentManager(), "delete dialog");
			}

			break;
		case R.id.download_custom:

            // Custom download checks only that some network exists, not Wi-Fi, before opening
            // DownloadSelectActivity with load_sections set.
            if(AppUtils.isNetworkUnavailable(getApplicationContext())){
                showErrorRes(R.string.error_no_connection);
            }else{
                final Intent intent = new Intent(this, DownloadSelectActivity.class);
			    intent.putExtra("id", comicId3);
			    intent.putExtra("comic_name", comicName2);
			    intent.putExtra("load_sections", true);

			    startActivity(intent);
            }

			break;
		case R.id.comic_details:
			final Intent cintent = new Intent(this, ComicActivity.class);
			cintent.putExtra("id", comicId3);
			cintent.putExtra("name", comicName2);

			startActivity(cintent);
			break;
		case R.id.select_or_deselect:
			// Entering or leaving edit mode resets the select-all flag and label and clears
			// pendingSelections, but keeps the entries in selectedSections.
			editMode = !editMode;

			setEditMode(editMode);
			allSelected = false;
			pendingSelections.clear();
			selectAllButton.setText("全选");
			sectionAdapter.notifyDataSetChanged();
			break;
		}
		return;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		switch (item.getItemId()) {

		// Menu item 0 deletes one download row by its _id, then sends the service from_status 99
		// for the comic with section 0 and clears that section's cached files.
		case 0:
			final Cursor cursor = sectionAdapter.getCursor();

			if (cursor.moveToPosition(info.position)) {
				final int rowId = cursor.getInt(cursor
						.getColumnIndex("_id"));
				final int comicId = cursor.getInt(cursor
						.getColumnIndex("comic_id"));
				final int sectionId = cursor
						.getInt(cursor
								.getColumnIndex("section_id"));
				final int rowsDeleted = getContentResolver().delete(
						DownloadContract.contentUri,
						"_id=?",
						(new String[] { "" + rowId }));

				if (rowsDeleted > 0) {
					sectionAdapter.notifyDataSetChanged();

					final Intent startIntent = new Intent(this, DownloadService.class);
					startIntent.putExtra("from_status", 99);
					startIntent.putExtra("new_comic_id", Integer.valueOf(comicId));
					startIntent.putExtra("new_section_id", 0);

					startService(startIntent);

					// Only one ClearCacheTask runs at a time; a request made while one is pending
					// or running is dropped with a log line.
					if (deleteTask == null) {
						deleteTask = new ClearCacheTask(this);
						deleteTask.execute(new String[] {
								String.valueOf(comicId),
								String.valueOf(sectionId) });
					} else if (deleteTask.getStatus() == AsyncTask.Status.FINISHED) {
						deleteTask = new ClearCacheTask(this);
						deleteTask.execute(new String[] {
								String.valueOf(comicId),
								String.valueOf(sectionId) });
					} else {
                        Log.d("","文件删除中...");
                    }

				}
			}
			break;
		}

		// The superclass is called for every item, including the one handled above.
		return super.onContextItemSelected(item);
	}

    // Loads the last read position of this comic
    public void queryRecent() {
        queryHandler.startQuery(
				0,
				null,
				RecentContract.contentUri,
				new String[]{"section_id", "page", "show_page"},
				"comic_id=?",
				(new String[] { comicId3 }),null);
    }


    private void showNetworkDialog() {
		final DownloadDialog dialog = DownloadDialog.newInstance(
				R.string.download_dialog_title,
				R.string.download_dialog_message);

		dialog.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * The whole comic is resumed in the database first, then the service gets from_status 99 with
	 * section 0, the same request sent after a single-row delete.
	 */
	private void resumeAllDownloads() {
		DownloadDao dao = null;

		try {
			dao = new DownloadDao(getApplicationContext());
			dao.resumeComic(comicId3);
			dao.notifyDownloadChanged(getApplicationContext());
		} finally {
			if (dao != null) {
				dao.close();
			}
		}

		final Intent intent = new Intent(this, DownloadService.class);
		intent.putExtra("from_status", 99);
		intent.putExtra("new_comic_id", Integer.valueOf(comicId3));
		intent.putExtra("new_section_id", 0);

		startService(intent);
	}

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // Order matters here: views and adapter are set up and comicId3 is read before initLoader,
        // because onCreateLoader takes the id from the bundle built from it; the EventBus
        // registration is undone in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloading);
        EventBus.getDefault().register(this);
        applyNightMode(findViewById(R.id.screen_background));

        sectionObserver = new SectionObserver(this,new Handler());

        findStatusViews();

        normalBar = (LinearLayout) findViewById(R.id.download_actions);
        editBar = (LinearLayout) findViewById(R.id.select_actions_container);

        editButton = (TextView) findViewById(R.id.select_or_deselect);
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(this);



        findViewById(R.id.download_pause).setOnClickListener(this);
        findViewById(R.id.download_start).setOnClickListener(this);
        findViewById(R.id.download_custom).setOnClickListener(this);
        findViewById(R.id.comic_details).setOnClickListener(this);

        selectAllButton = (TextView) findViewById(R.id.select_all_text);
        findViewById(R.id.select_all_ments_and_collections).setOnClickListener(this);
        findViewById(R.id.btn_delete_ments_and_collections).setOnClickListener(this);

        sectionList = (ListView) findViewById(R.id.sectionList);
        sectionList.setOnItemClickListener(this);
        // Four cursor columns are mapped onto row views, with the actual binding delegated to
        // SectionViewBinder2.
        sectionAdapter = new android.support.v4.widget.SimpleCursorAdapter(
				this,
				R.layout.list_item_section2,
				null,
				new String[]{
						"section_name",
						"current",
						"total",
						"status" },
				new int[]{
						R.id.section_name,
						R.id.response_container,
						R.id.total_page,
                        R.id.status },
				0);
        sectionAdapter.setViewBinder(new SectionViewBinder2(this));
		sectionList.setAdapter(sectionAdapter);

        queryHandler = new SectionQueryHandler(this,getContentResolver());

		comicId3 = getIntent().getStringExtra("comic_id");
		comicName2 = getIntent().getStringExtra("comic_name");
		statusText2 = (TextView) findViewById(R.id.header_title);
		statusText2.setOnClickListener(this);
		statusText2.setText(emptyIfNull(comicName2));

		findViewById(R.id.back).setOnClickListener(this);

        setEditMode(editMode);

		Bundle args = new Bundle();
		args.putString("comic_id", comicId3);

		// Loader 0 queries the comic's volumes, and the resulting cursor arrives in
		// onLoadFinished.
		getSupportLoaderManager().initLoader(0, args, DownloadSectionActivity.this);
    }

    @Override
    protected void onDestroy() {
	    super.onDestroy();
        EventBus.getDefault().unregister(this);
            sectionObserver = null;
		// Unfinished delete tasks are cancelled and the list, adapter, cursor and binder are
		// detached; the cursor is swapped out rather than closed because the loader owns it.
		if (deleteTask != null && deleteTask.getStatus() != AsyncTask.Status.FINISHED) {
            deleteTask.cancel(true);

		}

		if (batchDeleteTask != null && batchDeleteTask.getStatus() != AsyncTask.Status.FINISHED) {
           batchDeleteTask.cancel(true);
		}

        if(sectionList != null){
            sectionList.setOnItemClickListener(null);
            sectionList.setAdapter(null);
        }
        if(sectionAdapter != null){
            sectionAdapter.swapCursor(null);
            sectionAdapter.setViewBinder((android.support.v4.widget.SimpleCursorAdapter.ViewBinder)null);
        }

        if(pendingSelections != null){
            pendingSelections.clear();
        }
        if(selectedSections != null){
            selectedSections.clear();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final Adapter adapter = parent.getAdapter();
		final Cursor cursor = (Cursor)adapter.getItem(position);
		// In edit mode a tap flips the row's flag; an absent key counts as unselected, so the
		// first tap on a row selects it.
		if(editMode){
			final int sectionId = cursor.getInt(cursor
					.getColumnIndex("section_id"));
			final int keyIndex = selectedSections.indexOfKey(sectionId);

			if (keyIndex >= 0) {
					if (selectedSections.get(sectionId)) {
						selectedSections.put(sectionId, false);

					} else {
						selectedSections.put(sectionId, true);
					}

			} else {
					selectedSections.put(sectionId, true);
			}
			sectionAdapter.notifyDataSetChanged();
		}else{

			if (cursor.moveToPosition(position)) {
				final int status = cursor.getInt(cursor.getColumnIndex("status"));
				final int sectionId = cursor.getInt(cursor
						.getColumnIndex("section_id"));

				// Outside edit mode the status picks the action: 0 opens the reader, 1 and 2 send
				// the status straight to the service, and 3 resumes a paused section.
				switch (status) {
					case 0:
						if (playingSectionId == sectionId) {
							// Only the last read section reopens at a page, computed by
							// Recent.fetchPage from the reading direction and both saved page
							// values; any other finished section opens normally.
							LoginHelper.openSectionAtPage(this, comicId3,String.valueOf(sectionId),"" ,Recent.fetchPage(useRightToLeft,page,showPage));
						} else {
							LoginHelper.openSection(this, comicId3,String.valueOf(sectionId));
						}
						break;
					case 1:
					case 2:
						final Intent intent = new Intent(this, DownloadService.class);
						intent.putExtra("from_status", status);
						intent.putExtra("new_comic_id", Integer.valueOf(comicId3));
						intent.putExtra("new_section_id", sectionId);
						startService(intent);
						break;
					case 3:
						DownloadDao dao = null;
						try {
								dao = new DownloadDao(getApplicationContext());

								// If any download is already queued the section is only marked
								// waiting (status 1); otherwise it needs a network, starts at once
								// on Wi-Fi, and asks for confirmation on other connections.
								if (dao.countQueued() > 0) {
									dao.updateStatus(sectionId, 1);
									dao.notifyDownloadChanged(getApplicationContext());
								} else if (AppUtils.isNetworkUnavailable(getApplicationContext())) {
									showErrorRes(R.string.error_no_connection);
								} else if (AppUtils.isWifiConnected(getApplicationContext())) {
									startDownloadService(status, sectionId);
								} else {
									showAlertDialog(status, sectionId);
								}
						} finally {
								if (dao != null) {
									dao.close();
								}
						}
						break;
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Blocks the hardware back key during a delete, matching the back view in onClick.
		if (keyCode == KeyEvent.KEYCODE_BACK && isDeleting) {
			showError("等待完成删除操作。");
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public void startDeleteTask(List<String> ids,String id, boolean deleteAll){
		// Empty id lists are ignored; a new DeleteSectionsTask starts only if none exists or the
		// previous one finished, otherwise the request is dropped and logged.
		if(ids.size() > 0){
			if (batchDeleteTask == null) {
						batchDeleteTask = new DeleteSectionsTask(this,ids,deleteAll);
						batchDeleteTask.execute(new String[] { id });
			} else if (batchDeleteTask.getStatus() == AsyncTask.Status.FINISHED) {
                        batchDeleteTask = new DeleteSectionsTask(this,ids,deleteAll);
                        batchDeleteTask.execute(new String[] { id });
			}else{
                Log.d("","文件删除中...");
			}
		}
	}

    public void onSelectionCleared() {
    }

    public void startDownload(int status, int id) {
        startDownloadService(status,id);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader,Cursor data) {
        // swapCursor leaves closing the previous cursor to the loader that produced it.
        sectionAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
            sectionAdapter.swapCursor(null);
    }

    public void onLoadingFinished() {
    }

    public void onLoadingStarted() {
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
		// The comic id is read from the args bundle, so initLoader has to be given one containing
		// comic_id.
		String comicId = args.getString("comic_id");

		return new CursorLoader(
				this,
				DownloadContract.volumesUri,
				null,
				"comic_id=?",
				(new String[] { comicId }),
				null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		com.umeng.analytics.MobclickAgent.onResume(this);
		// Reloaded on every resume so a changed reading direction applies to the next reopen at a
		// page.
		useRightToLeft = Prefs.getBoolean(this,"use_right_to_left_control_key");
        // A new size task starts only when none exists or the last one has finished; a pending or
        // running task is kept, so two never run at once.
        if(loadTask != null){
            if(loadTask.getStatus() != AsyncTask.Status.PENDING && loadTask.getStatus() != AsyncTask.Status.RUNNING){
                loadTask = new LoadDownloadSizeTask(this);
		        loadTask.execute(new Integer[] {0} );
            }
        }else{
            loadTask = new LoadDownloadSizeTask(this);
		    loadTask.execute(new Integer[] {0} );
        }

	}
    @Override
	protected void onStart() {

		super.onStart();

		// Start and stop bracket the tracked download view, and the recent-position query is
		// issued again on every start.
		EventTracker.beginDownloadItem(this);
		queryRecent();
	}

    @Override
	protected void onStop() {
		super.onStop();

		EventTracker.endDownloadItem(this);

	}

}
