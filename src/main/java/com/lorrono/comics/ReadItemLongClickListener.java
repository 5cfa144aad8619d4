/*
 * Long-press on a row image toggles double mode through ReadActivity.toggleDouble.
 */
package com.lorrono.comics;

import android.view.View;
import android.view.View.OnLongClickListener;

class ReadItemLongClickListener implements OnLongClickListener {

    final ReadGridAdapter adapter;

    ReadItemLongClickListener(ReadGridAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public boolean onLongClick(View v) {
        adapter.activity.toggleDouble(v);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
