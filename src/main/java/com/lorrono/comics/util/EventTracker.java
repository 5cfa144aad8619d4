/*
 * Reports user actions and time on screens to the Umeng analytics SDK through MobclickAgent, with
 * one static method per event. Clicks go out as a single onEvent with the id "click" or
 * "reader_click" and a label string, often built by appending a name, flag or table entry. Some
 * events, such as openUrl, theme, subject, banner, reload and mud, send a one-entry attribute map
 * instead. Time on a screen uses onEventBegin and onEventEnd under the id "stay", and each begin
 * method has an end method with the same label. The two calls bracket the period being measured.
 * The reader-mode helpers choose which of four reader stay labels to open or close from three
 * flags.
 */
package com.lorrono.comics.util;

import android.content.Context;

import com.lorrono.comics.ReadSettingFragment;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventTracker {
    /**
     * Indexed by the sort argument of trackDayWelfaresTab: 0 sends "day_welfares_tab_new" and 1
     * sends "day_welfares_tab_hot". Any other value throws ArrayIndexOutOfBoundsException before
     * anything is sent.
     */
    private static final String[] sortTypes = {"new", "hot"};

    //从主tab次数
    public static void trackMainTab(Context context, String name) {
        // The label is the name appended to a fixed prefix, e.g. "home" sends "main_tab_home", and
        // a null name gives "main_tab_null". trackDetailTab, trackDayTab, trackMy and
        // trackMyComicTab build labels the same way with their own prefixes.
        MobclickAgent.onEvent(context, "click", "main_tab_" + name);
    }

    //点击主标题右边按钮
    public static void trackMainTitleBarRight(Context context) {
        // A fixed-label click with no parameters; most methods here have this shape and differ
        // only in the label.
        MobclickAgent.onEvent(context, "click", "main_title_bar_right");
    }

    //详情tab点击次数
    public static void trackDetailTab(Context context, String name) {
        MobclickAgent.onEvent(context, "click", "detail_tab_" + name);
    }

    //today页面点击次数
    public static void trackDayTab(Context context, String name) {
        MobclickAgent.onEvent(context, "click", "day_tab_" + name);
    }

    //我的页面点击次数
    public static void trackMy(Context context, String name) {
        MobclickAgent.onEvent(context, "click", "my_" + name);
    }

    //今日页面刷新点击次数
    public static void trackDayRefresh(Context context) {
        MobclickAgent.onEvent(context, "click", "day_refresh");
    }

    //下载漫画点击量
    public static void trackDetailDownload(Context context) {
        MobclickAgent.onEvent(context, "click", "detail_download");
    }


    //今日福利 下载小图点击量
    public static void trackDayWelfareImageDownload(Context context) {
        MobclickAgent.onEvent(context, "click", "day_welfare_image_download");
    }


    //今日福利 tab点击量 最新 热门等
    public static void trackDayWelfaresTab(Context context, int sort) {
        MobclickAgent.onEvent(context, "click", "day_welfares_tab_" + sortTypes[sort]);
    }


    public static void beginMainTabInfo(Context context) {
        // Opens the stay period for the info tab, and endMainTabInfo closes it with the same id
        // and label. The other begin and end pairs below follow this pattern, each with its own
        // label.
        MobclickAgent.onEventBegin(context, "stay", "main_tab_info");
    }

    public static void endMainTabInfo(Context context) {
        MobclickAgent.onEventEnd(context, "stay", "main_tab_info");
    }


    public static void beginMainTabAccount(Context context) {
        MobclickAgent.onEventBegin(context, "stay", "main_tab_account");
    }

    public static void endMainTabAccount(Context context) {
        MobclickAgent.onEventEnd(context, "stay", "main_tab_account");
    }

    public static void beginMainTabSearch(Context context) {
        MobclickAgent.onEventBegin(context, "stay", "main_tab_search");
    }

    public static void endMainTabSearch(Context context) {
        MobclickAgent.onEventEnd(context, "stay", "main_tab_search");
    }

    public static void beginMainTabDayTopics(Context context) {
        MobclickAgent.onEventBegin(context, "stay", "main_tab_day_topics");
    }

    public static void endMainTabDayTopics(Context context) {
        MobclickAgent.onEventEnd(context, "stay", "main_tab_day_topics");
    }

    public static void beginMainTabDayWelfare(Context context) {
        MobclickAgent.onEventBegin(context, "stay", "main_tab_day_welfare");
    }

    public static void endMainTabDayWelfare(Context context) {
        MobclickAgent.onEventEnd(context, "stay", "main_tab_day_welfare");
    }

    public static void beginComicDetailInfo(Context context) {
        MobclickAgent.onEventBegin(context, "stay", "comic_detail_comicinfo");
    }

    public static void endComicDetailInfo(Context context) {
        MobclickAgent.onEventEnd(context, "stay", "comic_detail_comicinfo");
    }

    public static void beginComicDetailTopics(Context context) {
        MobclickAgent.onEventBegin(context, "stay", "comic_detail_topics");
    }

    public static void endComicDetailTopics(Context context) {
        MobclickAgent.onEventEnd(context, "stay", "comic_detail_topics");
    }


    public static void beginTopicInfo(Context context) {
        MobclickAgent.onEventBegin(context, "stay", "topic_info");
    }

    public static void endTopicInfo(Context context) {
        MobclickAgent.onEventEnd(context, "stay", "topic_info");
    }

    public static void beginDownloadItem(Context context) {
        MobclickAgent.onEventBegin(context, "stay", "download_item");
    }

    public static void endDownloadItem(Context context) {
        MobclickAgent.onEventEnd(context, "stay", "download_item");
    }

    public static void beginMyComicRecent(Context context) {
        MobclickAgent.onEventBegin(context, "stay", "mycomic_tab_recent");
    }

    public static void endMyComicRecent(Context context) {
        MobclickAgent.onEventEnd(context, "stay", "mycomic_tab_recent");
    }

    public static void beginMyComicDownload(Context context) {
        MobclickAgent.onEventBegin(context, "stay", "mycomic_tab_download");
    }


    public static void endMyComicDownload(Context context) {
        MobclickAgent.onEventEnd(context, "stay", "mycomic_tab_download");
    }

    public static void beginMyComicFavorite(Context context) {
        MobclickAgent.onEventBegin(context, "stay", "mycomic_tab_favorite");
    }

    public static void endMyComicFavorite(Context context) {
        MobclickAgent.onEventEnd(context, "stay", "mycomic_tab_favorite");
    }

    //我的漫画点击二级tab次数
    public static void trackMyComicTab(Context context, String name) {
        MobclickAgent.onEvent(context, "click", "my_comic_tab_" + name);
    }

    //漫画发表点击
    public static void trackComicPostComment(Context context, String name) {
        MobclickAgent.onEvent(context, "click", "comic_post_comment");
    }

    //发表话题
    public static void trackComicPostTopic(Context context) {
        MobclickAgent.onEvent(context, "click", "comic_post_topic");
    }

    //作者点击
    public static void trackAuthor(Context context) {
        MobclickAgent.onEvent(context, "click", "author");
    }


    //qq群
    public static void trackQqList(Context context) {
        MobclickAgent.onEvent(context, "click", "qq_list");
    }


    //打开Url
    public static void trackOpenUrl(Context context, String url) {
        // Sent under its own event id "openUrl", with the URL as the "url" attribute rather than
        // as a click label; a new map is built on every call.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", url);
        MobclickAgent.onEvent(context, "openUrl", map);
    }

    //搜索
    public static void trackSearchDo(Context context) {
        MobclickAgent.onEvent(context, "click", "search_page_search_do");
    }

    //登陆
    public static void trackSignInOrUp(Context context) {
        MobclickAgent.onEvent(context, "click", "account_sign_in_or_sign_up");
    }

    //编辑用户
    public static void trackEditUser(Context context) {
        MobclickAgent.onEvent(context, "click", "account_edit_user");
    }


    public static void trackAccountRecents(Context context) {
        MobclickAgent.onEvent(context, "click", "account_recents");
    }

    public static void trackAccountFavorites(Context context) {
        MobclickAgent.onEvent(context, "click", "account_favorites");
    }

    public static void trackAccountDownloads(Context context) {
        MobclickAgent.onEvent(context, "click", "account_downloads");
    }

    public static void trackAccountRelies(Context context) {
        MobclickAgent.onEvent(context, "click", "account_relies");
    }

    public static void trackAccountReliesDuplicate(Context context) {
        MobclickAgent.onEvent(context, "click", "account_relies");
    }


    //点击登陆按钮
    public static void trackSignIn(Context context) {
        MobclickAgent.onEvent(context, "click", "sign_in");
    }

    //点击注册按钮
    public static void trackSignUp(Context context) {
        MobclickAgent.onEvent(context, "click", "sign_up");
    }

    //点击忘记密码
    public static void trackForgot(Context context) {
        MobclickAgent.onEvent(context, "click", "forgot");
    }

    //点击微博登陆
    public static void trackWeiboAuth(Context context) {
        MobclickAgent.onEvent(context, "click", "weibo_auth");
    }

    //点击qq登陆
    public static void trackQqAuth(Context context) {
        MobclickAgent.onEvent(context, "click", "qq_auth");
    }

    //点击微信登陆
    public static void trackWeixinAuth(Context context) {
        MobclickAgent.onEvent(context, "click", "weixin_auth");
    }

    public static void trackSigninSetting(Context context){
        MobclickAgent.onEvent(context, "click", "signin_setting");
    }

    public static void trackSetting(Context context){
        MobclickAgent.onEvent(context, "click", "setting");
    }

    //进入主题
    public static void trackTheme(Context context, String name) {
        // Event id "theme" with the single attribute name; trackSubject and trackBanner use the
        // same one-entry map with their own ids and keys.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", name);
        MobclickAgent.onEvent(context, "theme", map);
    }

    //进入二级栏目
    public static void trackSubject(Context context, String name) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", name);
        MobclickAgent.onEvent(context, "subject", map);
    }

    //banner轮链
    public static void trackBanner(Context context, String link) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("link", link);
        MobclickAgent.onEvent(context, "banner", map);
    }

    public static void trackDetailFavorite(Context context, boolean isAdd) {
        // No separator is inserted, so the label is "detail_favoriteadd" or
        // "detail_favoriteremove".
        MobclickAgent.onEvent(context, "click", "detail_favorite" + (isAdd ? "add" : "remove"));
    }

    //以下三个关于阅读器的停留事件
    public static void beginReaderMode(Context context, boolean isHor, boolean isLftToRgt, boolean isRgtToLft) {
        // isHor takes precedence over the other two flags. Otherwise isLftToRgt and isRgtToLft
        // both true pick reader_vertical_l2r, isLftToRgt alone picks reader_vertical_r2l, and
        // isLftToRgt false picks reader_vertical whatever isRgtToLft is.
        if (isHor) {
            beginReaderHorizontal(context);
        } else if (isLftToRgt) {
            if (isRgtToLft) {
                beginReaderVerticalL2r(context);
            } else {
                beginReaderVerticalR2l(context);
            }
        } else {
            beginReaderVertical(context);
        }
    }

    public static void endReaderMode(Context context, boolean isHor, boolean isLftToRgt, boolean isRgtToLft) {
        // Uses the same flag-to-label mapping as beginReaderMode, so calling both with the same
        // flags closes the period that was opened.
        if (isHor) {
            endReaderHorizontal(context);
        } else if (isLftToRgt) {
            if (isRgtToLft) {
                endReaderVerticalL2r(context);
            } else {
                endReaderVerticalR2l(context);
            }
        } else {
            endReaderVertical(context);
        }
    }

    public static void switchReaderMode(Context context, boolean isHor, boolean isLftToRgt, boolean isRgtToLft) {
        // When isHor is true, the vertical period chosen by the two direction flags is closed and
        // reader_horizontal is opened. When false, reader_horizontal is closed and that vertical
        // period is opened. The direction flags map as in beginReaderMode, so they must describe
        // the vertical mode on either side of the switch.
        if (isHor) {
            if (isLftToRgt) {
                if (isRgtToLft) {
                    endReaderVerticalL2r(context);
                } else {
                    endReaderVerticalR2l(context);
                }
            } else {
                endReaderVertical(context);
            }
            beginReaderHorizontal(context);
        } else {
            endReaderHorizontal(context);
            if (isLftToRgt) {
                if (isRgtToLft) {
                    beginReaderVerticalL2r(context);
                } else {
                    beginReaderVerticalR2l(context);
                }
            } else {
                beginReaderVertical(context);
            }
        }
    }

    public static void beginCommonListGrid(Context context) {
        MobclickAgent.onEventBegin(context, "stay", "common_list_grid");
    }

    public static void endCommonListGrid(Context context) {
        MobclickAgent.onEventEnd(context, "stay", "common_list_grid");
    }

    public static void trackPortMode(Context context, int mode) {
        // mode indexes ReadSettingFragment.PAGE_TURN_NAMES and the name found there is appended
        // with no separator. An index outside that array throws before the event is sent.
        MobclickAgent.onEvent(context, "reader_click",
                "reader_setting_port_mode" + ReadSettingFragment.PAGE_TURN_NAMES[mode]);
    }

    public static void trackReaderL2r(Context context, boolean isLftToRgt) {
        // The boolean is appended as text, giving "reader_setting_l2rtrue" or
        // "reader_setting_l2rfalse"; trackReaderVolume and trackHideVirtualKey build their labels
        // the same way.
        MobclickAgent.onEvent(context, "reader_click",
                "reader_setting_l2r" + isLftToRgt);
    }

    public static void trackReaderVolume(Context context, boolean isEnable) {
        MobclickAgent.onEvent(context, "reader_click",
                "reader_setting_volume" + isEnable);
    }

    public static void beginSearchResult(Context context) {
        MobclickAgent.onEventBegin(context, "stay", "search_result");
    }

    public static void endSearchResult(Context context) {
        MobclickAgent.onEventEnd(context, "stay", "search_result");
    }

    public static void beginReaderHorizontal(Context context) {
        MobclickAgent.onEventBegin(context, "stay", "reader_horizontal");
    }

    public static void endReaderHorizontal(Context context) {
        MobclickAgent.onEventEnd(context, "stay", "reader_horizontal");
    }

    public static void beginReaderVerticalL2r(Context context) {
        MobclickAgent.onEventBegin(context, "stay", "reader_vertical_l2r");
    }

    public static void endReaderVerticalL2r(Context context) {
        MobclickAgent.onEventEnd(context, "stay", "reader_vertical_l2r");
    }

    public static void beginReaderVerticalR2l(Context context) {
        MobclickAgent.onEventBegin(context, "stay", "reader_vertical_r2l");
    }

    public static void endReaderVerticalR2l(Context context) {
        MobclickAgent.onEventEnd(context, "stay", "reader_vertical_r2l");
    }

    public static void beginReaderVertical(Context context) {
        MobclickAgent.onEventBegin(context, "stay", "reader_vertical");
    }

    public static void endReaderVertical(Context context) {
        MobclickAgent.onEventEnd(context, "stay", "reader_vertical");
    }

    public static void trackSectionShowChange(Context context) {
        MobclickAgent.onEvent(context, "reader_click", "section_show_change");
    }

    public static void trackHintShowChange(Context context) {
        MobclickAgent.onEvent(context, "reader_click", "hint_show_change");
    }

    public static void trackReloadSections(Context context) {
        MobclickAgent.onEvent(context, "reader_click", "reload_sections");
    }

    public static void trackOrientation(Context context, int orientation) {
        // Same scheme as trackPortMode, with orientation indexing
        // ReadSettingFragment.ORIENTATION_NAMES.
        MobclickAgent.onEvent(context, "reader_click",
                "reader_setting_orientation" + ReadSettingFragment.ORIENTATION_NAMES[orientation]);
    }

    public static void trackHandChange(Context context) {
        MobclickAgent.onEvent(context, "reader_click", "hand_change");
    }

    public static void trackFeedback(Context context) {
        MobclickAgent.onEvent(context, "reader_click", "feedback");
    }

    public static void beginMud(Context context) {
        // Stay pair for mud. trackMudUrl and trackMudName below send under the event id "mud" with
        // either a url or a name attribute, one key per call.
        MobclickAgent.onEventBegin(context, "stay", "mud");
    }

    public static void endMud(Context context) {
        MobclickAgent.onEventEnd(context, "stay", "mud");
    }

    public static void trackMudUrl(Context context, String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", url);
        MobclickAgent.onEvent(context, "mud", map);
    }

    public static void trackMudName(Context context, String name) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", name);
        MobclickAgent.onEvent(context, "mud", map);
    }

    public static void trackHideVirtualKey(Context context, boolean isHide) {
        MobclickAgent.onEvent(context, "reader_click",
                "reader_setting_hideVirtualKey44" + isHide);
    }

    public static void trackScreenChange(Context context, boolean isPort) {
        // The label is "screen_change to:port" or "screen_change to:land".
        MobclickAgent.onEvent(context, "reader_click",
                "screen_change to:" + (isPort ? "port" : "land"));
    }

    public static void trackReload(Context context, String path, String section,
                                   int page) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Packs the location into one attribute value as path:section::page, e.g. path "c1",
        // section "s2" and page 5 give "c1:s2::5".
        map.put("path", path + ":" + section + "::" + page);
        MobclickAgent.onEvent(context, "reload", map);
    }

    public static void trackLoadImageFailed(Context context, boolean isLand, String path,
                                            String section, int page, FailReason failReason) {
        HashMap<String, String> map = new HashMap<String, String>();
        // This has the same form as trackReload, with a "land:" or "port:" prefix and ">>" plus
        // failReason.getType() appended. failReason must not be null.
        map.put("path",
                (isLand ? "land:" : "port:") + path + ":" + section + "::" + page + ">>" + failReason.getType());
        // Example: isLand false with path "c1", section "s2" and page 5 sends "port:c1:s2::5>>"
        // followed by the failure type as text.
        MobclickAgent.onEvent(context, "load_image_failed", map);
    }
}
