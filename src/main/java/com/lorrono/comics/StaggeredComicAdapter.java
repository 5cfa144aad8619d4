/*
 * Feeds cover-only cells from comic_item_staggered to a staggered grid, giving each position a
 * random height ratio between 1.0 and 1.5. The ratio is drawn once per position and cached, so a
 * cell keeps its height when it scrolls away and back. Covers load from the raw cover URL through
 * the fragment's image loader.
 */
package com.lorrono.comics;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrono.comics.model.ThemeComic;
import com.etsy.android.grid.util.DynamicHeightImageView;

import java.util.List;
import java.util.Random;

class StaggeredComicAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	private final List<ThemeComic> comics;

	final ComicListFragment fragment;

	private final Random random;

	/**
	 * Keyed by position; a missing key reads as 0.0.
	 */
	private final SparseArray<Double> heightRatios = new SparseArray<Double>();
	
	public StaggeredComicAdapter(final ComicListFragment fragment, final Context context, final List comics) {
		this.fragment = fragment;
		this.comics = comics;
		inflater = LayoutInflater.from(context);
		random = new Random();
	}

	// random ratio between 1.0 and 1.5
	private double randomRatio() {
		// nextDouble is in [0, 1), so halving gives [0, 0.5) and adding 1 gives [1.0, 1.5); for
		// example, 0.3 gives 1.15.
		return (random.nextDouble() / 2.0) + 1.0;
	}
	
	// the ratio is chosen once per position and cached
	private double heightRatio(final int position) {
		double ratio = heightRatios.get(position, 0.0);
		// randomRatio never returns 0, so 0 here only means nothing is cached yet.
		if (ratio == 0) {
			ratio = randomRatio();
			heightRatios.append(position, ratio);
		}
		return ratio;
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
		StaggeredImageHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comic_item_staggered, parent, false);
			holder = new StaggeredImageHolder();
			holder.image = (DynamicHeightImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (StaggeredImageHolder) convertView.getTag();
		}

		final ThemeComic comic = comics.get(position);
		
		final double ratio = heightRatio(position);
		
		// Applied before the image loads, so the cell takes its height from this ratio.
		holder.image.setHeightRatio(ratio);
		
		if (TextUtils.isEmpty(comic.getCover_img())) {
			holder.image.setImageDrawable(null);
		} else {
			// The raw cover URL is loaded with userAvatarOptions; unlike the other adapters it is
			// not passed through ImageUrls.
			fragment.imageLoader.displayImage(comic.getCover_img(), holder.image, fragment.userAvatarOptions);
		}
		
		return convertView;
	}

}
