/*
 * Binds ThemeComic items to three-column grid cells from comic_item_grid, caching the cell views
 * in a ComicGridHolder stored in each view's tag. For each position, getView picks left, center or
 * right styling from position % 3, using layout params and gap sizes owned by ComicListFragment.
 * It then fills the cell: the title comes from the fragment's status helper, the volume is text,
 * and the cover goes through the fragment's image loader. The adapter reads the list it was given
 * directly.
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

class ComicGridAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	private final List<ThemeComic> comics;

	final ComicListFragment fragment;

	/**
	 * The list arrives as a raw List and is assigned unchecked; items are cast to ThemeComic only
	 * when a cell is drawn.
	 */
	public ComicGridAdapter(final ComicListFragment fragment, final Context context, final List comics) {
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
		// Positions double as ids, so an id is not stable once items move.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ComicGridHolder holder = null;
		// Inflation and view lookup happen only for new cells; reused cells carry their holder in
		// the tag.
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
			// Both text views are reset in every column branch because a reused cell keeps
			// whatever margin its last column set. For example, position 5 gives 5 % 3 = 2 and
			// uses rightItemParams with gapTiny.
			holder.cover.setLayoutParams(fragment.leftItemParams);

			// Casting to LinearLayout.LayoutParams assumes the text views' parent is a
			// LinearLayout. Calling setLayoutParams again makes the edited margin take effect.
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

		// A null item clears title, volume and cover so no stale content remains.
		if (comic == null) {
			holder.title.setText("");
			holder.volume.setText("");
			holder.cover.setImageDrawable(null);
		} else {
			fragment.setComicStatus(holder.title, comic.getName(), comic.getFinished());
			holder.volume.setText(fragment.emptyIfNull(comic.getLast_volume()));
			// An empty or null cover string clears the image rather than calling the loader.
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
