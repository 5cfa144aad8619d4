/*
 * Caches the root, title, more label and row container of a theme-list item view.
 */
package com.lorrono.comics;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

class ListHolder {
    LinearLayout itemsRow;
    TextView moreLabel;
    ViewGroup root;
    TextView title;
}
