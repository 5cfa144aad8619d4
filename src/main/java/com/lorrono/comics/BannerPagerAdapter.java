/*
 * Builds one ImageView page per banner for the fragment's banner pager. A page whose banner has a
 * ThemeInfo gets that info's URL as its tag, the fragment's shared favoriteClickListener, and a
 * cover image loaded through the fragment's image loader. A page without a ThemeInfo is reset to
 * blank. The list is the fragment's own banners list, which the fragment refills in place before
 * calling notifyDataSetChanged.
 */
package com.lorrono.comics;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.ImageUrls;
import com.lorrono.comics.model.Banner;
import com.lorrono.comics.model.ThemeInfo;

import java.util.List;

/**
 * 横幅轮播适配器
 */
class BannerPagerAdapter extends PagerAdapter {

    /**
     * Supplies the click listener, image loader, display options and screen width used for every
     * page.
     */
    final InfoFragment fragment;

    /**
     * Held by reference; InfoFragment clears and refills this same list object.
     */
    private final List<Banner> banners;
    private final LayoutInflater inflater;

    /**
     * 构造函数
     * 
     * @param banners 横幅对象列表
     */
    public BannerPagerAdapter(InfoFragment fragment, List<Banner> banners) {
        this.fragment = fragment;
        this.banners = banners;
        inflater = LayoutInflater.from(fragment.getActivity());
    }

    private void resetView(ImageView imageView) {
        imageView.setOnClickListener(null);
        imageView.setImageDrawable(null);
        imageView.setTag("");
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page on
        // notifyDataSetChanged, so a refilled list never keeps pages built from old banners.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView itemView = (ImageView) inflater.inflate(R.layout.fragment_info_item_pager, null,
                false);
        Banner banner = banners.get(position);
        // 横幅对象存在
        if (banner != null) {
            ThemeInfo themeInfo = banner.getTheme_info();
            if (themeInfo != null) {
                itemView.setTag(themeInfo.getUrl());
                itemView.setOnClickListener(fragment.favoriteClickListener);
                // The cover URL is normalized, then resized to the full screen width in pixels
                // before loading.
                fragment.imageLoader.displayImage(
                        ImageUrls.resize(AppUtils.normalizeUrl(themeInfo.getCover()),
                                fragment.displayMetrics.widthPixels),
                        itemView, fragment.listItemOptions);
            } else {
                resetView(itemView);
            }
        } else {
            resetView(itemView);
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView imageView = (ImageView) object;
        // A discarded page has its click listener, drawable and tag cleared before it leaves the
        // container.
        resetView(imageView);
        container.removeView(imageView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Banner banner = banners.get(position);
        // A null banner yields an empty title rather than null.
        return banner != null ? banner.getContent() : "";
    }
}
