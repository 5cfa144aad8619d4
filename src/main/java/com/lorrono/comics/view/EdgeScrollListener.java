package com.lorrono.comics.view;

/**
 * Told when the reader pager is pushed past its first or last page.
 */
public interface EdgeScrollListener {

    void onScrollPastStart();

    void onScrollPastEnd();
}
