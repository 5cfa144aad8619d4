/*
 * Plain holder for one list row's container, two text views and icon.
 */
package com.lorrono.comics;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemViewHolder {

    LinearLayout container;
    TextView titleText;
    TextView subtitleText;
    ImageView icon;
}
