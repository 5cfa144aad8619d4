/*
 * Binds one favorite-comic row of the cursor to the views of a thumbnail grid item, handing layout
 * and text formatting to FavoriteFragment. Column indices are looked up by name on every call, and
 * the column being bound decides which view is filled. Five columns are handled and return true;
 * any other column returns false, so SimpleCursorAdapter falls back to its default binding.
 */
package com.lorrono.comics;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrono.comics.model.Comic;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.ImageUrls;

class FavoriteCursorViewBinder implements SimpleCursorAdapter.ViewBinder {

  final FavoriteFragment owner;

  FavoriteCursorViewBinder(FavoriteFragment owner) {
    this.owner = owner;
  }

  @Override
  public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
    // The row position drives the per-column layout through owner's position % 3 checks.
    int position = cursor.getPosition();
    int nameIdx = cursor.getColumnIndex("comic_name");
    int isFinishedIdx = cursor.getColumnIndex("isfinished");
    int coverIdx = cursor.getColumnIndex("cover");
    int comicIdIdx = cursor.getColumnIndex("comic_id");
    int hasNewFlagIdx = cursor.getColumnIndex("is_new");
    int newVolumeIdx = cursor.getColumnIndex("new_volume");
    // Title text is set through setComicStatus using the row's isfinished value.
    if (nameIdx == columnIndex) {// comic_name
      TextView textView = (TextView) view;
      String comicName = cursor.getString(nameIdx);
      owner.setComicStatus(textView, comicName,
              cursor.getInt(isFinishedIdx));
      owner.setTextParams(textView, position);
      return true;
    } else if (comicIdIdx == columnIndex) {// comic_id
      int comicId = 0;
      String comicName = null;
      String comicMemo = null;
      int comicIdCI = cursor.getColumnIndex("comic_id");
      int comicMemoCI = cursor.getColumnIndex("hand");
      int comicNameCI = cursor.getColumnIndex("comic_name");
      comicName = cursor.getString(comicNameCI);
      comicMemo = cursor.getString(comicMemoCI);
      comicId = cursor.getInt(comicIdCI);
      Comic comic = new Comic();
      comic.setName(comicName);
      comic.setHand(comicMemo);
      comic.setId(comicId);
      view.setTag(comic);
      view.setOnClickListener(owner.themeClickListener);
      return true;
    } else if (newVolumeIdx == columnIndex) {// new_volume
      // The update text is built from the is_new flag and the new_volume string.
      int isNewFlag = cursor.getInt(hasNewFlagIdx);
      String newVolume = cursor.getString(newVolumeIdx);
      owner.setTextValue((TextView) view, isNewFlag, newVolume);
      owner.setTextParamsRight((TextView) view, position);
      return true;
    } else if (coverIdx == columnIndex) {// cover
      String cover = cursor.getString(columnIndex);
      String avatarUrl = AppUtils.formatImageUrl(cover);
      ImageView imageView = (ImageView) view;
      // itemParams sets the base size; setImageParams below replaces it with that column's params.
      // The image URL is sized to the screen width.
      imageView.setLayoutParams(owner.itemParams);
      owner.imageLoader.displayImage(ImageUrls.forWidth(avatarUrl, owner.displayMetrics.widthPixels),
              imageView, owner.roundedThumbnailOptions);
      owner.setImageParams(imageView, position);
      return true;
    } else if (hasNewFlagIdx == columnIndex) {// 是否有更新
      int hasUpdateFlag = cursor.getInt(hasNewFlagIdx);
      TextView textView = (TextView) view;
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
      // Shown only when is_new is exactly 1; INVISIBLE keeps its space in the layout.
      view.setVisibility(hasUpdateFlag == 1 ? View.VISIBLE : View.INVISIBLE);
      return true;
    }
    return false;
  }
}
