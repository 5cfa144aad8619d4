/*
 * Binds the welfare list to recycled grid cells. Each cell shows an up count, with an icon and
 * click listener chosen by the item's upped flag, and an image sized to a fixed column width and
 * the image's height ratio. The Welfare object is stored as the count view's tag, which is how the
 * like and unlike click listeners find the item.
 */
package com.lorrono.comics;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.lorrono.comics.model.ThemeHtmlImage;
import com.lorrono.comics.model.Welfare;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.ImageUrls;

import java.util.List;

/**
 * The adapter for Welfare list items.
 */
class WelfareAdapter extends BaseAdapter {
  final WelfareListFragment fragment;
  /**
   * The adapter reads this list directly on every call and holds no copy of it.
   */
  private final List<Welfare> welfares;
  private final LayoutInflater inflater;
  private final int imageWidth;

  public WelfareAdapter(WelfareListFragment fragment, Context context, List welfares) {
    this.fragment = fragment;
    this.welfares = welfares;
    inflater = LayoutInflater.from(context);
    // Half of the screen width left after two spacings: for example, 1080 px and 12 px spacing
    // give (1080 - 24) / 2 = 528.
    imageWidth=Math.round((fragment.displayMetrics.widthPixels-fragment.thumbnailSpacing *2)/2);
  }
  @Override
  public int getCount() {
    return welfares.size();
  }

  @Override
  public Object getItem(int position) {
    return welfares.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    WelfareViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.gridview_item_welfare, parent, false);
      holder = new WelfareViewHolder();
      holder.findViews(convertView);
      convertView.setTag(holder);
    } else {
      holder = (WelfareViewHolder) convertView.getTag();
    }
    final Welfare welfare = welfares.get(position);
    AppUtils.expandClickArea(holder.upCount,50,50,50,50);
    holder.upCount.setText(String.valueOf(welfare.getUp_count()));
    holder.upCount.setTag(welfare);
    // The icon and listener are set on every bind because cells are reused and would otherwise
    // keep a previous item's state.
    holder.upCount.setCompoundDrawablesWithIntrinsicBounds(welfare.getUpped() == 1 ?
            R.drawable.ic_welfare_item_uped : R.drawable.ic_welfare_item_up, 0, 0, 0);
    if (welfare.getUpped() == 1) {
      holder.upCount.setOnClickListener(fragment.emptyClickListener);
    } else {
      holder.upCount.setOnClickListener(fragment.footerClickListener);
    }
    ThemeHtmlImage image = welfare.getImg();
    if (image == null) {
      holder.image.setImageDrawable(null);
    } else if (image.getH() != 0 && image.getW() != 0) {
      // The cell height is the column width times the ratio: for example, ratio 1.5 and width 528
      // give 792. The params object is also kept in fragment.layoutParams and is replaced on each
      // bind.
      double heightRatio = image.getHeightRatio();
      holder.image.setHeightRatio(heightRatio);
      fragment.layoutParams = new FrameLayout.LayoutParams(imageWidth, (int) (heightRatio * imageWidth));
      holder.image.setLayoutParams(fragment.layoutParams);
      if (TextUtils.isEmpty(image.getU())) {
        holder.image.setImageDrawable(null);
      } else {
        fragment.imageLoader.displayImage(ImageUrls.getSizedUrl(image.getU(), fragment.displayMetrics.widthPixels), holder.image,
            fragment.userAvatarOptions);
      }
    } else {
      holder.image.setImageDrawable(null);
    }
    return convertView;
  }
}
