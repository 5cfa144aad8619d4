// Stand-in for Umeng analytics: records nothing, every call is a no-op.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) { }

    public static void onPause(Context context) { }

    public static void onPageStart(String page) { }

    public static void onPageEnd(String page) { }

    public static void onEvent(Context context, String eventId, String label) { }

    public static void onEvent(Context context, String eventId, Map<String, String> map) { }

    /**
     * Umeng times an event from its begin call to its end call; this stub measures no duration.
     */
    public static void onEventBegin(Context context, String eventId, String label) { }

    public static void onEventEnd(Context context, String eventId, String label) { }
}
