/*
 * Fills list rows from comic_item with a ThemeComic's name, info text, update status and colour,
 * update time and cover, all formatted by the owning ComicListFragment. Unlike the grid adapters,
 * it finds the row views itself and keeps them in a ComicListHolder in the tag. A null entry
 * produces an empty row.
 */
package com.lorrono.comics;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrono.comics.model.ThemeComic;
import com.lorrono.comics.util.ImageUrls;

import java.util.List;

class ComicListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	private final List<ThemeComic> comics;

	final ComicListFragment fragment;

	public ComicListAdapter(final ComicListFragment fragment, final Context context, final List comics) {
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
		// The row id is the position, so it changes when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ComicListHolder holder = null;
		// Only a fresh row pays for inflation and the five findViewById calls; a recycled row
		// reuses the holder from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comic_item, parent, false);
			holder = new ComicListHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.author = (TextView) convertView.findViewById(R.id.author);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.cover = (ImageView) convertView.findViewById(R.id.cover);
			convertView.setTag(holder);
		} else {
			holder = (ComicListHolder) convertView.getTag();
		}

		final ThemeComic comic = (ThemeComic) getItem(position);
		if (comic != null) {
			holder.title.setText(fragment.emptyIfNull(comic.getName()));
			holder.author.setText(fragment.getThemeComicInfo(comic));
			holder.status.setText(fragment.getUpdateStatusText(comic.getFinished(), comic.getLast_volume()));
			// Status text and colour are both derived from getFinished, so the two stay in step.
			holder.status.setTextColor(fragment.getStatusColor(comic.getFinished()));
			holder.date.setText(fragment.getUpdateTimeText(comic.getLast_volume_updated_at()));

			// Null or "" cover values clear the image; otherwise the URL goes through
			// ImageUrls.forWidth with the screen width in pixels and loads with thumbnailOptions.
			if (TextUtils.isEmpty(comic.getCover_img())) {
				holder.cover.setImageDrawable(null);
			} else {
				final String url = ImageUrls.forWidth(comic.getCover_img(), fragment.displayMetrics.widthPixels);
				fragment.imageLoader.displayImage(url, holder.cover, fragment.thumbnailOptions);
			}

			// Set in both branches, so every row's cover uses featuredParams whatever the recycled
			// view had before.
			holder.cover.setLayoutParams(fragment.featuredParams);
		} else {
			// Blanking every field keeps a recycled row from showing its previous comic.
			holder.title.setText("");
			holder.author.setText("");
			holder.status.setText("");
			holder.date.setText("");
			holder.cover.setImageDrawable(null);

			holder.cover.setLayoutParams(fragment.featuredParams);
		}
		return convertView;
	}

}
