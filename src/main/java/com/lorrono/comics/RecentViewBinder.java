/*
 * Renders four columns of each recent row itself and returns false for any other column, so
 * SimpleCursorAdapter binds those in its default way. new_volume becomes a line showing where
 * reading stopped, and comic_id becomes the row's action button with a Section tag and a click
 * listener. isfinished becomes status text and colour, and cover loads a sized image. Edit mode
 * and reading direction are read from the fragment on every bind.
 */
package com.lorrono.comics;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrono.comics.model.Recent;
import com.lorrono.comics.model.Section;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.ImageUrls;

class RecentViewBinder implements android.support.v4.widget.SimpleCursorAdapter.ViewBinder {
	final RecentFragment fragment;

	RecentViewBinder(RecentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

		// Indexes are looked up on every call; comparing them with columnIndex decides which view
		// is being bound.
		final int isFinishedColumn = cursor.getColumnIndex("isfinished");
		final int newVolumeColumn = cursor.getColumnIndex("new_volume");
		final int coverColumn = cursor.getColumnIndex("cover");
		final int comicIDColumn = cursor.getColumnIndex("comic_id");
		final int pageColumn = cursor.getColumnIndex("page");
		final int showPageColumn = cursor.getColumnIndex("show_page");

		if (newVolumeColumn == columnIndex) {
			int page = cursor.getInt(pageColumn);
			String volume = cursor.getString(cursor.getColumnIndex("volume"));
			((TextView) view).setText("看到" + fragment.emptyIfNull(volume) + " 第" + (page + 1) + "页");
			return true;
		} else if (comicIDColumn == columnIndex) {
			int section_id = cursor.getColumnIndex("section_id");
			int volume = cursor.getColumnIndex("volume");

			Section section = new Section();
			section.setComic_id(cursor.getInt(comicIDColumn));
			section.setId(cursor.getInt(section_id));
			section.setName(cursor.getString(volume));
			// 根据列表方向或者综合方向和存储的东西计算真实的页码数
			int fetchPage = Recent.fetchPage(fragment.rightToLeft, cursor.getInt(pageColumn), cursor.getInt(showPageColumn));
			section.setPage(fetchPage);
			// The background and text are set on every bind because row views are reused across
			// mode changes.
			if (fragment.editMode) {
				view.setBackgroundResource(R.drawable.widget_floating_bg_selector);
			} else {
				view.setBackgroundResource(R.drawable.background_card_selector);
			}
			TextView viewById = (TextView) view;

			if (fragment.editMode) {
				viewById.setText("");
			} else {
				viewById.setText(R.string.text_recently_continue);
				int color_id = fragment.editMode ? R.color.read_night_text_secondary_color : R.color.text_secondary_color;
				viewById.setTextColor(fragment.getResources().getColor(color_id));
			}
			// openSection and the delete handler both read this tag; a new listener is attached on
			// each bind.
			view.setTag(section);
			view.setOnClickListener(new RecentItemClickListener(this));
			return true;
		} else if (isFinishedColumn == columnIndex) {
			int isFinished = cursor.getInt(columnIndex);
			((TextView) view).setText(fragment.getUpdateStatusText(isFinished, cursor.getString(newVolumeColumn)));
			((TextView) view).setTextColor(fragment.getStatusColor(isFinished));
			return true;
		} else if (coverColumn == columnIndex) {
			final ImageView img = (ImageView) view;
			img.setLayoutParams(fragment.coverLayoutParams);
			// The cover URL is resolved, then sized to the screen width, and loaded with the
			// fragment's rounded display options.
			fragment.imageLoader.displayImage(ImageUrls.getSizedUrl(AppUtils.resolveUrl(cursor.getString(columnIndex)), fragment.displayMetrics.widthPixels),
					img, fragment.roundedOptions);
			return true;
		}

		// Returning false lets SimpleCursorAdapter bind any other column its default way.
		return false;
	}
}
