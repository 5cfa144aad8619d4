/*
 * Adapter for the single-column theme list that renders each ThemeInfo into a recycled theme_item
 * row. It takes the image loader, display options, screen width and layout params from
 * ThemeListFragment2. The list it reads is the fragment's own list object, so calling
 * notifyDataSetChanged after changing that list is what refreshes the rows.
 */
package com.lorrono.comics;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrono.comics.model.ThemeInfo;
import com.lorrono.comics.util.ImageUrls;

import java.util.List;

class ThemeListAdapter extends BaseAdapter {
    final ThemeListFragment2 fragment;
    private final List<ThemeInfo> items;
    private final LayoutInflater inflater;

    public ThemeListAdapter(ThemeListFragment2 fragment, Context context, List items) {
        super();
        this.fragment = fragment;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeListViewHolder vh = null;
        // A new row is inflated and its views are cached in a holder stored as its tag; recycled
        // rows reuse that holder instead of looking the views up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.theme_item, parent, false);
            vh = new ThemeListViewHolder();
            vh.bindViews(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ThemeListViewHolder) convertView.getTag();
        }
        ThemeInfo item = (ThemeInfo) getItem(position);
        // A null item clears the title and image but leaves the row's layout params as they were;
        // the other two branches apply itemParams.
        if (item == null) {
            vh.title.setText("");
            vh.cover.setImageDrawable(null);
        } else {
            if (TextUtils.isEmpty(item.getCover())) {
                vh.cover.setImageDrawable(null);
                vh.cover.setLayoutParams(fragment.itemParams);
            } else {
                // The cover URL comes from the item's cover value and the screen width in pixels,
                // through listCoverUrl rather than the grid variant.
                fragment.imageLoader.displayImage(
                        ImageUrls.listCoverUrl(item.getCover(), fragment.displayMetrics.widthPixels)
                        , vh.cover, fragment.listItemOptions);
                vh.cover.setLayoutParams(fragment.itemParams);
            }
            vh.title.setText(fragment.emptyIfNull(item.getName()));
        }
        return convertView;
    }
}
