package com.lorrono.comics;

/**
 * Opens the comic a tile carries in its tag (HostClickListener does the work).
 */
class ThemeClickListener extends HostClickListener {

    ThemeClickListener(BaseComicFragment host) {
        super(host);
    }
}
