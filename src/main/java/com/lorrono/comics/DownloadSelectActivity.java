/*
 * Lets the user pick chapters of one comic and queue them for download. In onCreate, the "id"
 * extra becomes comicId. Loader 0 then fills the grid with that comic's volume rows in ascending
 * sort_id order, and loader 1 reads volume_update into the grid header. Taps change selectedItems,
 * which is keyed by adapter position; a position with no entry counts as unselected. The download
 * button checks network, Wi-Fi and free space in that order, then goes through the favorite step
 * to downloadSelected. downloadSelected bulk-inserts one download row per selected position,
 * starts DownloadService when the queue count is 0, and finishes the activity.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorrono.comics.database.DownloadDao;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.StorageHelper;
import com.lorrono.comics.util.UserSession;
import com.lorrono.comics.dialog.DownloadDialog;
import com.lorrono.comics.model.Comic;
import com.lorrono.comics.provider.ComicContract;
import com.lorrono.comics.provider.DownloadContract;
import com.lorrono.comics.provider.VolumeContract;
import com.lorrono.comics.service.DownloadService;
import com.lorrono.comics.view.HeaderGridView;
import com.lorrono.comics.view.PullToRefreshHeaderGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量下载
 */

public class DownloadSelectActivity extends ComicBaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener {

    PullToRefreshHeaderGridView gridView;
    android.support.v4.widget.SimpleCursorAdapter adapter;
    private TextView titleView;
    private TextView selectedInfoText;
    private TextView selectAllButton;
    private TextView lastUpdateText;
    private TextView updateLabelView;
    DownloadSelectHandler selectHandler;
    SaveComicDetailTask selectionTracker;
    /**
     * Keys are adapter positions, not section ids. Entries are only ever set to true or false by
     * toggleSection and select-all, and are cleared after a successful download insert.
     */
    SparseBooleanArray selectedItems = new SparseBooleanArray();

