/*
 * Keeps a list of HeaderInfo records that HeaderGridAdapter reads directly, and wraps whatever
 * adapter is set so that those headers come first. Adding or removing a header refreshes the
 * wrapper if one exists. Each measure pass hands the grid's column count to the wrapper, which
 * keeps every header exactly one row wide.
 */
package com.lorrono.comics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView whose header views span the whole width above the items. Type 0 lays the items out in
 * three columns (comic covers), type 1 in four (chapter buttons).
 */
public class HeaderGridView extends GridView {

    final ArrayList<HeaderInfo> headers = new ArrayList<HeaderInfo>();
    private HeaderGridAdapter headerAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setType(int type) {
        // Every type other than 1 gives three columns.
        setNumColumns(type == 1 ? 4 : 3);
    }

    public void addHeaderView(View v) {
        addHeaderView(v, null, true);
    }

    public void addHeaderView(View v, Object data, boolean isSelectable) {
        HeaderInfo info = new HeaderInfo();
        // The FullWidthLayout container stretches the header to the grid's inner width; the
        // adapter returns this container, not v.
        info.container = new FullWidthLayout(this);
        info.container.addView(v);
        info.view = v;
        info.data = data;
        info.selectable = isSelectable;
        headers.add(info);
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    public boolean removeHeaderView(View v) {
        for (int i = 0; i < headers.size(); i++) {
            // Headers are matched by identity, and only the first match is removed.
            if (headers.get(i).view == v) {
                headers.remove(i);
                if (headerAdapter != null) {
                    headerAdapter.notifyDataSetChanged();
                }
                return true;
            }
        }
        return false;
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter with no headers leaves no wrapper, so headers added afterwards appear
        // only when setAdapter is called again.
        headerAdapter = adapter == null && headers.isEmpty() ? null : new HeaderGridAdapter(this, adapter);
        super.setAdapter(headerAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerAdapter != null) {
            // Runs after super has resolved the column count, so a change in columns lays the
            // header rows out again.
            headerAdapter.setNumColumns(getNumColumns());
        }
    }

    static class HeaderInfo {
        ViewGroup container;
        View view;
        Object data;
        boolean selectable;
    }
}
