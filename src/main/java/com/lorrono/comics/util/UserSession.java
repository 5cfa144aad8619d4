/*
 * Stores and reads the signed-in user, device id and counters through Prefs under fixed keys. The
 * user is kept as a JSON string under "user_key". setUserKey stores the string as given, getUser
 * parses it with Gson, and clearUserKey writes "", which getUser treats as no user.
 */
package com.lorrono.comics.util;

import android.content.Context;
import android.text.TextUtils;

import com.lorrono.comics.model.User;
import com.google.gson.Gson;

public class UserSession {

    public static void clearUserKey(Context context) {
        Prefs.putString(context, "user_key", "");
    }

    public static void setUserKey(Context context, String userKey) {
        Prefs.putString(context, "user_key", userKey);
    }

    public static void resetMessagesCount(Context context) {
        Prefs.putInt(context, "my_messages_count_key", 0);
    }

    public static void setDeviceId(Context context, String deviceId) {
        Prefs.putString(context, "device_id_key", deviceId);
    }

    public static void resetTopicsCount(Context context) {
        Prefs.putInt(context, "my_topics_count_key", 0);
    }

    /**
     * 获取当前登录用户
     *
     * @param context Context
     * @return User Java bean
     */
    public static User getUser(Context context) {
        if (context != null) {
            String userJson = Prefs.getString(context, "user_key");
            if (!TextUtils.isEmpty(userJson)) {
                Gson gson = new Gson();
                try {
                    // Returns null for a null context, an empty stored value, or JSON that Gson
                    // rejects; the exception is only printed.
                    return gson.fromJson(userJson, User.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 获取当前登录用户Id
     *
     * @param context Context
     * @return String userId
     */
    public static String getUserId(Context context) {
        if (context == null) {
            return "";
        }

        User user = getUser(context);
        // Example: a stored user whose getId() is 42 gives "42"; with no user, or when getUser
        // returns null, the result is "".
        return user == null ? "" : String.valueOf(user.getId());
    }

    public static String getDeviceId(Context context) {
        return Prefs.getString(context, "device_id_key");
    }
}
