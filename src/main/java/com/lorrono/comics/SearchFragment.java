/*
 * Drives the comic search screen: a search field with debounced hints, a search history read
 * through a loader, and paged results from ApiRequests. Typing goes through SearchTextWatcher and
 * DebounceHandler to fetchHints, whose answer HintResponseListener writes into hints. Any submit
 * path (search button, editor action, hint or history tap, pull-to-refresh, or a "keyword"
 * argument) funnels into doSearch, which records history, empties the results and requests page 1;
 * loadMore then requests the following pages. The helper listeners all read and write this
 * fragment's package-private fields, so keyword, lastKeyword, comics and hints are shared state
 * among them.
 */
package com.lorrono.comics;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrono.comics.database.ComicStore;
import com.lorrono.comics.model.Comic;
import com.lorrono.comics.provider.SearchHistoryContract;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AsyncOpHelper;
import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.view.KeyboardLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends ThemeListFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    PullToRefreshListView resultList;
    ImageView emptyView;
    private TextView searchTrigger;

    EditText searchEdit;
    ImageView clearButton;

    ListView historyList;
    private TextView clearHistoryView;

    private ViewGroup historyLayout;

    private KeyboardLayout keyboardLayout;

    ViewGroup hintLayout;
    private ListView hintList;
    private TextView searchButton;
    private TextView cancelButton;

    /**
     * Backing list of comicAdapter; doSearch and SearchResultListener mutate it in place, so it
     * must never be reassigned after onCreate.
     */
    List<Comic> comics;
    ComicAdapter comicAdapter;
    private android.support.v4.widget.SimpleCursorAdapter historyAdapter;
    /**
     * Backing list of hintAdapter, which holds this reference, so its contents are replaced in
     * place rather than swapping the list.
     */
    List<String> hints;
    ArrayAdapter<String> hintAdapter;

    /**
     * One LayoutParams instance shared by every cover ImageView in the result rows.
     */
    RelativeLayout.LayoutParams itemLayoutParams;
    private int itemWidth;

    /**
     * Current search term; RefreshListener and loadMore rerun whatever it holds.
     */
    String keyword;
    /**
     * Term most recently picked from a hint or history row; while the field text equals it,
     * SearchTextWatcher schedules no hint fetch, and "" lets the next keystroke fetch hints.
     */
    String lastKeyword = "";

    private AsyncOpHelper deleteHelper;
    /**
     * Result page number sent with each request: doSearch and setResultsVisible(false) set it to
     * 1, and loadMore increments it.
     */
    private int page2;

    /**
     * Debounces hint fetches: message what 0 carries the trimmed text and is removed by doSearch
     * and by each new keystroke.
     */
    Handler handler = new DebounceHandler(this);

    private void readKeyword() {
        keyword = searchEdit.getText().toString().trim();
    }

    /**
     * Example: an empty cursor gives the dim colour and the no-history text, while one or more
     * rows give the highlight colour and the clear-history text.
     */
    private void updateClearText(Cursor cursor) {
        clearHistoryView.setTextColor(cursor.getCount() > 0 ? getResources().getColor(R.color.highlight) : getResources().getColor(R.color.text_dimmer));
        clearHistoryView.setText(cursor.getCount() > 0 ? "清除历史记录" : "暂无搜索没有记录");
    }


    /**
     * noMore is true only between sending a request and its response, as both response listeners
     * reset it; an empty keyword sends nothing and restores false at once. append=false makes
     * SearchResultListener replace the list, and true makes it add to the end.
     */
    private void searchComics(String keyword, boolean append) {
        noMore = true;
        if (TextUtils.isEmpty(keyword)) {
            noMore = false;
        } else {
            showLoadingMessageRes(R.string.loading_comics);
            ApiRequests.searchComics(getActivity(), keyword, page2,
                    new SearchResultListener(this, append),
                    new SearchErrorListener(this));
        }
    }

    /**
     * A new search may load pages again.
     */
    private void resetPaging() {
        // The response listener sets loading to true when a page is null or empty, so a new search
        // must clear it before pages can load again.
        loading = false;
    }

    /**
     * Hiding also resets the paging state so a later search starts at page 1.
     */
    private void setResultsVisible(boolean show) {
        if (show) {
            cancelButton.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            page2 = 1;
            resetPaging();
        }
    }


    /**
     * Called from DebounceHandler; the result goes to HintResponseListener, and errors are only
     * logged by ComicsErrorListener.
     */
    void fetchHints(String keyword) {
        ApiRequests.fetchSearchHint(getActivity(), keyword,
                new HintResponseListener(this),
                new ComicsErrorListener(this));
    }

    /**
     * An empty keyword only hides hints, resets the page and shows a toast. Otherwise the steps
     * run in order: hide history, cancel any pending hint fetch so a late one can't reopen the
     * panel, empty the results, save the term to history, show the result area, then request page
     * 1. Any exception stops the pull-to-refresh indicator so it can't spin forever.
     */
    void doSearch(String keyword) {
        try {
            hintLayout.setVisibility(View.GONE);

            EventTracker.trackSearchDo(getActivity());

            page2 = 1;
            if (TextUtils.isEmpty(keyword)) {
                showResToast(R.string.please_input_keyword);
            } else {
                historyList.setVisibility(View.INVISIBLE);
                searchEdit.clearFocus();
                handler.removeMessages(0);
                resetPaging();
                emptyView.setVisibility(View.GONE);
                comics.clear();
                comicAdapter.notifyDataSetChanged();
                // The store is closed in finally so its helper is released even when saving the
                // history entry throws.
                ComicStore store = null;
                try {
                    store = new ComicStore(getActivity());
                    store.saveSearchHistory(keyword);
                    store.notifyComicsChanged(getActivity());
                } finally {
                    if (store != null) {
                        store.closeHelper();
                    }
                }
                setResultsVisible(true);
                searchComics(keyword, false);
            }
        } catch (Exception e) {
            finishListRefresh(resultList);
            e.printStackTrace();
        }
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The sort order ends in "limit 10", so once placed into the SQL the query returns at most
        // ten rows, the most recently modified first.
        return new CursorLoader(getActivity(), SearchHistoryContract.contentUri
                , null, null, null, "modified DESC limit 10");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        View contentView = inflater.inflate(R.layout.fragment_search, container, false);
        applyNightMode(contentView);
        bindLoadingViews(contentView);
        keyboardLayout = (KeyboardLayout) contentView.findViewById(R.id.search_fragment);
        keyboardLayout.setOnkbdStateListener(new KeyboardStateListener(this));
        resultList = (PullToRefreshListView) contentView.findViewById(R.id.list_result);
        resultList.setShowIndicator(false);
        resultList.setOnScrollListener(this);
        // comicAdapter, historyAdapter and hintAdapter are built in onCreate(Bundle), which has to run
        // before this method, or these lists get null adapters.
        resultList.setAdapter(comicAdapter);
        resultList.setOnItemClickListener(comicItemClickListener);
        resultList.setOnRefreshListener(new RefreshListener(this));
        emptyView = (ImageView) contentView.findViewById(R.id.emptyview);
        searchTrigger = (TextView) contentView.findViewById(R.id.search_trigger);
        searchTrigger.setOnClickListener(this);
        historyList = (ListView) contentView.findViewById(R.id.list_history);
        // The clear-history footer is inflated on its own and its clicks go to this fragment's
        // onClick.
        clearHistoryView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.footer_search_history, null, false);
        clearHistoryView.setOnClickListener(this);
        // Added before setAdapter, because ListView on older platform versions accepts footers
        // only before an adapter is set.
        historyList.addFooterView(clearHistoryView);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new HistoryItemClickListener(this));
        hintList = (ListView) contentView.findViewById(R.id.list_hint);
        hintList.setAdapter(hintAdapter);
        hintList.setOnItemClickListener(new HintItemClickListener(this));
        historyLayout = (ViewGroup) contentView.findViewById(R.id.history);
        hintLayout = (ViewGroup) contentView.findViewById(R.id.hint);
        searchButton = (TextView) contentView.findViewById(R.id.search);
        searchButton.setOnClickListener(this);
        clearButton = (ImageView) contentView.findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        cancelButton = (TextView) contentView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        searchEdit = (EditText) contentView.findViewById(R.id.keyword);
        // The watcher drives hint debouncing and the clear button; the editor action submits the
        // search.
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new EditorActionListener(this));
        return contentView;
    }

    @Override
    protected void loadMore() {
        // The page counter moves before the request, e.g. after the first search page2 is 1, so
        // this call asks for page 2 and appends it.
        super.loadMore();
        ++this.page2;
        searchComics(this.keyword, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Example: a 1080-pixel-wide screen gives itemWidth 240 and a cover of 240 by 320.
        itemWidth = (int) (displayMetrics.widthPixels / 4.5);
        itemLayoutParams = new RelativeLayout.LayoutParams(
                itemWidth,
                itemWidth * 4 / 3);
        comics = new ArrayList<Comic>();
        comicAdapter = new ComicAdapter(this, comics);

        // Starts with no cursor until onLoadFinished supplies one, and binds the history "content"
        // column to text1.
        historyAdapter = new android.support.v4.widget.SimpleCursorAdapter(getActivity(), R.layout.list_search_hint, null,
                new String[]{"content"}, new int[]{android.R.id.text1}, 0);

        hints = new ArrayList<String>();
        hintAdapter = new ArrayAdapter<String>(getActivity(), R.layout.list_search_hint, hints);
        // Runs the clear-history delete off the main thread; its completion callbacks are in
        // HistoryQueryCallback.
        deleteHelper = new AsyncOpHelper(getActivity(), new HistoryQueryCallback(this));
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes the old cursor.
        historyAdapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor does not close the previous cursor, which stays the loader's to close.
        historyAdapter.swapCursor(cursor);
        updateClearText(cursor);
    }

    /**
     * Returns true only when back is pressed while the hint panel is visible, after hiding it, so
     * the caller should consume the key only then.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        boolean needHandle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && hintLayout.getVisibility() == View.VISIBLE) {
            hintLayout.setVisibility(View.GONE);
            needHandle = true;
        }
        return needHandle;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with endSearchResult in onStop, so each visible period is tracked once.
        EventTracker.beginSearchResult(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A non-empty "keyword" argument prefills the field and searches at once; setText also
            // makes the watcher schedule a hint fetch, which doSearch then cancels and hides.
            keyword = bundle.getString("keyword");
            if (!TextUtils.isEmpty(keyword)) {
                lastKeyword = "";
                searchEdit.setText(keyword);
                searchEdit.setSelection(keyword.length());
                doSearch(keyword);
            } else {
                // Without a keyword the field takes focus and the window resizes for the soft
                // keyboard.
                searchEdit.requestFocus();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        } else {
            searchEdit.requestFocus();
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventTracker.endSearchResult(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                ((SearchActivity) getActivity()).closeActivity();
                break;
            case R.id.search_trigger:
                if (searchButton != null) {
                    // The trigger reuses the search button's path instead of duplicating it.
                    searchButton.performClick();
                }
                break;
            case R.id.search:
                // Re-reads the field here because keyword may be stale relative to what was typed.
                readKeyword();
                doSearch(keyword);
                break;
            case R.id.clear:
                // Clearing lastKeyword makes the next keystroke fetch hints again, and setText("")
                // makes the watcher empty the hint list.
                keyword = "";
                lastKeyword = "";
                searchEdit.setText("");
                searchEdit.requestFocus();
                showLoadingState();
                showKeyboard(searchEdit);
                break;
            case R.id.clear_history:
                if (historyList.getAdapter().getCount() > 0) {
                    // Deletes every history row under contentUri with token 1 and no selection;
                    // the loader restarted in onResume reads the table again.
                    deleteHelper.startDelete(1, null,
                            SearchHistoryContract.contentUri, null, null);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting rather than initialising the loader re-queries history each time the screen
        // returns, picking up terms saved since.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled first so late responses find the lists already cleared
        // and adapters detached.
        ApiRequests.cancelRequests(getActivity());
        if (resultList != null) {
            resultList.setAdapter(null);
        }
        if (hintList != null) {
            hintList.setAdapter(null);
        }
        if (comics != null) {
            comics.clear();
        }
        if (hints != null) {
            hints.clear();
        }
    }

}
