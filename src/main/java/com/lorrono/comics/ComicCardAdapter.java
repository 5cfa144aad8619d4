/*
 * Turns a list of ThemeComic items into three-column grid cells built from comic_item_grid.
 * Recycled cells are reused through a ComicGridHolder kept in the view tag. getView works out the
 * column from the position and takes the cover layout params and text margins from the owning
 * ComicListFragment. It then fills the title through the fragment's status helper, sets the volume
 * text and hands the cover to the fragment's image loader. The list is kept as passed, not copied.
 */
package com.lorrono.comics;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lorrono.comics.model.ThemeComic;
import com.lorrono.comics.util.ImageUrls;

import java.util.List;

class ComicCardAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	private final List<ThemeComic> comics;

	final ComicListFragment fragment;

	/**
	 * The raw List is stored unchecked as List<ThemeComic>, so an element of another type only
	 * fails at the cast in getView.
	 */
	public ComicCardAdapter(final ComicListFragment fragment, final Context context, final List comics) {
		this.fragment = fragment;
		this.comics = comics;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return comics.size();
	}

	@Override
	public Object getItem(final int position) {
		return comics.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Ids are plain positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ComicGridHolder holder = null;
		// A null convertView means a fresh cell: inflate it, bind its views once and cache the
		// holder in the tag. A recycled cell gets its holder back through getTag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comic_item_grid, parent, false);
			holder = new ComicGridHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ComicGridHolder) convertView.getTag();
		}

		final ThemeComic comic = (ThemeComic) getItem(position);

		// three columns: left, right and center items get different params and margins
		if (position % 3 == 0) {
			// Every branch rewrites cover params, margin and gravity, because a recycled cell may
			// come from another column and would keep that column's values. For example, position
			// 7 gives 7 % 3 = 1, so it takes the center branch with gapMedium.
			holder.cover.setLayoutParams(fragment.leftItemParams);

			// The cast needs title and volume to sit in a LinearLayout. The params object is
			// edited in place and set back so the new margin is applied.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.title.getLayoutParams();
			params.leftMargin = fragment.gapLarge;
			params.gravity = Gravity.LEFT;
			holder.title.setLayoutParams(params);
			
			params = (LinearLayout.LayoutParams)holder.volume.getLayoutParams();
			params.leftMargin = fragment.gapLarge;
			params.gravity = Gravity.LEFT;
			holder.volume.setLayoutParams(params);
			
		} else if (position % 3 == 2) {
			holder.cover.setLayoutParams(fragment.rightItemParams);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.title.getLayoutParams();
			params.gravity = Gravity.LEFT;
			params.leftMargin = fragment.gapTiny;
			holder.title.setLayoutParams(params);
			
			params = (LinearLayout.LayoutParams)holder.volume.getLayoutParams();
			params.leftMargin = fragment.gapTiny;
			params.gravity = Gravity.LEFT;
			holder.volume.setLayoutParams(params);
			
			
		} else {
			holder.cover.setLayoutParams(fragment.centerItemParams);
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.title.getLayoutParams();
			params.gravity = Gravity.LEFT;
			params.leftMargin = fragment.gapMedium;
			holder.title.setLayoutParams(params);
			
			params = (LinearLayout.LayoutParams)holder.volume.getLayoutParams();
			params.leftMargin = fragment.gapMedium;
			params.gravity = Gravity.LEFT;
			holder.volume.setLayoutParams(params);
		}

		// A null entry blanks all three views, so a recycled cell shows nothing of its previous
		// item.
		if (comic == null) {
			holder.title.setText("");
			holder.volume.setText("");
			holder.cover.setImageDrawable(null);
		} else {
			fragment.setComicStatus(holder.title, comic.getName(), comic.getFinished());
			holder.volume.setText(fragment.emptyIfNull(comic.getLast_volume()));
			// TextUtils.isEmpty is true for both null and "", so either one clears the cover
			// instead of loading it.
			if (TextUtils.isEmpty(comic.getCover_img())) {
				holder.cover.setImageDrawable(null);
			} else {
				final String url = ImageUrls.forWidth(comic.getCover_img(), fragment.displayMetrics.widthPixels);
				fragment.imageLoader.displayImage(url, holder.cover, fragment.roundedThumbnailOptions);
			}
		}
		return convertView;
	}

}
