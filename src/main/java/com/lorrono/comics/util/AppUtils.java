/*
 * Static helpers for the app. They cover URL resolution against fixed hosts, with an optional
 * override from a system property; request headers and device-registration parameters; network
 * checks; a double-tap guard; time parsing and display; input checks; package and manifest
 * metadata; first-run folders and reading defaults; clearing the signed-in user and unread
 * counters in preferences; and small view and download helpers. Many public methods are one-line
 * aliases of a single implementation, so a change to resolveUrl, parseTime, formatDate,
 * isFastClick or clearUserInfo reaches each alias. The only mutable static state is lastClickTime,
 * guarded by the class lock.
 */
package com.lorrono.comics.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;

import com.lorrono.comics.MainApplication;
import com.lorrono.comics.model.MessageCount;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppUtils {

    /**
     * Default hosts. resolveUrl prefixes bare paths with IMAGE_HOST, and when comics.server is set
     * it swaps any of these three for the override.
     */
    private static final String API_HOST = "http://api.comics.example";
    private static final String IMAGE_HOST = "http://img-cdn.example";
    private static final String WECHAT_API_HOST = "https://api.weixin.qq.com";
    /**
     * Order matters here. SimpleDateFormat.parse(String) accepts trailing text, so trying
     * yyyy-MM-dd first would read a full timestamp and silently drop its time.
     */
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
    /**
     * Elapsed-realtime of the last isFastClick call, shared by every caller. It is 0 before the
     * first call.
     */
    private static long lastClickTime = 0L;

    // ---- 服务器地址: 系统属性 comics.server 设置时, 默认的接口、图片和微信授权主机都换成它 ----

    public static String resolveUrl(String url) {
        // Null and empty input come back unchanged; anything else is trimmed first.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = url.trim();
        String server = System.getProperty("comics.server");
        if (!isFullUrl(url)) {
            // A relative path gets the override, with its trailing slashes stripped, or else
            // IMAGE_HOST. With no override, covers/1.jpg becomes IMAGE_HOST followed by
            // /covers/1.jpg, and /covers/1.jpg gets no second slash.
            String base = TextUtils.isEmpty(server) ? IMAGE_HOST : server.replaceAll("/+$", "");
            return base + (url.startsWith("/") ? "" : "/") + url;
        }
        if (!TextUtils.isEmpty(server)) {
            for (String host : new String[]{API_HOST, IMAGE_HOST, WECHAT_API_HOST}) {
                // The character after the host must be the end of the string, / or ?. This keeps a
                // host that only shares a prefix from being rewritten. With an override S,
                // API_HOST followed by /v1/x?y=1 becomes S, minus any trailing slashes, followed
                // by /v1/x?y=1. The length test runs first, so charAt is never read past the end.
                if (url.startsWith(host) && (url.length() == host.length() || "/?".indexOf(url.charAt(host.length())) != -1)) {
                    return server.replaceAll("/+$", "") + url.substring(host.length());
                }
            }
        }
        // Full URLs on other hosts, and every URL when no override is set, come back trimmed but
        // otherwise unchanged.
        return url;
    }

    public static boolean isFullUrl(String url) {
        // Any scheme followed by :// counts, so ftp and custom schemes are treated as full and are
        // never prefixed.
        return url != null && url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*");
    }

    public static boolean isHttpUrl(String url) {
        return url != null && url.toLowerCase(Locale.US).matches("^https?://.*");
    }

    public static String getImageUrl(String url) { return resolveUrl(url); }
    public static String imageUrl(String url) { return resolveUrl(url); }
    public static String formatImageUrl(String url) { return resolveUrl(url); }
    public static String toImageUrl(String url) { return resolveUrl(url); }
    public static String resolveImageUrl(String url) { return resolveUrl(url); }
    public static String buildImageUrl(String url) { return resolveUrl(url); }
    public static String normalizeUrl(String url) { return resolveUrl(url); }
    public static String fullUrl(String url) { return resolveUrl(url); }

    // ---- 请求 ----

    public static Map<String, String> getRequestHeaders(Context context) {
        Map<String, String> headers = new HashMap<String, String>();
        // Packs the version name, OS release, model and channel into one User-Agent. If the
        // package lookup fails, the empty PackageInfo's versionName is null and prints as the text
        // null.
        headers.put("User-Agent", "comics-android/" + getPackageInfo(context).versionName
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + "; " + getChannel(context) + ")");
        return headers;
    }

    /** device_reg 的参数 */
    public static JSONObject buildDeviceParams(Context context, int userId) {
        JSONObject param = new JSONObject();
        try {
            // A userId of 0 leaves user_id out; an empty stored device id leaves device_id out.
            if (userId != 0) {
                param.put("user_id", userId);
            }
            String deviceId = UserSession.getDeviceId(context);
            if (!TextUtils.isEmpty(deviceId)) {
                param.put("device_id", deviceId);
            }
            String uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The uuid key is always sent; a null ANDROID_ID becomes an empty string.
            param.put("uuid", uuid == null ? "" : uuid);
            param.put("os", "android");
            param.put("os_version", Build.VERSION.RELEASE);
            param.put("model", Build.MODEL);
            param.put("app_version", getPackageInfo(context).versionName);
            param.put("channel", getChannel(context));
        } catch (JSONException e) {
            // On a JSONException, the parameters put so far are still returned.
            e.printStackTrace();
        }
        return param;
    }

    public static String getDeviceAlias(Context context) {
        // Both the alias and the token are whatever UserSession keeps as the device id.
        return UserSession.getDeviceId(context);
    }

    public static String getDeviceToken(Context context) { return getDeviceAlias(context); }

    // ---- 网络状态 ----

    public static boolean isNetworkUnavailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No active network, or one that is not connected, counts as unavailable.
        return info == null || !info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi(Context context) { return isWifiConnected(context); }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as having no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    // ---- 防止重复点击: 500ms内的第二次点击返回true ----

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Every call records its time, including one that returns true. So taps 400 ms apart keep
        // returning true after the first, until a gap of 500 ms or more.
        long delta = now - lastClickTime;
        lastClickTime = now;
        return delta >= 0 && delta < 500;
    }

    public static boolean isFastDoubleClick() { return isFastClick(); }
    public static boolean isBusy() { return isFastClick(); }

    // ---- 时间 ----

    /** 秒或毫秒的时间戳, 或 yyyy-MM-dd[ HH:mm[:ss]]; 无法解析时为0 */
    public static long parseTime(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0L;
        }
        text = text.trim();
        // An all-digit value with ten or fewer digits is read as seconds, and one with more as
        // milliseconds. So 1600000000 gives 1600000000000, while a 13-digit value is kept as it
        // is.
        if (text.matches("\\d+")) {
            long value = Long.parseLong(text);
            return text.length() <= 10 ? value * 1000L : value;
        }
        for (String format : DATE_FORMATS) {
            try {
                // A fresh SimpleDateFormat per call means concurrent callers never share one,
                // which that class does not support. Parsing uses the device's default time zone.
                return new SimpleDateFormat(format, Locale.CHINA).parse(text).getTime();
            } catch (Exception e) {
                // next format
            }
        }
        return 0L;
    }

    public static long parseDate(String text) { return parseTime(text); }
    public static long parseUpdateTime(String text) { return parseTime(text); }

    /** 当天显示 HH:mm, 否则 yyyy-MM-dd */
    public static String formatTime(long time) {
        // Zero or negative means no time, and yields an empty string.
        if (time <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Today means the same calendar year and day-of-year in the device zone. So 23:59
        // yesterday shows a date even one minute later.
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        return today ? new SimpleDateFormat("HH:mm", Locale.CHINA).format(then.getTime()) : formatDate(time);
    }

    /** 发表时间: 刚刚, N分钟前, N小时前, N天前, 更早显示日期; 无法解析时原样返回 */
    public static String formatTime(String text) {
        // Text that cannot be parsed is returned as given, with null turned into an empty string.
        long time = parseTime(text);
        if (time <= 0) {
            return text == null ? "" : text;
        }
        // Counts whole minutes elapsed, rounded down. 90 minutes gives 1小时前 and 3000 minutes gives
        // 2天前; from seven days on the date is shown. A future time gives negative minutes and so
        // shows 刚刚.
        long minutes = (System.currentTimeMillis() - time) / 60000L;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return (minutes / 60) + "小时前";
        } else if (minutes < 7 * 24 * 60) {
            return (minutes / (24 * 60)) + "天前";
        }
        return formatDate(time);
    }

    public static String formatDate(long time) {
        // Formats in the device time zone; a non-positive time gives an empty string.
        return time <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }

    public static String formatUpdateTime(long time) { return formatDate(time); }

    // ---- 校验 ----

    public static boolean isValidId(String id) {
        // Trims before matching, so surrounding spaces pass. Only digits are allowed, so a sign
        // fails, and any length is accepted.
        return id != null && id.trim().matches("\\d+");
    }

    /** 调用处传入的是链接中的id */
    public static boolean isValidUrl(String value) { return isValidId(value); }

    public static boolean isValidEmail(String email) {
        // The local part takes word characters, dots, plus and hyphen. The domain needs at least
        // one dot, so a@b fails and a.b+c@d-e.f passes.
        return email != null && email.trim().matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static boolean isEmail(String email) { return isValidEmail(email); }

    // ---- 应用信息和设置 ----

    public static PackageInfo getPackageInfo(Context context) {
        try {
            // On lookup failure an empty PackageInfo is returned, so callers get null fields
            // instead of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return new PackageInfo();
        }
    }

    /** 清单中的 UMENG_CHANNEL */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // String.valueOf turns any metadata type into text, so a numeric value also works. A
            // missing key gives an empty string.
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void createDefaultFolders(Context context) {
        StorageHelper helper = StorageHelper.getInstance();
        // mkdirs leaves existing folders alone, so this can run on every start.
        new File(helper.appStorageRoot(context) + File.separator + "comics").mkdirs();
        new File(helper.downloadDirectory(context)).mkdirs();
    }

    /** 阅读的默认设置: 右手翻页, 翻页模式0, 从左到右 */
    public static void setupDefaultSettings(Context context) {
        Prefs.putInt(context, "read_hand_type", 1);
        Prefs.putInt(context, "read_port_mode_key", 0);
        Prefs.putBoolean(context, "use_right_to_left_control_key", false);
    }

    public static void initAppConfig(Context context) {
        createDefaultFolders(context);
    }

    // ---- 用户和消息状态 ----

    public static void clearUserInfo(Context context) {
        UserSession.clearUserKey(context);
        UserSession.resetMessagesCount(context);
        UserSession.resetTopicsCount(context);
        Prefs.putString(context, "unread_message_count_key", "");
        Prefs.clearInternalCounters(context);
        // the user held in memory goes too, or screens reading getAppUser still show it
        ((MainApplication) context.getApplicationContext()).loadUser();
    }

    public static void clearLoginInfo(Context context) { clearUserInfo(context); }
    public static void clearUserData(Context context) { clearUserInfo(context); }

    /** 推送了新版本: 设置"我的"角标读取的更新标记 */
    public static void markUpdatePushed(Context context) {
        UmengUpdatePrefs.setSerialUpdateFlag(context, true);
    }

    /** 新回复: 未读数加一, 角标和消息页读取它 */
    public static void markNewReply(Context context) {
        // Reads the stored MessageCount, adds one to unread and saves the whole object back as
        // JSON under the same key, so its other fields are kept.
        MessageCount count = Prefs.getMessageCount(context);
        count.setUnread(count.getUnread() + 1);
        Prefs.putString(context, "unread_message_count_key", new Gson().toJson(count));
    }

    /** 下次回到主界面时重新获取未读数 */
    public static void markNewReplyTab(Context context) {
        Prefs.putLong(context, "unread_count_internal_key", 0L);
    }

    public static void resetMessageState(Context context) {
        MessageCount count = Prefs.getMessageCount(context);
        // Only unread is zeroed; any other fields of the stored object are written back unchanged.
        count.setUnread(0);
        Prefs.putString(context, "unread_message_count_key", new Gson().toJson(count));
    }

    /** 去掉"我的"上的new提示 */
    public static void resetNoticeState(Context context) {
        Prefs.putInt(context, "new_my_hint_key", 1);
    }

    public static void promptLogin(Context context) {
        LoginHelper.showLogin(context);
    }

    // ---- 界面 ----

    public static Intent createPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    public static void notifyMediaScanner(Context context, String path) {
        // With null mime types and a null callback, the scanner works out the type from the file
        // and reports nothing back.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** 扩大view的点击区域, 单位像素 */
    public static void expandTouchArea(View view, int top, int bottom, int left, int right) {
        // Posting defers the work to the parent's message queue, so the hit rect is read later
        // rather than during setup. A view without a View parent is left alone.
        if (view.getParent() instanceof View) {
            ((View) view.getParent()).post(new TouchAreaTask(view, top, bottom, left, right));
        }
    }

    public static void expandClickArea(View view, int top, int bottom, int left, int right) {
        expandTouchArea(view, top, bottom, left, right);
    }

    /** 内边距, 单位dp */
    public static void setPadding(View view, int left, int top, int right, int bottom) {
        // Converts dp to px with truncation. At density 1.5, 8 dp gives 12 px and 5 dp gives 7.
        float density = view.getResources().getDisplayMetrics().density;
        view.setPadding((int) (left * density), (int) (top * density), (int) (right * density),
                (int) (bottom * density));
    }

    /** 内存充足时不缩小漫画图片 */
    public static boolean skipImageProcessing() {
        // A maximum heap of 256 MiB or more counts as enough; below that, images are processed.
        return Runtime.getRuntime().maxMemory() >= 256L * 1024 * 1024;
    }

    // ---- 下载 ----

    /** 链接最后一段去掉查询串和文件名中不能用的字符 */
    public static String toLocalFileName(String name) {
        if (name == null) {
            return "";
        }
        // Keeps the text after the last slash, then drops any query, so a/b/c.jpg?x=1 gives c.jpg.
        // Backslash, colon, star, double quote, angle brackets and pipe then become underscores.
        name = name.substring(name.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query != -1) {
            name = name.substring(0, query);
        }
        return name.replaceAll("[\\\\:*\"<>|]", "_").trim();
    }

    /** 下载出错时通知栏的文字, 空串表示不通知 */
    public static String errorMessage(Exception e) {
        // String.valueOf turns a null message into the text null, so contains never sees null. A
        // full disk is checked before the IOException test and takes precedence.
        String message = String.valueOf(e.getMessage());
        if (message.contains("ENOSPC") || message.contains("No space")) {
            return "磁盘空间不足，下载已暂停";
        }
        return e instanceof IOException ? "网络连接失败，稍后重试" : "";
    }

    /**
     * Holds the extra pixels for each side. It reads the view's parent again when it runs, rather
     * than keeping the one seen at post time.
     */
    static class TouchAreaTask implements Runnable {
        final View view;
        final int top, bottom, left, right;

        TouchAreaTask(View view, int top, int bottom, int left, int right) {
            this.view = view;
            this.top = top;
            this.bottom = bottom;
            this.left = left;
            this.right = right;
        }

        @Override
        public void run() {
            // The view may have been detached between the post and this run.
            if (!(view.getParent() instanceof View)) {
                return;
            }
            Rect bounds = new Rect();
            // getHitRect gives bounds in the parent's coordinates, which is what the parent's
            // TouchDelegate expects. Adding 10 px on each side turns a 40x40 rect at (0,0) into
            // (-10,-10)-(50,50). A parent holds only one delegate, so expanding a second child of
            // the same parent replaces the first child's.
            view.getHitRect(bounds);
            bounds.top -= top;
            bounds.bottom += bottom;
            bounds.left -= left;
            bounds.right += right;
            ((View) view.getParent()).setTouchDelegate(new TouchDelegate(bounds, view));
        }
    }
}
