/*
 * Wraps a ListAdapter so a GridView can show full-width headers. Each header fills a whole row of
 * numColumns cells: its container sits in the first cell and invisible fillers take the rest, and
 * the wrapped items follow after all header rows. Positions below headerCells() are resolved
 * through the grid's shared headers list; later positions are shifted down by headerCells() and
 * passed to the wrapped adapter.
 */
package com.lorrono.comics.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Puts each header of a HeaderGridView in the first cell of its own row, followed by invisible
 * cells up to the row end, then the wrapped adapter's items.
 */
class HeaderGridAdapter extends BaseAdapter {

    /**
     * Equals AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER, and the list does not recycle negative
     * types, so a header container is never handed to another position as convertView.
     */
    private static final int TYPE_HEADER = -2;

    final HeaderGridView grid;
    final ListAdapter adapter;
    /**
     * Starts at 1 and is matched to the grid's column count from HeaderGridView.onMeasure.
     */
    private int numColumns = 1;

    HeaderGridAdapter(HeaderGridView grid, ListAdapter adapter) {
        this.grid = grid;
        this.adapter = adapter;
    }

    void setNumColumns(int columns) {
        // Zero or negative counts are ignored; a real change triggers a refresh so every header
        // row is laid out again for the new column count.
        if (columns > 0 && columns != numColumns) {
            numColumns = columns;
            notifyDataSetChanged();
        }
    }

    private int headerCells() {
        // Example: 2 headers in 3 columns give 6 cells, with headers at positions 0 and 3, fillers
        // at 1, 2, 4 and 5, and wrapped item 0 at position 6.
        return grid.headers.size() * numColumns;
    }

    @Override
    public int getCount() {
        return headerCells() + (adapter != null ? adapter.getCount() : 0);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        if (position < headerCells()) {
            // Only the first cell of a header row can be enabled, and only when its header was
            // added as selectable; fillers are never clickable.
            return position % numColumns == 0 && grid.headers.get(position / numColumns).selectable;
        }
        return adapter.isEnabled(position - headerCells());
    }

    @Override
    public Object getItem(int position) {
        if (position < headerCells()) {
            return position % numColumns == 0 ? grid.headers.get(position / numColumns).data : null;
        }
        return adapter.getItem(position - headerCells());
    }

    @Override
    public long getItemId(int position) {
        // Every header and filler cell reports the id -1.
        return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
    }

    @Override
    public boolean hasStableIds() {
        return adapter != null && adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCells()) {
            // Fillers get the last type, one above the wrapped adapter's own types;
            // getViewTypeCount adds this extra type.
            return position % numColumns == 0 ? TYPE_HEADER : getViewTypeCount() - 1;
        }
        return adapter.getItemViewType(position - headerCells());
    }

    @Override
    public int getViewTypeCount() {
        // With no wrapped adapter there are only header cells, so two types are reserved and
        // fillers use type 1.
        return adapter != null ? adapter.getViewTypeCount() + 1 : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < headerCells()) {
            View container = grid.headers.get(position / numColumns).container;
            if (position % numColumns == 0) {
                return container;
            }
            // The empty cells take the header's height, so the row is as tall as the header.
            if (convertView == null) {
                convertView = new View(parent.getContext());
            }
            // A recycled filler may still carry another header's height, so visibility and minimum
            // height are set on every call.
            convertView.setVisibility(View.INVISIBLE);
            convertView.setMinimumHeight(container.getMeasuredHeight());
            return convertView;
        }
        return adapter.getView(position - headerCells(), convertView, parent);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        if (adapter != null) {
            // The same observer is also registered on the wrapped adapter, so its
            // notifyDataSetChanged refreshes the grid too; unregistering mirrors this.
            adapter.registerDataSetObserver(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
