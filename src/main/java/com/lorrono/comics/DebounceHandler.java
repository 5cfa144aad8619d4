/*
 * Turns every dispatched message into a hint fetch for String.valueOf(msg.obj), bypassing
 * handleMessage and any message callback.
 */
package com.lorrono.comics;

import android.os.Handler;
import android.os.Message;

class DebounceHandler extends Handler {

    final SearchFragment fragment;

    DebounceHandler(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dispatchMessage(Message msg) {
        fragment.fetchHints(String.valueOf(msg.obj));
    }
}
