/*
 * Listener attached by ReadGridAdapter to each row image. It keeps the adapter and that row's
 * holder so events change only that row. A page selection shrinks the container to 200 pixels and
 * clears the number. Turning on double mode scrolls the activity's section list to the row.
 */
package com.lorrono.comics;

import android.widget.RelativeLayout;

import com.lorrono.comics.view.ReaderListener;

class ReadImageCallback implements ReaderListener {

    final ReadGridAdapter adapter;
    final ReadItemHolder holder;

    ReadImageCallback(ReadGridAdapter adapter, ReadItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onPageSelected(int position) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
        layoutParams.height = 200;
        holder.number.setText("");
        holder.container.setLayoutParams(layoutParams);
    }

    @Override
    public void onDoubleStateChanged(boolean isDouble, int position) {
        if(adapter.activity.sectionListView != null && isDouble){
            // A y offset of -30 places the row's top 30 pixels above the list's top edge.
            adapter.activity.sectionListView.setSelectionFromTop(position, -30);
        }
    }
}
