/*
 * Shows the search home page: a header of keywords above a grid of theme covers, with
 * pull-to-refresh. On first creation a loader reads the cached page JSON from config row "1".
 * KeywordParseTask renders it and then starts a network fetch; if nothing is cached, the fetch
 * runs directly. Replies go to PageResponseListener and PageErrorListener, and PageSaveTask caches
 * and renders each good page. These helper classes read and write the fragment's package-level
 * fields directly, and onResume throttles refreshes using the time of the last save.
 */
package com.lorrono.comics;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrono.comics.database.ConfigDao;
import com.lorrono.comics.dialog.ActionConfirmDialog;
import com.lorrono.comics.event.UserFlagHolder;
import com.lorrono.comics.model.SearchPage;
import com.lorrono.comics.model.ThemeItem;
import com.lorrono.comics.model.User;
import com.lorrono.comics.provider.ConfigContract;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.LoginHelper;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.UserSession;
import com.lorrono.comics.view.HeaderGridView;
import com.lorrono.comics.view.KeyWordsView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 展示搜索主页的Fragment
 * @see com.lorrono.comics.SearchActivity
 */
public class SearchPageFragment extends BaseComicFragment implements android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener{

    /**
     * Shared by reference with ThemeAdapter2, so renderPage edits it in place and then notifies
     * the adapter. It must exist before onCreateView builds the adapter, which is why onCreate
     * creates it.
     */
    private ArrayList<ThemeItem> themes;
    private ThemeAdapter2 themeAdapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * Null until onActivityCreated or onEvent sets it. While it is null, ThemeAdapter2 locks every
     * theme whose need_login is 1.
     */
    User user = null;

    private RelativeLayout.LayoutParams coverParams;
    private int coverSize;
    Bitmap placeholderBitmap;
    /**
     * Set to 4 dp in pixels in onCreate; ThemeAdapter2 passes it to the lock overlay's rounded
     * drawable.
     */
    int spacing;
    /**
     * Square size shared by every cover and lock view in the grid.
     */
    RelativeLayout.LayoutParams itemParams;
    private int itemSize;
    private LayoutInflater inflater;
    /**
     * Inflated once and kept across view re-creation. onCreateView returns the same instance, and
     * onDestroy drops it.
     */
    private View rootView;
    /**
     * Only one parse task and one save task run at a time. A new one starts only after the last
     * has finished, and both are cancelled in onDestroy().
     */
    private KeywordParseTask keywordTask;
    private PageSaveTask themeTask;
    HeaderGridView gridView;
    KeyWordsView keywordsView;
    private TextView keywordsTitle;
    private TextView themesTitle;
    private TextView moreButton;
    /**
     * Stays true until the view is reused. While it is true, the cursor loader is restarted and
     * onResume() skips its throttled refresh. PageErrorListener sets it back to true on any request
     * error.
     */
    boolean needsReload = true;

    View.OnClickListener keywordClickListener = new KeywordClickListener(this);
    View.OnClickListener categoryClickListener = new CategoryClickListener(this);
    // Category covers carry a ThemeInfo in their tag.
    View.OnClickListener tagClickListener = new FragmentClickListener2(this);

    /**
     * Reached from CategoryClickListener when a locked theme cover is tapped.
     */
    final void showCategoryDialog() {
        ActionConfirmDialog.newInstance(R.string.root_search_category_tip, R.string.root_search_category_button)
                .show(getChildFragmentManager(), "category show dialog");
    }

    /**
     * Sends the search page request. Replies go to a PageResponseListener carrying appendResults,
     * and failures go to a PageErrorListener. Once the fragment is detached, nothing is sent.
     */
    void loadData(boolean showProgress, boolean appendResults) {
        if (isDetached()) return;
        if (showProgress) showLoadingMessageRes(R.string.loading_message_default);
        ApiRequests.fetchSearchPage(getActivity(), new PageResponseListener(this, appendResults), new PageErrorListener(this));
    }

