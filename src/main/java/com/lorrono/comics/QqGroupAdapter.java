/*
 * List adapter for QQGroup items using a view holder. Images load through the owning fragment's
 * imageLoader, and text goes through its emptyIfNull.
 */
package com.lorrono.comics;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrono.comics.model.QQGroup;

import java.util.List;

class QqGroupAdapter extends BaseAdapter {
  private final List<QQGroup> items;
  private final LayoutInflater inflater;
  final QQGroupFragment outer;

  public QqGroupAdapter(QQGroupFragment qqGroupFragment, Context context, List items) {
    super();
    this.outer = qqGroupFragment;
    // The list is kept as given, so its size and contents drive getCount and getItem.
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
    // The row position doubles as the item id.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ItemHolder holder = null;
    // A new row is inflated and its holder stored as the tag; recycled rows reuse that holder.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.list_item_qqgroup, parent, false);
      holder = new ItemHolder();
      holder.bindViews(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ItemHolder) convertView.getTag();
    }

    QQGroup group = (QQGroup) getItem(position);
    // A null item blanks every field so a recycled row shows nothing from its previous item.
    if (group == null) {// set to blank
      holder.label.setText("");
      holder.detail.setText("");
      holder.cover.setImageDrawable(null);
    } else {
      if (TextUtils.isEmpty(group.getGroup_icon())) {
        // An empty icon URL clears the image rather than leaving the recycled row's old picture.
        holder.cover.setImageDrawable(null);
      } else {
        outer.imageLoader.displayImage(group.getGroup_icon(), holder.cover,
            outer.largeRoundedOptions);
      }
      holder.label.setText(outer.emptyIfNull(group.getTitle()));
      holder.detail.setText(outer.emptyIfNull(group.getSubtitle()));
    }
    return convertView;
  }

}
