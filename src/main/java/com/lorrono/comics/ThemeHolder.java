/*
 * Caches the root and title of a comic-grid item view plus six slot holders, created up front so
 * getView can fill their views directly.
 */
package com.lorrono.comics;

import android.view.ViewGroup;
import android.widget.TextView;

class ThemeHolder {
    ViewGroup root;
    TextView title;
    ItemViewHolder firstSlot = new ItemViewHolder();
    ItemViewHolder secondSlot = new ItemViewHolder();
    ItemViewHolder thirdSlot = new ItemViewHolder();
    ItemViewHolder fourthSlot = new ItemViewHolder();
    ItemViewHolder fifthSlot = new ItemViewHolder();
    ItemViewHolder sixthSlot = new ItemViewHolder();
}
