/*
 * Static wrapper around the app's private SharedPreferences file named com.lorrono.comics. The
 * shared prefs field is filled lazily by init on the first call that finds it null, then reused by
 * every getter and setter. Writers commit synchronously. When a key is absent, getters return
 * fixed defaults: an empty string, 0 or false. Most getters return the same defaults when context
 * is null.
 */
package com.lorrono.comics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.lorrono.comics.model.MessageCount;
import com.google.gson.Gson;

public class Prefs {

    /**
     * Public and shared process-wide; whichever Context first triggers init opens it.
     */
    public static SharedPreferences prefs = null;

    public static String getString(Context context, String key) {
        String value = "";
        if (null == context)
            return value;

        if (null == prefs)
            init(context);

        value = prefs.getString(key, "");
        return value;
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences("com.lorrono.comics", Context.MODE_PRIVATE);
    }

    /**
     * putFloat, putInt, putLong and putString do not check context, so on first use they need a
     * non-null context for init to work.
     */
    public static void putFloat(Context context, String key, float value) {
        if (null == prefs)
            init(context);

        Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void putInt(Context context, String key, int value) {
        if (null == prefs)
            init(context);

        Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(Context context, String key, long value) {
        if (null == prefs)
            init(context);

        Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putString(Context context, String key, String value) {
        if (null == prefs)
            init(context);

        Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (null == context)
            return;

        if (null == prefs)
            init(context);

        Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static float getFloatWithDefault(Context context, String key,
                                            float defaultValue) {
        // With a null context this returns 0f rather than defaultValue, unlike getIntWithDefault,
        // which returns defaultValue.
        if (null == context)
            return 0f;

        if (null == prefs)
            init(context);

        return prefs.getFloat(key, defaultValue);
    }

    public static int getInt(Context context, String key) {
        int value = 0;

        if (null == context)
            return value;

        if (null == prefs)
            init(context);

        value = prefs.getInt(key, 0);
        return value;
    }

    public static int getIntWithDefault(Context context, String key, int defaultValue) {
        if (null == context)
            return defaultValue;

        if (null == prefs)
            init(context);

        return prefs.getInt(key, defaultValue);
    }

    /**
     * Decodes the JSON stored under unread_message_count_key. An empty stored string makes Gson
     * return null, and a null context skips decoding; both cases fall back to a count with total
     * and unread set to 0.
     */
    public static MessageCount getMessageCount(Context context) {
        MessageCount count = null;

        if (null != context) {
            String json = getString(context, "unread_message_count_key");
            count = new Gson().fromJson(json, MessageCount.class);
        }

        if (null == count) {
            count = new MessageCount();
            count.setTotal(0);
            count.setUnread(0);
        }

        return count;
    }

    public static long getLong(Context context, String key) {
        long value = 0L;
        if (null == context)
            return value;

        if (null == prefs)
            init(context);

        value = prefs.getLong(key, 0L);
        return value;
    }

    /**
     * Zeroes six long-valued keys in a single commit; no other keys are touched.
     */
    public static void clearInternalCounters(Context context) {
        if (null == prefs)
            init(context);
        Editor editor = prefs.edit();
        editor.putLong("feedback_internal_key", 0);
        editor.putLong("favorites_internal_key", 0);
        editor.putLong("device_internal_key", 0);
        editor.putLong("unread_count_internal_key", 0);
        editor.putLong("my_topics_internal_key", 0);
        editor.putLong("comment_internal_key", 0);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        if (null == context)
            return false;
        if (null == prefs)
            init(context);

        return prefs.getBoolean(key, false);
    }
}
