/*
 * Adapter for the theme grid. It reads the fragment's shared themes list and binds each ThemeItem
 * to a recycled row whose views sit in a ThemeViewHolder. Covers load through the fragment's image
 * loader. A theme that needs login while no user is set gets a lock overlay and opens the category
 * dialog. An open theme with a ThemeInfo hands it to tagClickListener through the cover's tag.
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

import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.ImageUrls;
import com.lorrono.comics.model.ThemeInfo;
import com.lorrono.comics.model.ThemeItem;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

class ThemeAdapter2 extends BaseAdapter {

    private final List<ThemeItem> themes;
    private final LayoutInflater inflater;
    final SearchPageFragment fragment;

    /**
     * The list is stored by reference, not copied, so the fragment's clear and addAll calls show
     * up after notifyDataSetChanged.
     */
    public ThemeAdapter2(SearchPageFragment fragment, List themes, Context context){
        this.fragment = fragment;
        this.themes = themes;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        ThemeViewHolder holder;
        if (convertView == null) {

            view = inflater.inflate(R.layout.search_page_theme_item, parent, false);
            holder = new ThemeViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.search_theme_title);
            holder.coverView = (ImageView) view.findViewById(R.id.search_theme_cover);
            holder.coverView.setLayoutParams(fragment.itemParams);

            holder.lockView = (ImageView) view.findViewById(R.id.search_theme_lock);
            holder.lockView.setLayoutParams(fragment.itemParams);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ThemeViewHolder) view.getTag();
        }

        final ThemeItem theme = (ThemeItem) getItem(position);

        // Layout params are reapplied on every bind, so recycled rows use the current item size.
        holder.coverView.setLayoutParams(fragment.itemParams);
        holder.lockView.setLayoutParams(fragment.itemParams);

        // The cover's tag and click listener are set in every branch below, so a recycled cover
        // never keeps an earlier item's ThemeInfo or listener.
        if (theme == null) {
            holder.titleView.setText("");
            holder.coverView.setImageResource(R.drawable.default_cover);
            holder.coverView.setOnClickListener(null);
            holder.coverView.setTag(null);
        } else {
            holder.titleView.setText(fragment.emptyIfNull(theme.getName()));
            if (TextUtils.isEmpty(theme.getCover())) {
                holder.coverView.setImageResource(R.drawable.default_cover);
            } else {
                // The cover URL is normalized, then sized to the screen width, and loaded with the
                // rounded thumbnail options.
                fragment.imageLoader.displayImage(ImageUrls.forWidth(AppUtils.normalizeUrl(theme.getCover()), fragment.displayMetrics.widthPixels),
                        holder.coverView, fragment.roundedThumbnailOptions);
            }
            // Example: need_login 1 with user null gives logged false and a locked cover;
            // need_login 0, or any signed-in user, leaves it unlocked.
            final boolean logged = theme.getNeed_login() != 1 || fragment.user != null;

            if (logged) {
                ThemeInfo info = theme.getTheme_info();
                holder.lockView.setVisibility(View.GONE);
                if (info != null) {
                    holder.coverView.setTag(info);
                    holder.coverView.setOnClickListener(fragment.tagClickListener);
                } else {
                    holder.coverView.setOnClickListener(null);
                    holder.coverView.setTag(null);
                }
            } else {
                // The overlay is a new rounded drawable built from the fragment's placeholder
                // bitmap on each bind of a locked row.
                holder.lockView.setBackgroundDrawable(new RoundedBitmapDisplayer.RoundedDrawable(fragment.placeholderBitmap, fragment.spacing, 0));
                holder.lockView.setVisibility(View.VISIBLE);
                holder.coverView.setTag(null);
                holder.coverView.setOnClickListener(fragment.categoryClickListener);
            }
        }

        return view;
    }

}
