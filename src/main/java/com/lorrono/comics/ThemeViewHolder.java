/*
 * Caches a theme row's cover, title and lock views for reuse.
 */
package com.lorrono.comics;

import android.widget.ImageView;
import android.widget.TextView;

class ThemeViewHolder {
    ImageView coverView;
    TextView titleView;
    ImageView lockView;
}