    /**
     * Null keywords only hide the keywords title and leave the keywords view as it was. Null
     * themes hide the themes title and empty the grid.
     */
    void renderPage(SearchPage page) {
        if (page == null) return;

        // render keywords
        if (page.getKeywords() == null) keywordsTitle.setVisibility(View.GONE);
        else {
            keywordsView.setOnClickListener(keywordClickListener);
            keywordsView.setKeywords(page.getKeywords());
        }

        // render themes
        if (page.getThemes() == null) {
            themesTitle.setVisibility(View.GONE);
            themes.clear();
            themeAdapter.notifyDataSetChanged();
        } else {
            themes.clear();
            themes.addAll(page.getThemes());
            themeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a PageSaveTask only when none exists or the last one has finished. A call made while
     * one is running is ignored, so that page is neither cached nor rendered. cache becomes the
     * task's saveKeyword flag.
     */
    void fetchPage(SearchPage page, boolean showProgress, boolean refreshAfter, boolean cache) {
        if (themeTask == null) {
            themeTask = new PageSaveTask(this, showProgress, refreshAfter, cache);
            themeTask.execute(page);
        } else if (themeTask.getStatus() == AsyncTask.Status.FINISHED){
            themeTask = new PageSaveTask(this, showProgress, refreshAfter, cache);
            themeTask.execute(page);
        }
    }

    /**
     * Same one-task rule as fetchPage, applied to parsing the cached JSON.
     */
    private void parseKeywords(String keywords, boolean showProgress, boolean refreshAfter) {
        if (keywordTask == null) {
            keywordTask = new KeywordParseTask(this, showProgress, refreshAfter);
            keywordTask.execute(keywords);
        } else if (keywordTask.getStatus() == AsyncTask.Status.FINISHED){
            keywordTask = new KeywordParseTask(this, showProgress, refreshAfter);
            keywordTask.execute(keywords);
        }
    }

    public void dialogCancelled() {}

    /*********************************
     * View Loader
     *********************************/

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects the config row with id "1", the same key writeKeyword saves under, so the loader
        // returns the last cached page.
        return new CursorLoader(getActivity(), ConfigContract.contentUri, null, "id=?", new String[]{"1"}, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container.getChildCount() > 0) container.removeAllViews();
        // Views are built only on the first call. Later calls reuse rootView and clear
        // needsReload, which lets onResume run its throttled refresh.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_page, container, false);
            rootView.findViewById(R.id.search_go_back).setOnClickListener(this);
            gridView = (HeaderGridView) rootView.findViewById(R.id.search_theme_grid);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.search_page_refresh);
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.accent));

            gridView.setSelector(new ColorDrawable(0));
            gridView.setType(0);

            themeAdapter = new ThemeAdapter2(this, themes, getActivity());

            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.search_page_header, null, false);
            keywordsView = (KeyWordsView) headerView.findViewById(R.id.search_tags);
            keywordsTitle = (TextView) headerView.findViewById(R.id.search_tags_title);
            themesTitle = (TextView) headerView.findViewById(R.id.search_themes_title);

            gridView.addHeaderView(headerView, null, false);
            gridView.setAdapter(themeAdapter);

            refreshLayout.setOnRefreshListener(new RefreshListener2(this));
            bindLoadingViews(rootView);

            moreButton = (TextView) rootView.findViewById(R.id.search_go_dig);
            moreButton.setOnClickListener(this);
        } else {
            needsReload = false;
        }

        // A reused root view may still be attached to its previous parent, and a View can have
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) parent.removeView(rootView);

        return rootView;
    }

    /**
     * The timestamp lets onResume() skip refreshes for 180000 ms (3 minutes) after each save.
     */
    void cacheKeyword(String keywords) {
        writeKeyword(keywords);
        Prefs.putLong(getActivity(), "search_page_update_key", System.currentTimeMillis());
    }

    /**
     * Writes under id "1", the row onCreateLoader queries. The DAO helper is closed even if saving
     * throws, and the exception still reaches PageSaveTask, which marks itself failed.
     */
    private void writeKeyword(String keywords) {
        ConfigDao mDao = null;
        try {
            mDao = new ConfigDao(getActivity());
            mDao.saveConfig("1", keywords);
        } finally {
            if (mDao != null) mDao.closeHelper();
        }
    }

    /*********************************
     * View Lifecycle
     *********************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themes = new ArrayList<ThemeItem>();

        // Worked example at 1080 px wide and density 3: 56 dp is 168 px, so itemSize is (1080 -
        // 168) / 3 = 304 px. coverSize is 1080 / 4.5 = 240 px, with a cover height of 240 * 4 / 3
        // = 320 px, and spacing is 12 px.
        final float margins = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, displayMetrics);
        itemSize = (int) ((displayMetrics.widthPixels - margins) / 3f);
        coverSize = (int) (displayMetrics.widthPixels / 4.5);
        itemParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        coverParams = new RelativeLayout.LayoutParams(coverSize, coverSize * 4 / 3);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics);
        placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_placeholder_white);
        inflater = LayoutInflater.from(getActivity());

        // Paired with the b(this) call in onDestroy().
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {}

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An empty cursor or empty content means nothing is cached, so the fetch runs with a
        // progress message. Otherwise the cached page is parsed and shown first, and a silent
        // fetch follows because refreshAfter is true.
        if (data.moveToFirst()) {
            String keywords = data.getString(data.getColumnIndex("content"));
            if (TextUtils.isEmpty(keywords)) loadData(true, false);
            else parseKeywords(keywords, true, true);
        } else {
            loadData(true, false);
        }
        // Destroying loader 0 after its first delivery keeps later cursor deliveries from starting
        // another parse or fetch; onActivityCreated creates it again when needed.
        getLoaderManager().destroyLoader(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventTracker.beginMainTabSearch(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        user = UserSession.getUser(getActivity());

        // The cached page is loaded on first creation, after a request error, or when a reused
        // view shows no keywords.
        if (needsReload || keywordsView.getChildCount() == 0) {
            getLoaderManager().initLoader(0, null, this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventTracker.endMainTabSearch(getActivity());
    }

    @Override
    public void onDestroyView() {
        ApiRequests.cancelRequests(getActivity());
        super.onDestroyView();
    }

    /** 解锁分类需要登录 */
    public void startLogin() {
        LoginHelper.startLogin(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens SearchActivity without a keyword extra, with the same no-op transition
            // KeywordClickListener uses.
            case R.id.search_go_dig : {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                android.support.v4.app.FragmentActivity activity = getActivity();
                if(activity != null) activity.overridePendingTransition(R.anim.noop_transition, R.anim.noop_transition);
                break;
            }
            // The back control only calls showResToast; it does not navigate.
            case R.id.search_go_back : {
                showResToast(R.string.pref_clear_cache_and_dismiss_network_images_tip);
                break;
            }
        }
    }

    /**
     * Called by EventBus for each posted UserFlagHolder. The adapter is refreshed because each
     * row's lock state depends on user.
     */
    public void onEvent(UserFlagHolder flags) {
        user = flags.getUser();
        themeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchPageF");
        // Skips the refresh while a reload is pending or no keywords are shown, since
        // onActivityCreated's loader handles those cases.
        if (needsReload || keywordsView.getChildCount() == 0) return;
        long lastUpdate = Prefs.getLong(getActivity(), "search_page_update_key");
        // Example: a page saved 120000 ms ago gives 120000 < 180000, so nothing runs; at 200000 ms
        // a silent loadData runs.
        if (System.currentTimeMillis() - lastUpdate < 180000) return;
        loadData(false, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchPageF");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // The lock overlays draw from this bitmap, so it is recycled only when the fragment itself
        // is destroyed.
        if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
            placeholderBitmap.recycle();
            placeholderBitmap = null;
        }
        if (keywordTask != null) keywordTask.cancel(true);
        if (themeTask != null) themeTask.cancel(true);
        // Clearing rootView makes the next onCreateView inflate a fresh layout.
        if (rootView != null) rootView = null;
    }

}
