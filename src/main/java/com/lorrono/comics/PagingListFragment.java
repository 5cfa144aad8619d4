/*
 * Base for paged lists. onScroll asks for the next page when the list's last item becomes visible.
 * onCreate builds an image-loader scroll listener that pauses image loading during flings and
 * forwards scroll events back to this fragment. loadMore is empty here, so paging only does
 * something where it is overridden.
 */
package com.lorrono.comics;

import android.os.Bundle;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * List fragment that calls loadMore once the last item is visible, unless loading or finished
 * is set.
 */
public class PagingListFragment extends BaseComicFragment implements AbsListView.OnScrollListener {

    protected PauseOnScrollListener imageScrollListener;
    /**
     * Set while a page is loading, so the repeated onScroll calls that arrive while the last item
     * stays visible don't start another load; finished stops paging entirely.
     */
    protected boolean loading;
    protected boolean finished = false;

    protected void loadMore() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean pauseOnScroll = false;
        final boolean pauseOnFling = true;
        // Passing this as the delegate lets one listener on the list both pause image loading and
        // reach onScroll.
        imageScrollListener = new PauseOnScrollListener(this.imageLoader, pauseOnScroll,
                pauseOnFling, this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Empty lists and lists that fit on screen never page; for example, 10 items with 10
        // visible returns here.
        if (totalItemCount == 0 || totalItemCount <= visibleItemCount) {
            return;
        }
        int lastVisibleItem = view.getLastVisiblePosition();
        // For example, with 20 items loadMore fires once position 19 is visible.
        if (lastVisibleItem >= totalItemCount - 1) {
            if (!loading && !finished) {
                this.loadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

}
