/*
 * Lists recently read comics from a RecentsLoader cursor through a SimpleCursorAdapter, with
 * RecentViewBinder filling each row. The loader is restarted in onStart and after deletions.
 * onLoadFinished swaps in the cursor, toggles the empty-history image and tells the parent
 * MyComicTabsFragment whether edit mode applies. The binder and its click listener read editMode
 * and rightToLeft: in edit mode a row's button deletes that comic's recent entry, and otherwise it
 * opens the saved section. Outside edit mode, tapping the row itself opens the comic's detail
 * page.
 */
package com.lorrono.comics;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorrono.comics.database.ComicStore;
import com.lorrono.comics.database.DownloadDao;
import com.lorrono.comics.dialog.ReadPageDialog;
import com.lorrono.comics.loaders.RecentsLoader;
import com.lorrono.comics.model.Comic;
import com.lorrono.comics.model.Section;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.LoginHelper;
import com.lorrono.comics.util.Prefs;
import com.umeng.analytics.MobclickAgent;

public class RecentFragment extends PagingListFragment implements android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
	/**
	 * Package-visible; RecentItemClickListener reads its count before a delete.
	 */
	SimpleCursorAdapter adapter;
	/**
	 * Shared by every cover ImageView the binder sizes, and built once in onCreate.
	 */
	android.widget.LinearLayout.LayoutParams coverLayoutParams;
	private int coverWidth;
	private int coverHeight;
	private ListView recentList;
	private ImageView emptyImage;
	/**
	 * When true, row buttons delete entries and row taps do nothing. It is changed by setEditMode
	 * and reset to false in onActivityCreated.
	 */
	boolean editMode = false;
	/**
	 * Reading-direction preference, refreshed in onResume and passed to Recent.fetchPage when rows
	 * are bound.
	 */
	boolean rightToLeft = false;

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new RecentsLoader(getActivity());
	}

	/**
	 * Opens the Section stored as the view's tag. A finished download opens the reader directly.
	 * Otherwise, with no network a failure toast is shown, on Wi-Fi the reader opens, and on any
	 * other connection a confirmation dialog comes first. Views without a Section tag are ignored.
	 */
	void openSection(View v) {
		if (v != null) {
			Object tag = v.getTag();
			if (tag != null && tag instanceof Section) {
				Section section = (Section) tag;
				DownloadDao dao = null;
				boolean isDownloaded = false;
				// The DAO is closed in finally even if the lookup throws.
				try {
					dao = new DownloadDao(getActivity());
					isDownloaded = dao.hasFinishedSection(String.valueOf(section.getId()));
				} finally {
					if (dao != null) {
						dao.close();
					}
				}
				if (isDownloaded) {
					LoginHelper.startReader(getActivity(), String.valueOf(section.getComic_id()), String.valueOf(section.getId()),
							section.getName(), section.getPage());
				} else if (AppUtils.isNetworkUnavailable(getActivity())) {
					showResToast(R.string.network_failure);
				} else if (AppUtils.isWifiConnected(getActivity())) {
					LoginHelper.startReader(getActivity(), String.valueOf(section.getComic_id()), String.valueOf(section.getId()),
							section.getName(), section.getPage());
				} else {
					showReadPageDialog(String.valueOf(section.getId()), String.valueOf(section.getComic_id()), section.getName(),
							section.getPage());
				}
			}
		}
	}

	private void showReadPageDialog(String section_id, String comic_id, String volume, int page) {
		ReadPageDialog.newInstance(R.string.text_confirmation_download_title, R.string.text_confirmation_download_message,
				section_id, comic_id, volume, page).show(getFragmentManager(), "dialog");
	}

	/**
	 * Deletes every recent entry through ComicStore.clearRecents and returns how many rows were
	 * removed. The loader restarts only when something was deleted, so clearing an empty list
	 * keeps the current cursor. The store is closed in finally.
	 */
	public int reloadRecentCount() {
		ComicStore store = null;
		try {
			store = new ComicStore(getActivity());
			int deleted = store.clearRecents();

			if (deleted > 0) {
				getLoaderManager().restartLoader(0, null, this);
			}
			return deleted;
		} finally {
			if (store != null) {
				store.close();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Covers are one sixth of the screen width with a 3:4 ratio; for example, 1080 px wide
		// gives 180 x 240.
		coverWidth = (displayMetrics.widthPixels / 6);
		coverHeight = (4 * coverWidth / 3);

		coverLayoutParams = new android.widget.LinearLayout.LayoutParams(coverWidth, coverHeight);
		// Created with no cursor and flags 0; onLoadFinished swaps in the loaded cursor.
		adapter = new SimpleCursorAdapter(getActivity(), R.layout.list_item_recently, null, new String[] { "cover", "comic_name", "isfinished",
				"new_volume", "comic_id", "comic_id" }, new int[] { R.id.cover_image, R.id.comic_name, R.id.status_text,
				R.id.new_title, R.id.edit_text }, 0);
		adapter.setViewBinder(new RecentViewBinder(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_recently, container, false);
		recentList = (ListView) rootView.findViewById(R.id.recentList);
		// The fragment itself is the scroll listener, through PagingListFragment.
		recentList.setOnScrollListener(this);
		recentList.setOnItemClickListener(this);
		emptyImage = (ImageView) rootView.findViewById(R.id.empty_img);
		return rootView;
	}

	/**
	 * Note the argument order differs from LoginHelper.startReader, which takes the comic id
	 * before the section id.
	 */
	public void openReader(int page, String section_id, String comic_id, String volume) {
		LoginHelper.startReader(getActivity(), comic_id, section_id, volume, page);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference so it never reads a cursor the loader has released.
		adapter.swapCursor(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// A non-empty list hides the placeholder and, unless editing is already on, enables the
		// parent's edit mode. An empty list shows the history-empty image and disables it.
		int cnt = cursor.getCount();
		emptyImage.setVisibility(cnt > 0 ? View.INVISIBLE : View.VISIBLE);
		if (emptyImage.getVisibility() == View.VISIBLE) {
			emptyImage.setImageResource(R.drawable.history_empty);
		} else {
			// Clearing the drawable releases the placeholder image while it is hidden.
			emptyImage.setImageDrawable(null);
		}
		if (cnt > 0) {
			if (!editMode) {
				// The cast requires this fragment to be hosted inside a MyComicTabsFragment.
				MyComicTabsFragment recentTabsFragment = (MyComicTabsFragment) getParentFragment();
				recentTabsFragment.setEditMode(true);
			}
		} else {
			MyComicTabsFragment recentTabsFragment = (MyComicTabsFragment) getParentFragment();
			recentTabsFragment.setEditMode(false);
		}
		// swapCursor does not close the previous cursor; the loader still manages it.
		adapter.swapCursor(cursor);
	}
	@Override
	public void onResume() {
		super.onResume();
		EventTracker.beginMyComicRecent(getActivity());
		// Read again on each resume, so a change in the reading settings applies the next time
		// rows are bound.
		rightToLeft = Prefs.getBoolean(getActivity(), "use_right_to_left_control_key");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each new view starts outside edit mode before the adapter is attached.
		editMode = false;
		recentList.setAdapter(adapter);
	}

	@Override
	public void onPause() {
		super.onPause();
		EventTracker.endMyComicRecent(getActivity());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (recentList != null) {
			// Detaching the adapter and the drawable stops them from holding on to the destroyed
			// views.
			recentList.setAdapter(null);
		}
		if (emptyImage != null) {
			emptyImage.setImageDrawable(null);
		}
	}

	/**
	 * Rebinds all rows so the binder updates backgrounds and button text for the new mode.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		adapter.notifyDataSetChanged();
	}

	private final int emptyImageResId = R.drawable.history_empty;

	public void dialogCancelled() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Outside edit mode, builds a Comic from the row's comic_id, comic_name and hand columns;
		// hand is read as an int and passed on as a string.
		if (!editMode) {
			Cursor c = ((SimpleCursorAdapter) parent.getAdapter()).getCursor();
			// moveToPosition returns false for a position the cursor does not have, so such taps
			// are ignored.
			if (c != null && c.moveToPosition(position)) {
				int comic_id_col_idx = c.getColumnIndex("comic_id");
				int hand_col_idx = c.getColumnIndex("hand");
				int comic_name_col_idx = c.getColumnIndex("comic_name");

				Comic comic = new Comic();
				comic.setId(c.getInt(comic_id_col_idx));
				comic.setName(c.getString(comic_name_col_idx));
				comic.setHand(String.valueOf(c.getInt(hand_col_idx)));
				openComicDetail(comic);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// restartLoader, unlike initLoader, reloads the recents every time the fragment starts.
		getLoaderManager().restartLoader(0, null, this);
		MobclickAgent.onPageStart("RecentFragment");
	}

	@Override
	public void onStop() {
		super.onStop();
		// Ends the analytics page started in onStart.
		MobclickAgent.onPageEnd("RecentFragment");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the adapter's state: changeCursor closes the current cursor, and unlinking the
		// binder drops its reference to this fragment.
		coverLayoutParams = null;
		if (adapter != null) {
			adapter.changeCursor(null);
			adapter.setViewBinder((android.support.v4.widget.SimpleCursorAdapter.ViewBinder) null);
			adapter = null;
		}
	}

}
