/*
 * Routes URL strings to Android intents and splits bdcomic links into path pieces.
 * buildIntentForUrl picks the target from the scheme and host, and startUrlActivity starts its
 * result only when it is not null. The parse methods return one or two path segments, or null when
 * the scheme, host or depth does not match. parsePathSegmentsWithHost also appends the host's
 * first label.
 */
package com.lorrono.comics.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lorrono.comics.FragmentTabs;
import com.lorrono.comics.WebViewActivity;

import java.net.URI;
import java.util.List;

public class DeepLinks {
    public static Intent getWebViewIntent(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setData(uri);
        return intent;
    }

    public static void startUrlActivity(Context context, String url) {
        Intent intent = buildIntentForUrl(context, url);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 尝试以bdcomic://rc.com解析成分段路径
     */
    public static String[] parseRcPathSegments(Uri uri) {
        if ("bdcomic".equals(uri.getScheme().toLowerCase())
                && "rc.com".equals(uri.getHost().toLowerCase())) {
            // "/a" splits to ["", "a"] and "/a/b" to ["", "a", "b"]; index 0 is the empty piece
            // before the leading slash, and any other length gives null.
            String[] parts = uri.getPath().split("/");
            //移除第一个空字符串
            if (parts.length == 2) {
                return new String[]{parts[1]};
            } else if (parts.length == 3) {
                return new String[]{parts[1], parts[2]};
            }
        }
        return null;
    }

    public static String[] parsePathSegmentsWithHost(Uri uri, String... hosts) {
        boolean found = false;
        if ("bdcomic".equals(uri.getScheme().toLowerCase())) {
            for (String host : hosts) {
                // found is overwritten on each pass, so the break is what keeps a match; a later
                // non-matching suffix would otherwise reset it to false.
                found = uri.getHost().toLowerCase().endsWith(host.toLowerCase());
                if (found) {
                    break;
                }
            }
            if (found) {
                String[] parts = uri.getPath().split("/");
                //移除第一个空字符串
                if (parts.length == 2) {
                    return new String[]{parts[1], beforeFirstDot(uri.getHost())};
                } else if (parts.length == 3) {
                    return new String[]{parts[1], parts[2], beforeFirstDot(uri.getHost())};
                }
            }
        }
        return null;
    }

    private static String beforeFirstDot(String str) {
        // Cuts at the first dot, so "f.rc.com" gives "f"; without a dot indexOf returns -1 and
        // substring throws.
        return str.substring(0, str.indexOf("."));
    }

    /**
     * 尝试以bdcomic://f.rc.com解析成路径分段
     */
    public static String[] parseFRcPathSegments(Uri uri) {
        if ("bdcomic".equals(uri.getScheme().toLowerCase())
                && "f.rc.com".equals(uri.getHost().toLowerCase())) {
            String[] parts = uri.getPath().split("/");
            //移除第一个空字符串
            if (parts.length == 2) {
                return new String[]{parts[1]};
            } else if (parts.length == 3) {
                return new String[]{parts[1], parts[2]};
            }
        }
        return null;
    }


    /**
     * 把url组装成一个路由页面的intent
     * 返回null表示无法识别
     */
    public static Intent buildIntentForUrl(Context context, String url) {
        Intent i = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                // A malformed string throws URISyntaxException, and a URL with no scheme or host
                // throws at toLowerCase; both end in the catch and leave i null. The intent data
                // is still built with android.net.Uri.
                URI uri = new URI(url);
                if ("bdcomic".equals(uri.getScheme().toLowerCase())) {
                    // Matching is by suffix, so f.rc.com already passes the rc.com test; the
                    // resulting ACTION_VIEW intent names no component and goes to whichever
                    // activity handles the link.
                    if (uri.getHost().toLowerCase().endsWith("rc.com")
                            || uri.getHost().toLowerCase().endsWith("f.rc.com")
                            || uri.getHost().toLowerCase().endsWith("cl.com")
                            || uri.getHost().toLowerCase().endsWith("cg.com")
                            || uri.getHost().toLowerCase().endsWith("tl.com")
                            || uri.getHost().toLowerCase().endsWith("rt.com")) {
                        i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                    } else if (uri.getHost().toLowerCase().equals("m.com")) {

                        // These state changes run while the intent is built, so they happen even
                        // if the caller never starts it.
                        AppUtils.resetMessageState(context);
                        AppUtils.resetNoticeState(context);

                        Prefs.putInt(context, "tab_index_internal_key", 3);
                        Prefs.putInt(context, "user_tab_index_internal_key", 0);
                        i = new Intent(context, FragmentTabs.class);
                    } else {
                        Log.e("", "未知的:" + url);
                    }
                } else if ("http".equals(uri.getScheme().toLowerCase())
                        || "https".equals(uri.getScheme().toLowerCase())) {
                    i = new Intent(context, WebViewActivity.class);
                    i.setData(Uri.parse(url));
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("", "失败:" + url);
            }
        }
        return i;

    }

    /**
     * Null or empty input gives ""; otherwise the text is cut at the last dot, but only when the
     * first dot is past index 0. So "a.b.png" gives "a.b", while ".png" and "name" are returned
     * unchanged.
     */
    public static String stripExtension(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else if (str.indexOf(".") > 0) {
            str = str.substring(0, str.lastIndexOf("."));
        }
        return str;
    }

    public static String lastPathSegment(String url) {
        try {
            Uri uri = Uri.parse(url);
            // 非http/https链接原样返回
            if (TextUtils.isEmpty(uri.getScheme())
                    || !("http".equals(uri.getScheme().toLowerCase())
                    || "https".equals(uri.getScheme().toLowerCase()))) {
                return url;
            }

            List<String> paths = uri.getPathSegments();
            if (paths.size() > 0) {
                return paths.get(paths.size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
