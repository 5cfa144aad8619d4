/*
 * Turns the fragment's list of favorite comics into grid cells, using the host fragment's image
 * loader, cover URL builder and display options. The list passed in is the same one the response
 * listener appends to, so new pages appear once notifyDataSetChanged is called.
 */
package com.lorrono.comics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrono.comics.model.Comic;

import java.util.List;

/**
 * Cover and name of each favorite comic in FavoritesFragment's grid.
 */
class FavoritesAdapter extends BaseAdapter {
    final FavoritesFragment host;
    private final List<Comic> comics;

    FavoritesAdapter(FavoritesFragment host, List<Comic> comics) {
        this.host = host;
        this.comics = comics;
    }

    @Override
    public int getCount() {
        return comics.size();
    }

    @Override
    public Object getItem(int position) {
        return comics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the items carry no stable ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. Its cover and name are both overwritten below, so it
        // shows no content from an earlier row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_favorite_comic, parent, false);
        }
        Comic comic = comics.get(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.cover);
        host.imageLoader.displayImage(host.getCoverUrl(comic), cover, host.comicCoverOptions);
        ((TextView) convertView.findViewById(R.id.name)).setText(host.emptyIfNull(comic.getName()));
        return convertView;
    }
}
