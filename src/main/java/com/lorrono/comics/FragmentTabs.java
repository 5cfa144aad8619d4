/*
 * Hosts the app's four main tabs in a FragmentTabHost and keeps background data fresh while the
 * screen is in front. onCreate builds the tabs, the push agent and the reply intent filter.
 * onResume registers the reply receiver and applies any tab index that applyTabIndexExtras saved
 * from a launching intent. It then runs the throttled refresh methods; each compares the current
 * time with a timestamp kept in Prefs and writes the new time before starting its work. onPause
 * unregisters the receiver, so registration stays paired across every resume and pause.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.UmengUpdatePrefs;
import com.lorrono.comics.util.UserSession;
import com.lorrono.comics.model.User;
import com.lorrono.comics.service.MyPushIntentService;
import com.lorrono.comics.view.FragmentTabHost;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

public class FragmentTabs extends MainTabActivity implements TabHost.OnTabChangeListener {

    /**
     * Receives the reply-update broadcast matched by tabFilter; it is registered only between
     * onResume and onPause.
     */
    BroadcastReceiver replyReceiver = new UnreadMessageReceiver(this);
    private IntentFilter tabFilter;

    /**
     * Set by the first back press and cleared on any tab change, so only a second back press with
     * no tab switch in between calls finish().
     */
    public boolean exitPending = false;
    /**
     * Starts true so that the first onTabChanged call after creation is not sent to EventTracker;
     * every later call is tracked.
     */
    public boolean skipNextTabSwitch = true;
    private TextView myHintView;

    /**
     * Copies the tab indexes carried by an intent into Prefs rather than switching tabs directly,
     * because onResume reads the stored index and applies it. An extra of -1, or a missing one,
     * leaves the stored value untouched.
     */
    private void applyTabIndexExtras(Intent intent) {
        if (intent != null) {
            int tabIndex = intent.getIntExtra("tab_index_internal_key", -1);
            int userTabIndex = intent.getIntExtra("user_tab_index_internal_key", -1);

            if (tabIndex != -1) {
                Prefs.putInt(getApplicationContext(), "tab_index_internal_key", tabIndex);
            }
            if (userTabIndex != -1) {
                Prefs.putInt(getApplicationContext(), "user_tab_index_internal_key", userTabIndex);
            }
        }
    }

    /**
     * Builds one tab: inflates the custom indicator, fills in its title and icon, and passes the
     * tag in the "t" argument so the fragment created by the tab host gets it. The tag is also the
     * value onTabChanged receives.
     */
    private void addTab(Class<?> clt, String tag, String title, int iconRes, LayoutInflater inflater) {
        Bundle extras = new Bundle();
        extras.putString("t", tag);
        View v = inflater.inflate(R.layout.custom_tab_indicator, null, false);
        TextView titleView = (TextView) v.findViewById(R.id.tv_title);
        titleView.setText(title);
        ImageView imageView = (ImageView) v.findViewById(R.id.ic_tab);
        imageView.setImageResource(iconRes);
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(v), clt, extras);
    }

    private void loadUnreadCount(int userId, String userToken) {
        // 加载收件箱未读数
        ApiRequests.fetchUnreadMessages(getApplicationContext(), userId, userToken, new UnreadMessageResponseListener(this), new UnreadMessageErrorListener(this));
    }

    /**
     * The SDK check keeps setShowDividers, which exists only from Honeycomb, from being called on
     * older releases.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hideTabDividers() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // hide tab divider
            tabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        }
    }

    /**
     * Runs the update check at most once per minInterval. The timestamp is saved before
     * checkForUpdate runs, so a check that fails still waits out the full interval. With
     * minInterval 86400000 ms (24 h) and a last check at 09:00, a resume at 08:59 the next day
     * skips the check and one at 09:01 runs it.
     */
    public void checkUpdateIfDue(Context context, long minInterval) {
        long lastUpdateAt = UmengUpdatePrefs.getLastUpdateTime(context);
        long now = System.currentTimeMillis();

        boolean dueForUpdateCheck = now - lastUpdateAt > minInterval;
        if (dueForUpdateCheck) {
            UmengUpdatePrefs.setLastUpdateTime(context, now);
            checkForUpdate();
        }

    }

    /**
     * Same throttle as checkUpdateIfDue, using its own Prefs key, so each refresh keeps a separate
     * clock.
     */
    public void refreshUnreadCount(Context context, long minInterval, int userId, String token) {
        long lastUpdatedAt = Prefs.getLong(context, "unread_count_internal_key");
        long now = System.currentTimeMillis();
        boolean dueForUpdate = now - lastUpdatedAt > minInterval;
        if (dueForUpdate) {
            Prefs.putLong(getApplicationContext(), "unread_count_internal_key", now);
            loadUnreadCount(userId, token);
        }

    }

    /**
     * Throttled favorites refresh: a logged-in user is identified by id and token with an empty
     * device id, and an anonymous one by device id with user id 0.
     */
    public void refreshFavorites(Context context, long minInterval, int userId, String deviceId, String token) {
        long lastUpdatedAt = Prefs.getLong(context, "favorites_internal_key");
        long now = System.currentTimeMillis();
        boolean dueForUpdate = now - lastUpdatedAt > minInterval;
        if (dueForUpdate) {
            Prefs.putLong(getApplicationContext(), "favorites_internal_key", now);
            if (userId != 0) {
                loadComicDetail(userId, "", token);
            } else {
                loadComicDetail(0, deviceId, "");
            }
        }
    }

    /**
     * Throttled per its own Prefs key; it passes emptyDeviceId and userId straight to
     * loadFavoriteStatus.
     */
    public void refreshDeviceStatus(Context context, long minInterval, int userId, boolean emptyDeviceId) {
        long lastUpdatedAt = Prefs.getLong(context, "device_internal_key");
        long now = System.currentTimeMillis();
        boolean dueForUpdate = now - lastUpdatedAt > minInterval;
        if (dueForUpdate) {
            Prefs.putLong(getApplicationContext(), "device_internal_key", now);
            loadFavoriteStatus(emptyDeviceId, userId);
        }
    }

    private FeedbackAgent feedbackAgent;

    /**
     * A new FeedbackAgent is created on every due sync, and the feedbackAgent field keeps the
     * latest one.
     */
    public void syncFeedbackIfDue(Context context, long minInterval) {
        long lastUpdatedAt = Prefs.getLong(context, "feedback_internal_key");
        long now = System.currentTimeMillis();
        boolean dueForUpdate = now - lastUpdatedAt > minInterval;
        if (dueForUpdate) {
            Prefs.putLong(getApplicationContext(), "feedback_internal_key", now);

            // 1.获取FeedbackAgent对象
            feedbackAgent = new FeedbackAgent(getApplicationContext());

            // 2.调用FeedbackAgent对会话数据进行更新
            feedbackAgent.sync();
        }
    }

    /**
     * Shows the account tab's badge as the unread message count plus one when the serial-update
     * flag is set. With 2 new messages and the flag set the badge reads "3"; with 0 messages and
     * no flag the badge is cleared and none is drawn.
     */
    public void updateMineBadge(int numberOfNewMessages) {
        Context context = getApplicationContext();
        boolean hasUnreadSerials = UmengUpdatePrefs.getSerialUpdateFlag(context);

        boolean showBadge = hasUnreadSerials || numberOfNewMessages > 0;
        // Index 3 is the fourth tab added in onCreate, the "account" tab. Clearing first removes a
        // stale badge when showBadge turns false.
        clearTabBadge(3);
        if (showBadge) {
            // number of new messages plus hasNewMyComics boolean flag
            int badgeCount = numberOfNewMessages + (hasUnreadSerials ? 1 : 0);
            String badgeText = String.valueOf(badgeCount);
            setTabBadge(3, badgeText);
        }
        syncPushRegistration();
    }

    @Override
    protected void onInitViews() {
         super.onInitViews();
        syncPushRegistration();
    }

    /**
     * Clears the "check_update_key" flag and resets the update agent to its defaults before
     * setting options. The result arrives through AppUpdateListener and is not shown
     * automatically, because auto popup is turned off.
     */
    public void checkForUpdate() {
        Prefs.putBoolean(getApplicationContext(), "check_update_key", false);
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateListener(new AppUpdateListener(this));
        UmengUpdateAgent.forceUpdate(this);

    }

    /**
     * First back press shows the quit hint and schedules message 10 on the handler after 2000 ms;
     * a second press while exitPending is still true closes the activity.
     */
    public void onBackPressedExit() {
        if (exitPending) {
            finish();
        } else {
            exitPending = true;
            showErrorRes(R.string.quit);
            handler.sendEmptyMessageDelayed(10, 2000);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tabs);
        View contentView = findViewById(R.id.main_container);
        applyNightMode(contentView);

        // This registration is paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);

        ApiRequests.startQueue();

        // Built here but only registered in onResume, which always runs after onCreate.
        tabFilter = new IntentFilter();
        tabFilter.addAction("android.intent.action.UPDATE_NEW_REPLY_TAG");

        // Handles the intent that created the activity; later intents arrive through onNewIntent
        // and take the same path.
        applyTabIndexExtras(getIntent());

        myHintView = (TextView) findViewById(R.id.new_my_hint_id);
        int newHintCount = Prefs.getIntWithDefault(this, "new_my_hint_key", 0);
        // The hint shows only while "new_my_hint_key" is 0; onTabChanged sets it to 1 the first
        // time the account tab is selected.
        int visibility = newHintCount > 0 ? View.GONE : View.VISIBLE;
        myHintView.setVisibility(visibility);


        // 推送相关
        pushAgent = PushAgent.getInstance(getApplicationContext());
        pushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        pushAgent.onAppStart();
        pushAgent.enable();


        Prefs.putInt(this, "absolute_display_width_key", displayMetrics.widthPixels);
        Prefs.putInt(this, "absolute_display_height_key", displayMetrics.heightPixels);


        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before addTab and setOnTabChangedListener, because the host needs the
        // fragment manager and the content container to attach tab fragments.
        tabHost.setup(this, getSupportFragmentManager(), R.id.tabcontent);
        tabHost.setOnTabChangedListener(this);


        hideTabDividers();


        // The order of these calls fixes the tab indexes 0 to 3 used by setCurrentTab in onResume
        // and by the badge in updateMineBadge.
        addTab(InfoFragment.class, "main", "首页", R.drawable.tab_indicator_main, getLayoutInflater());
        addTab(DayFragment.class, "day", "日常", R.drawable.tab_indicator_day, getLayoutInflater());
        addTab(SearchPageFragment.class, "search", "找漫画", R.drawable.tab_indicator_search, getLayoutInflater());
        addTab(MineFragment.class, "account", "我的", R.drawable.tab_indicator_user_info, getLayoutInflater());


        queryHandler = new UnreadQueryHandler(this, getContentResolver());

        AppUtils.initAppConfig(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels every queued API request, not just this activity's, after the queue started in
        // onCreate.
        ApiRequests.cancelAllRequests();
        if (tabHost != null) {
            tabHost.setOnTabChangedListener(null);
            tabHost.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressedExit();
                break;
            default:
                isHandled = super.onKeyDown(keyCode, event);
                break;
        }
        return isHandled;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyTabIndexExtras(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Must match the registerReceiver call in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(replyReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);

        registerReceiver(replyReceiver, tabFilter);

        // Consumes a tab index saved by applyTabIndexExtras. Resetting it to -1 before switching
        // makes it apply once, so later resumes keep the user's current tab.
        int tabIndex = Prefs.getInt(getApplicationContext(), "tab_index_internal_key");
        if (tabIndex != -1) {
            Prefs.putInt(getApplicationContext(), "tab_index_internal_key", -1);
            tabHost.setCurrentTab(tabIndex);
        }

        syncPushRegistration();

        // 检测feedback数据更新
        syncFeedbackIfDue(getApplicationContext(), 180000L);

        User user = UserSession.getUser(getApplicationContext());
        int userId = 0;
        String userToken = "";
        if (user != null) {
            userId = user.getId();
            userToken = user.getToken();
        }
        String deviceId = UserSession.getDeviceId(getApplicationContext());
        // True only when there is neither a device id nor a logged-in user; in that case the
        // favorites refresh is skipped.
        boolean emptyDeviceId = TextUtils.isEmpty(deviceId) && userId == 0;

        // Intervals used in this method: 3600000 ms is 1 h, 180000 ms is 3 min, 60000 ms is 1 min
        // and 86400000 ms is 24 h.
        refreshDeviceStatus(getApplicationContext(), 3600000L, userId, emptyDeviceId);

        if (!emptyDeviceId) {
            refreshFavorites(getApplicationContext(), 180000L, userId, deviceId, userToken);
        }

        // The unread count needs a user id and token, so anonymous sessions never request it.
        if (userId != 0) {
            refreshUnreadCount(getApplicationContext(), 60000L, userId, userToken);
        }

        // 检测更新
        checkUpdateIfDue(getApplicationContext(), 86400000L);

    }

    @Override
    public void onTabChanged(String s) {
        // 移除new记号
        int newHintCount = Prefs.getIntWithDefault(this, "new_my_hint_key", 0);
        // A stored count above 0 means the account tab has already been visited, so the hint stays
        // hidden whichever tab is chosen.
        if (newHintCount > 0) {
            myHintView.setVisibility(View.GONE);
        } else if ("account".equals(s)) {
            // Selecting the account tab for the first time stores 1, so the hint stays hidden in
            // this and every later session.
            Prefs.putInt(this, "new_my_hint_key", 1);
            if (myHintView != null) {
                myHintView.setVisibility(View.GONE);
            }
        } else {
            if (myHintView != null) {
                myHintView.setVisibility(newHintCount > 0 ? View.GONE : View.VISIBLE);
            }
        }

        // Any tab switch cancels a pending back-press exit.
        exitPending = false;

        // 第一次load时不track
        if (skipNextTabSwitch) {
            skipNextTabSwitch = false;
        } else {
            EventTracker.trackMainTab(getApplicationContext(), s);
        }

    }
}
