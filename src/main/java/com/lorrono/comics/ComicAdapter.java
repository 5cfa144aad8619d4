/*
 * Renders SearchFragment's result rows, one per Comic, showing title, info, status, update time
 * and cover; the text, colour and cover URL come from fragment helper methods. The adapter reads
 * the same List object the fragment fills, so the fragment's in-place clear/addAll followed by
 * notifyDataSetChanged is what refreshes the rows. Child views are looked up once per inflated row
 * and cached in a ViewHolder kept as the row's tag.
 */
package com.lorrono.comics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrono.comics.model.Comic;

import java.util.List;

class ComicAdapter extends BaseAdapter {

    final SearchFragment fragment;

    private final List<Comic> comics;

    /**
     * Keeps the given list by reference, not as a copy, and every element must be a Comic because
     * getView casts each item.
     */
    public ComicAdapter(SearchFragment fragment, List list) {
        this.fragment = fragment;
        comics = list;
    }

    @Override
    public int getCount() {
        return comics.size();
    }

    @Override
    public Object getItem(int i) {
        return comics.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so an id names a different comic once the list is cleared or
        // refilled.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a newly inflated row pays for the findViewById lookups; a recycled row gets its
        // holder back from the tag set below.
        if (view == null) {
            view = fragment.inflater.inflate(R.layout.list_item_comic_search, viewGroup, false);
            holder = new ViewHolder(this);
            holder.titleText = (TextView) view.findViewById(R.id.comic_title);
            holder.authorText = (TextView) view.findViewById(R.id.comic_author);
            holder.statusText = (TextView) view.findViewById(R.id.text_status);
            holder.updatedText = (TextView) view.findViewById(R.id.last_update_time);
            holder.coverImage = (ImageView) view.findViewById(R.id.img_left);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Comic comic = (Comic) getItem(i);
        if (null != comic) {
            // Every cover shares the fragment's single LayoutParams, sized in onCreate to 1/4.5 of
            // the screen width at a 3:4 width-to-height ratio.
            holder.coverImage.setLayoutParams(fragment.itemLayoutParams);
            holder.titleText.setText(comic.getName());
            holder.authorText.setText(fragment.getComicInfoText(comic));
            holder.statusText.setText(fragment.getComicStatusText(comic));
            holder.statusText.setTextColor(fragment.getFinishedColor(comic));
            holder.updatedText.setText(fragment.getUpdateTimeText(comic.getLast_volume_updated_at()));
            fragment.imageLoader.displayImage(
                    fragment.getCoverUrl(comic),
                    holder.coverImage, fragment.thumbnailOptions);
        } else {
            // A null item blanks every field and the cover so a recycled row never keeps the
            // previous comic's content.
            holder.titleText.setText("");
            holder.authorText.setText("");
            holder.statusText.setText("");
            holder.updatedText.setText("");
            holder.coverImage.setImageDrawable(null);
        }
        return view;
    }


}