    /**
     * Starts at 0, so before anything assigns it the info text shows zero space left and the 10
     * MiB check on download blocks the download.
     */
    long availableBytes = 0;
    /**
     * Copied into the comic_name column of every download row. getStringExtra returns null when
     * the extra is absent.
     */
    String comicName3 = "";
    boolean allSelected = false;
    boolean loadSections = false;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_select_download );
        EventBus.getDefault().register( this );
        applyNightMode( findViewById( R.id.layout_root ) );
        titleView = (TextView) findViewById( R.id.title );
        titleView.setOnClickListener( this );
        titleView.setText( "下载" );
        findViewById( R.id.refresh ).setVisibility( View.INVISIBLE );

        findViewById( R.id.download ).setOnClickListener( this );
        AppUtils.expandTouchArea( findViewById( R.id.download ), 100, 100, 50, 50 );
        selectAllButton = (TextView) findViewById( R.id.select_all );
        selectAllButton.setOnClickListener( this );
        findStatusViews();

        TextView cancelButton = (TextView) findViewById( R.id.back );
        cancelButton.setText( "取消" );
        cancelButton.setOnClickListener( this );

        selectedInfoText = (TextView) findViewById( R.id.info );
        selectedInfoText.setText( "已选" + 0 + "项" );

        adapter = new android.support.v4.widget.SimpleCursorAdapter( this, R.layout.item_select_download,
                null, new String[] { "comic_id" }, new int[] { R.id.button_select }, 0 );
        adapter.setViewBinder( new SelectButtonBinder( this ) );

        gridView = (PullToRefreshHeaderGridView) findViewById( R.id.gridview );
        gridView.setShowIndicator( false );
        gridView.getRefreshableView().setSelector( new ColorDrawable( 0x00000000 ) );
        gridView.getRefreshableView().setType( 1 );

        View headerView = LayoutInflater.from( this ).inflate( R.layout.item_label_gridview, null, false );
        updateLabelView = (TextView) headerView.findViewById( R.id.text_sort_label );
        lastUpdateText = (TextView) headerView.findViewById( R.id.item_update_time );
        gridView.getRefreshableView().addHeaderView( headerView );
        gridView.setAdapter( adapter );

        gridView.setOnRefreshListener( new SelectRefreshListener( this ) );

        Intent intent = getIntent();
        if ( intent != null ) {
            loadSections = intent.getBooleanExtra( "load_sections", false );
            comicId = intent.getStringExtra( "id" );
            comicName3 = intent.getStringExtra( "comic_name" );
        }
        // Without a comic id no loader starts, so the adapter keeps its null cursor and
        // countSelected reports 0.
        if ( TextUtils.isEmpty( comicId ) ) {
            Log.e( "", "id无效" );
        } else {
            checkStorageAvailable();

            Bundle args = new Bundle();
            args.putString( "comic_id", comicId );
            // Loader ids 0 and 1 must match the cases in onCreateLoader and onLoadFinished; both
            // receive the same comic_id argument.
            getSupportLoaderManager().initLoader( 0, args, this );
            getSupportLoaderManager().initLoader( 1, args, this );
        }
    }

    private void checkStorageAvailable() {
        // Only return code 1 produces an error (no SD card); any other code is ignored and the
        // screen stays usable.
        switch ( StorageHelper.getInstance().prepareDownloadDir( this, null ) ) {
            case 1:
                showErrorRes( R.string.error_no_sdcard );
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister( this );
        if ( gridView != null ) {
            // The remaining fields are nulled after the grid is detached; countSelected checks
            // adapter and selectedItems for null and returns 0 once they are gone.
            gridView.setAdapter(  null );
            gridView = null;
        }
        if ( adapter != null ) {
            adapter.swapCursor(  null );
            adapter.setViewBinder( (android.support.v4.widget.SimpleCursorAdapter.ViewBinder) null );
            adapter = null;
        }
        if ( selectedItems != null ) {
            selectedItems.clear();
            selectedItems = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause( this );
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume( this );
        // An AsyncTask instance can execute only once, so a new LoadSelectDownloadSizeTask is
        // created unless the previous one is still pending or running. Each resume after a
        // finished task therefore re-runs it.
        if ( sectionsTask != null ) {
            if ( sectionsTask.getStatus() != AsyncTask.Status.PENDING
                    && sectionsTask.getStatus() != AsyncTask.Status.RUNNING ) {
                sectionsTask = new LoadSelectDownloadSizeTask( this );
                sectionsTask.execute( 0 );
            }
        } else {
            sectionsTask = new LoadSelectDownloadSizeTask( this );
            sectionsTask.execute( 0 );
        }
    }

    public void startDownload() {

        downloadSelected();
    }

    /**
     * Stays null until the first onResume creates the task.
     */
    LoadSelectDownloadSizeTask sectionsTask = null;

    /**
     * Counts only positions inside the current cursor. For example, with 3 rows and selectedItems
     * {0:true, 1:false, 5:true}, position 5 is out of range and the result is 1.
     */
    public int countSelected() {
        int total = 0;
        if ( adapter != null && selectedItems != null ) {
            for ( int i = 0; i < adapter.getCount(); i++ ) {
                if ( selectedItems.indexOfKey( i ) >= 0 && selectedItems.get( i ) ) {
                    total++;
                }
            }
        }
        return total;
    }

    public void updateSelectedInfo() {
        // Formatter.formatFileSize renders availableBytes in human-readable units, so the text
        // reads selected count followed by remaining space.
        selectedInfoText.setText( "已选" + countSelected() + "项" + ",剩余"
                + Formatter.formatFileSize( getApplicationContext(), availableBytes ) );
    }

    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader( int id, Bundle args ) {
        // The argument holds the comic id, despite the local name; both loaders filter on comic_id
        // with it.
        String chapterId = args.getString( "comic_id" );
        CursorLoader cursorLoader = null;
        switch ( id ) {
            case 0:
                // The status column is fetched for the select-all logic, which treats a NULL
                // status as not yet downloaded. section_id is fetched for toggleSection and
                // downloadSelected.
                cursorLoader = new CursorLoader( this, VolumeContract.detailVolumesUri,
                        new String[] { "_id", "comic_id", "name", "section_id", "sort_id", "status" },
                        "comic_id=?", new String[] { chapterId }, "sort_id ASC" );
                break;
            case 1:
                cursorLoader = new CursorLoader( this, ComicContract.contentUri, new String[] {
                        "volume_update", },
                        "comic_id=?", new String[] { chapterId }, null );
                // Any id other than 0 or 1 leaves the loader null.
                break;
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished( android.support.v4.content.Loader<Cursor> loader, Cursor cursor ) {

        switch ( loader.getId() ) {
            case 0:
                adapter.swapCursor(  cursor );
                break;
            case 1:
                // On a fresh cursor moveToNext lands on the first row; only that row is used. With
                // no row the header keeps its layout text.
                if ( cursor.moveToNext() ) {
                    String updateTime = cursor.getString( cursor
                            .getColumnIndex( "volume_update" ) );
                    updateLabelView.setText( R.string.indicator_gridview_update );
                    // The stored string is parsed and reformatted before display, prefixed with
                    // the last-update label.
                    lastUpdateText.setText( "最后更新：" + AppUtils.formatUpdateTime( AppUtils.parseUpdateTime( updateTime ) ) );
                }
                break;
        }
    }

    @Override
    public void onLoaderReset( android.support.v4.content.Loader<Cursor> loader ) {
        // Either loader resetting clears the grid's cursor, including loader 1, which never
        // supplied it.
        adapter.swapCursor( null );
    }

    public void onDataRefresh() {

    }

    public void toggleSection( View button, boolean reload ) {
        // The button's tag must hold an Integer section id; any other tag type fails this cast.
        int sectionId = (Integer) button.getTag();
        for ( int i = 0; i < adapter.getCount(); i++ ) {
            Cursor sectionCursor = (Cursor) adapter.getItem( i );
            if ( sectionCursor != null ) {
                if ( sectionId == sectionCursor.getInt( sectionCursor
                        .getColumnIndex( "section_id" ) ) ) {
                    // get returns false for a missing key, so the first toggle of a row selects
                    // it. Every row sharing the section id flips independently, so rows already in
                    // different states stay different.
                    selectedItems.put( i, !selectedItems.get( i ) );
                }
            }
        }
        // Redraws the rows so the view binder can show the new selection state, then refreshes the
        // count text.
        adapter.notifyDataSetChanged();
        updateSelectedInfo();
    }

    @Override
    public void onClick( View view ) {
        switch ( view.getId() ) {
            case R.id.title:
                if ( gridView != null ) {
                    ( (HeaderGridView) gridView.getRefreshableView() ).smoothScrollToPosition( 0 );
                }
                break;
            case R.id.download:
                // Order matters: with no network an error is shown and nothing else runs. Without
                // Wi-Fi only the mobile-network dialog appears and no download starts here.
                if ( AppUtils.isNetworkUnavailable( getApplicationContext() ) ) {
                    showErrorRes( R.string.network_error2 );
                    break;
                }
                if ( AppUtils.isWifiConnected( getApplicationContext() ) ) {
                    // The limit is 10 * 1024 * 1024 = 10,485,760 bytes; exactly that amount is
                    // still rejected because the test is <=.
                    if ( availableBytes <= 10 * 1024 * 1024 ) {// 设最小10M
                        showMessageDialog( R.string.insufficient_sdcard_capacity );
                    } else {
                        // An already favorited comic goes straight to onFavoriteFinished and so to
                        // downloadSelected; otherwise toggleFavorite(true) is called instead.
                        if ( isComicFavorited( comicId ) ) {
                            onFavoriteFinished();
                        } else {
                            toggleFavorite( true );
                        }
                    }
                } else {
                    showMobileNetworkDialog();
                }
                break;
            case R.id.select_all:
                // Does nothing until the grid has laid out child views.
                if ( gridView.getChildCount() == 0 ) {
                    return;
                }
                // The flag flips on every press, so presses alternate between select-all and
                // deselect-all, whatever the current per-row state.
                allSelected = !allSelected;
                for ( int i = 0; i < adapter.getCount(); i++ ) {
                    Cursor volumeCursor = (Cursor) adapter.getItem( i );
                    if ( volumeCursor != null ) {
                        int index = volumeCursor
                                .getColumnIndex( "status" );
                        // A NULL status maps to -1, so a row whose stored status is -1 is also
                        // toggled. Rows with any other status keep their earlier selection.
                        int st = volumeCursor.isNull( index ) ? -1 : volumeCursor.getInt( index );
                        // only sections without a download status are toggled
                        if ( st == -1 ) {
                            selectedItems.put( i, allSelected );
                        }
                    }
                }
                updateSelectedInfo();
                selectAllButton.setText( allSelected ? "取消全选" : "全选" );
                adapter.notifyDataSetChanged();
                break;
            case R.id.back:
                finish();
                break;
        }

    }

    @Override
    protected void onFavoriteFinished() {
        super.onFavoriteFinished();
        try {
            // Any exception from downloadSelected, such as Integer.valueOf failing on a
            // non-numeric comicId or a provider error, is printed and swallowed. In that case the
            // activity stays open.
            downloadSelected();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    private void showMobileNetworkDialog() {
        DownloadDialog dialog = DownloadDialog.newInstance( R.string.mobile_network_download_title,
                R.string.dialog_message_mobile_does_not_prompt );
        dialog.show( getSupportFragmentManager(), "dialog" );
    }

    private void downloadSelected() {
        int size = adapter.getCount();
        List<ContentValues> values = new ArrayList<ContentValues>();
        // Walks positions from last to first, so the rows are inserted in descending sort_id
        // order, the reverse of the grid.
        for ( int i = size - 1; i >= 0; i-- ) {
            if ( selectedItems.indexOfKey( i ) >= 0 && selectedItems.get( i ) ) {
                Cursor volumeCursor = (Cursor) adapter.getItem( i );
                if ( volumeCursor != null ) {
                    int section_id = volumeCursor
                            .getInt( volumeCursor.getColumnIndex( "section_id" ) );
                    String name = volumeCursor.getString( volumeCursor
                            .getColumnIndex( "name" ) );
                    int sort_id = volumeCursor
                            .getInt( volumeCursor.getColumnIndex( "sort_id" ) );

                    ContentValues value = new ContentValues();
                    value.put( "comic_id", comicId );
                    value.put( "comic_name", comicName3 );
                    value.put( "section_id", section_id );
                    value.put( "section_name", name );
                    // Each new row starts with status 1, zero progress and empty urls and headers.
                    value.put( "status", 1 );
                    value.put( "total", 0 );
                    value.put( "current", 0 );
                    value.put( "urls", "" );
                    value.put( "headers", "" );
                    value.put( "sort_id", sort_id );
                    values.add( value );
                }
            }
        }
        // Only a positive insert count continues; with nothing selected or a failed insert,
        // nothing more happens and the screen stays open.
        int result = getContentResolver().bulkInsert( DownloadContract.contentUri,
                values.toArray( new ContentValues[values.size()] ) );
        if ( result > 0 ) {
            releaseDbHelper();
            selectedItems.clear();
            adapter.notifyDataSetChanged();
            DownloadDao downloadDao = null;
            int total = 0;
            try {
                downloadDao = new DownloadDao( getApplicationContext() );
                // The queue count decides the next step. With a positive count only a message is
                // shown; with 0, DownloadService is started with from_status 99, this comic id and
                // section 0.
                total = downloadDao.countQueued();
            } finally {
                if ( downloadDao != null ) {
                    downloadDao.closeHelper();
                }
            }
            if ( total > 0 ) {
                showError( "已添加到下载" );
            } else {
                Intent intent = new Intent( this, DownloadService.class );
                intent.putExtra( "from_status", 99 );
                // Integer.valueOf throws NumberFormatException when comicId is not numeric.
                intent.putExtra( "new_comic_id", Integer.valueOf( comicId ) );
                intent.putExtra( "new_section_id", 0 );
                startService( intent );
                showError( "已开始下载" );
            }
            // Runs in both branches, so a successful insert always closes the screen.
            finish();
        }
    }

    /**
     * Builds a DownloadDao and immediately closes its helper. If the constructor throws, dao stays
     * null and the finally block skips the close.
     */
    private void releaseDbHelper() {
        DownloadDao dao = null;
        try {
            dao = new DownloadDao( getApplicationContext() );
        } finally {
            if ( dao != null ) {
                dao.closeHelper();
            }
        }
    }

    void loadComicInfo( int id, boolean showProgress ) {
        if ( showProgress ) {
            showLoadingRes( R.string.loading );
        }
        String accessToken = UserSession.getUserId( getApplicationContext() );
        // A signed-in user sends an empty guest token; otherwise the device id serves as the guest
        // token and the access token is empty.
        String guestToken = TextUtils.isEmpty( accessToken )
                ? UserSession.getDeviceId( getApplicationContext() ) : "";
        ApiRequests.fetchComicDetail( getApplicationContext(), accessToken, guestToken, String.valueOf( id ),
                new ComicDetailResponseListener2( this, id ), new ComicDetailErrorListener2( this ) );
    }

    /**
     * Returns false for a null comic, on any exception, or when the insert or update reports no
     * row. The existence check and the write use the comicId field, not any id inside the Comic.
     */
    boolean saveComic( Comic comic ) {
        boolean result = false;

        if ( comic != null ) {
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(
                        ComicContract.contentUri,
                        new String[] { "comic_id" },
                        "comic_id=?", new String[] { String.valueOf( comicId ) }, null );

                ContentValues values = new ContentValues();

                values.put( "comic_name", comic.getName() );
                values.put( "author", comic.getAuthor() );
                values.put( "category_name", comic.getCategory_name() );
                values.put( "description", comic.getIntroduction() );
                values.put( "cover", comic.getCover_img() );
                values.put( "new_volume", comic.getLast_volume() );
                values.put( "isfinished", comic.getFinished() );
                values.put( "hand", comic.getHand() );
                values.put( "topic_count", comic.getTopic_count() );
                values.put( "volume_update", comic.getLast_volume_updated_at() );
                // Every save overwrites sections with an empty string.
                values.put( "sections", "" );

                // If no row exists yet, comic_id is added and the values are inserted; otherwise
                // the same values update the existing row.
                if ( !cursor.moveToFirst() ) {
                    values.put( "comic_id", comicId );

                    Uri uri = getContentResolver().insert( ComicContract.contentUri, values );
                    // Success requires the returned URI's last segment to parse to an id above 0;
                    // a null URI throws and lands in the catch.
                    long id = ContentUris.parseId( uri );
                    if ( id > 0 ) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    int count = getContentResolver().update( ComicContract.contentUri, values,
                            "comic_id=?",
                            new String[] { String.valueOf( comicId ) } );
                    if ( count > 0 ) {
                        result = true;
                    } else {
                        result = false;
                    }
                }

            } catch ( Exception e ) {
                result = false;
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including after an exception.
                if ( cursor != null ) {
                    cursor.close();
                }
            }
        }
        return result;
    }
}
