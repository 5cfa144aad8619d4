/*
 * Shows the user's favorite comics in a three-column pull-to-refresh grid. A FavoritesLoader
 * cursor feeds a SimpleCursorAdapter, and FavoriteCursorViewBinder fills each item, calling back
 * into this fragment's layout helpers. onCreate computes the column sizes and builds the adapter,
 * onCreateView binds the grid and the empty-state image, and onActivityCreated attaches the
 * adapter. The loader restarts on each onResume and in refreshAfterChange when added.
 * Pull-to-refresh and UserFlagHolder events call requestComicPage with the current user's id and
 * token.
 */
package com.lorrono.comics;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrono.comics.event.UserFlagHolder;
import com.lorrono.comics.loaders.FavoritesLoader;
import com.lorrono.comics.model.User;
import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

public class FavoriteFragment extends PagingListFragment implements
        android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> {

  private PullToRefreshGridView gridView;
  private SimpleCursorAdapter adapter;
  private ImageView emptyView;

  /**
   * Image shown in emptyView when the cursor has no rows.
   */
  private final int placeholderResId = R.drawable.ic_placeholder_rect;
  /**
   * Column size in pixels. At 1080 px wide and density 3, 40 dp is 120 px, so the width is (1080 −
   * 120) / 3 = 320 and the height is 320 × 4 / 3 = 426.
   */
  private int columnWidth;
  private int columnHeight;
  private LinearLayout.LayoutParams firstColumnParams;
  private LinearLayout.LayoutParams middleColumnParams;
  private LinearLayout.LayoutParams lastColumnParams;
  /**
   * Left margin of the first column and right margin of the last column.
   */
  private int gridSpacing;

  /**
   * Left margins applied to the item text, chosen by column.
   */
  private int firstLeftMargin;
  private int middleLeftMargin;
  private int lastLeftMargin;

  /**
   * Size-only params that the binder sets on a cover before setImageParams replaces them.
   */
  LinearLayout.LayoutParams itemParams;

  void setImageParams(ImageView imageView, int position) {
    // Position % 3 picks the column: 0 is first, 2 is last, 1 is middle; position 7 gives 1, the
    // middle column.
    if (position % 3 == 0) {
      imageView.setLayoutParams(firstColumnParams);
    } else if (position % 3 == 2) {
      imageView.setLayoutParams(lastColumnParams);
    } else {
      imageView.setLayoutParams(middleColumnParams);
    }
  }

  /**
   * Changes the view's existing LayoutParams in place, so the text view must sit in a
   * LinearLayout.
   */
  void setTextParams(TextView textView, int position) {
    if (position % 3 == 0) {
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
      lp.leftMargin = firstLeftMargin;
      lp.gravity = Gravity.LEFT;
      textView.setLayoutParams(lp);
    } else if (position % 3 == 2) {
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
      lp.gravity = Gravity.LEFT;
      lp.leftMargin = lastLeftMargin;
      textView.setLayoutParams(lp);
    } else {
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
      lp.gravity = Gravity.LEFT;
      lp.leftMargin = middleLeftMargin;
      textView.setLayoutParams(lp);
    }
  }

  /**
   * Applies the same margins and left gravity as setTextParams; the binder uses it for the
   * new-volume text.
   */
  void setTextParamsRight(TextView textView, int position) {
    if (position % 3 == 0) {
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
      lp.leftMargin = firstLeftMargin;
      lp.gravity = Gravity.LEFT;
      textView.setLayoutParams(lp);
    } else if (position % 3 == 2) {
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
      lp.leftMargin = lastLeftMargin;
      lp.gravity = Gravity.LEFT;
      textView.setLayoutParams(lp);
    } else {
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
      lp.leftMargin = middleLeftMargin;
      lp.gravity = Gravity.LEFT;
      textView.setLayoutParams(lp);
    }
  }

  @Override
  protected void onPreLoad() {
    super.onPreLoad();
    // Ends any pull-to-refresh animation before a page load starts.
    finishGridRefresh(gridView);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    columnWidth = (int) ((float) (displayMetrics.widthPixels - TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10 * 4, displayMetrics)) / 3f);
    columnHeight = columnWidth * 4 / 3;
    gridSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics);
    firstLeftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, displayMetrics);
    middleLeftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
    lastLeftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics);

    itemParams = new LinearLayout.LayoutParams(columnWidth, columnHeight);
    firstColumnParams = new LinearLayout.LayoutParams(columnWidth, columnHeight);
    firstColumnParams.leftMargin = gridSpacing;
    middleColumnParams = new LinearLayout.LayoutParams(columnWidth, columnHeight);
    lastColumnParams = new LinearLayout.LayoutParams(columnWidth, columnHeight);
    lastColumnParams.rightMargin = gridSpacing;

    // The adapter starts without a cursor. The from and to arrays pair by index, so "cover" fills
    // thumb_image and "is_new" fills has_updated_thumb_flag.
    adapter = new SimpleCursorAdapter(getActivity(),
            R.layout.list_item_thumbnail_vip, null, new String[]{
                    "comic_name", "cover",
            "new_volume", "comic_id", "is_new"}, new int[]{
                    R.id.thumb_text, R.id.thumb_image, R.id.has_new_text,
                    R.id.thumb_tag, R.id.has_updated_thumb_flag}, 0);
    adapter.setViewBinder(new FavoriteCursorViewBinder(this));
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    adapter.swapCursor(null);
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    // Zero when rows exist, and in that case the empty image is cleared rather than set.
    int messageTextResId = 0;
    int totalRowCount = data.getCount();
    if (totalRowCount > 0) {
      messageTextResId = 0;
      emptyView.setVisibility(View.INVISIBLE);
    } else {
      messageTextResId = placeholderResId;
      emptyView.setVisibility(View.VISIBLE);
    }

    if (emptyView.getVisibility() == View.VISIBLE) {
      emptyView.setImageResource(messageTextResId);
    } else {
      emptyView.setImageDrawable(null);
    }

    // swapCursor hands over the new cursor without closing the old one.
    adapter.swapCursor(data);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_favorite, container, false);
    gridView = (PullToRefreshGridView) v.findViewById(R.id.favorite_gridview);
    gridView.setOnScrollListener(this);
    GridView gv = gridView.getRefreshableView();
    // A transparent selector removes the grid's press highlight.
    gv.setSelector(new ColorDrawable(0));
    gridView.setOnRefreshListener(new FavoriteRefreshListener(this));
    emptyView = (ImageView) v.findViewById(R.id.empty_view);
    return v;
  }

  @Override
  public void onStart() {
    super.onStart();
    EventTracker.beginMyComicFavorite(getActivity());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Attached here because onCreate has built the adapter by this point.
    gridView.setAdapter(adapter);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every onResume() call, paired with the onPageStart call, which onPause() ends.
    getLoaderManager().restartLoader(0, null, this);
    MobclickAgent.onPageStart("FavoriteFragment"); // 统计页面
  }

  @Override
  public void onStop() {
    super.onStop();
    // Paired with beginMyComicFavorite in onStart.
    EventTracker.endMyComicFavorite(getActivity());
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("FavoriteFragment");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (gridView != null) {
      gridView.setAdapter(null);
    }
    if (emptyView != null) {
      emptyView.setImageDrawable(null);
    }
  }

  /**
   * A user-change event refetches the comic page; with no user, uid 0 and an empty token are sent
   * with the device id.
   */
  public void onEvent(UserFlagHolder event) {
    int uid = 0;
    String token = "";
    User user = event.getUser();
    if (user != null) {
      uid = user.getId();
      token = user.getToken();
    }
    String deviceId = UserSession.getDeviceId(getActivity());
    requestComicPage(uid, deviceId, token);
  }

  @Override
  public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
    // Loader id and args are not used; each call returns a new FavoritesLoader.
    return new FavoritesLoader(getActivity());
  }

  @Override
  protected void refreshAfterChange() {
    super.refreshAfterChange();
    // Reloads only when isAdded() is true.
    if (isAdded()) {
      getLoaderManager().restartLoader(0, null, this);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops the layout params, the cursor and the binder that refers back to this fragment.
    itemParams = null;
    if (adapter != null) {
      adapter.swapCursor(null);
      adapter.setViewBinder((SimpleCursorAdapter.ViewBinder) null);
      adapter = null;
    }
  }

}
