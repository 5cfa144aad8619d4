/*
 * Fills ranked rows from comic_item_rank with a one-based rank, cover, name, theme info and update
 * status, using formatters and image options from ComicListFragment. Holders are cached in each
 * row's tag, and a null entry keeps its rank number but blanks the rest.
 */
package com.lorrono.comics;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrono.comics.model.ThemeComic;
import com.lorrono.comics.util.ImageUrls;

import java.util.List;

class RankListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	private final List<ThemeComic> comics;

	final ComicListFragment fragment;

	public RankListAdapter(final ComicListFragment fragment, final Context context, final List comics) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		RankHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comic_item_rank, parent, false);
			holder = new RankHolder();
			holder.bindViews(convertView);
			// Cover params are set only at inflation, since every row uses the same
			// largeItemParams.
			holder.cover.setLayoutParams(fragment.largeItemParams);
			convertView.setTag(holder);
		} else {
			holder = (RankHolder) convertView.getTag();
		}

		final ThemeComic comic = (ThemeComic) getItem(position);
		// The rank is one-based: position 0 shows "1". It is set before the null check, so blank
		// rows still show their number.
		holder.index.setText(String.valueOf(position + 1));
		if (comic == null) {
			holder.title.setText("");
			holder.author.setText("");
			holder.status.setText("");
			holder.cover.setImageDrawable(null);
		} else {
			// Null or "" covers clear the image; otherwise the URL is passed through
			// ImageUrls.forWidth with the screen width and loaded with thumbnailOptions.
			if (TextUtils.isEmpty(comic.getCover_img())) {
				holder.cover.setImageDrawable(null);
			} else {
				final String url = ImageUrls.forWidth(comic.getCover_img(), fragment.displayMetrics.widthPixels);
				fragment.imageLoader.displayImage(url, holder.cover, fragment.thumbnailOptions);
			}
			holder.title.setText(fragment.emptyIfNull(comic.getName()));
			holder.author.setText(fragment.getThemeInfoText(comic));
			// Status text and colour both come from getFinished, so they always agree.
			holder.status.setText(fragment.getUpdateStatusText(comic.getFinished(), comic.getLast_volume()));
			holder.status.setTextColor(fragment.getStatusColor(comic.getFinished()));
		}
		return convertView;
	}

}
