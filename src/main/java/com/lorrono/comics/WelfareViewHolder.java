package com.lorrono.comics;

import android.view.View;
import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightImageView;

/**
 * Holds the views of a welfare grid item.
 */
class WelfareViewHolder {
  DynamicHeightImageView image;
  TextView upCount;

  /**
   * Called once per inflated row. The adapter then stores the holder as the row's tag.
   */
  public void findViews(View v) {
    image = (DynamicHeightImageView) v.findViewById(R.id.image);
    upCount = (TextView) v.findViewById(R.id.up_count);
  }
}
