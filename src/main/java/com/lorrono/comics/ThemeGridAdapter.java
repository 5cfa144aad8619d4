/*
 * Adapter for the theme grid that renders each ThemeInfo into a recycled theme_grid_item cell. It
 * takes the layout params, image loader, display options and screen width from the owning
 * ThemeGridFragment. The list it reads is the fragment's own list object, so calling
 * notifyDataSetChanged after changing that list is what refreshes the grid.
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

class ThemeGridAdapter extends BaseAdapter {
    final ThemeGridFragment fragment;
    private final List<ThemeInfo> items;
    private final LayoutInflater inflater;

    public ThemeGridAdapter(ThemeGridFragment fragment, Context context, List items) {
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
        ThemeGridViewHolder vh = null;
        // A new cell is inflated and its views are cached in a holder stored as its tag; recycled
        // cells reuse that holder instead of looking the views up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.theme_grid_item, parent, false);
            vh = new ThemeGridViewHolder();
            vh.bindViews(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ThemeGridViewHolder) convertView.getTag();
        }
        ThemeInfo item = (ThemeInfo) getItem(position);
        // Every branch resets the cover and applies the same itemParams, so a recycled cell never
        // keeps an earlier item's image or size.
        if (item == null) {
            vh.title.setText("");
            vh.cover.setImageDrawable(null);
            vh.cover.setLayoutParams(fragment.itemParams);
        } else {
            if (TextUtils.isEmpty(item.getCover())) {
                vh.cover.setImageDrawable(null);
                vh.cover.setLayoutParams(fragment.itemParams);
            } else {
                // The cover URL comes from the item's cover value and the screen width in pixels,
                // and the fragment's listItemOptions are used for display.
                fragment.imageLoader.displayImage(
                        ImageUrls.gridCoverUrl(item.getCover(), fragment.displayMetrics.widthPixels)
                        , vh.cover, fragment.listItemOptions);
                vh.cover.setLayoutParams(fragment.itemParams);
            }
            vh.title.setText(fragment.emptyIfNull(item.getName()));
        }
        return convertView;
    }
}
