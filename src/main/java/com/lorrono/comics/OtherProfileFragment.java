/*
 * Shows another user's profile as a header with name, avatar and details, above two swipeable tabs
 * for that user's favorites and topics. The user comes from the fragment arguments in onCreate.
 * onCreateView then builds the tabs through TabPagerAdapter3 using that user's id.
 * onActivityCreated binds the header and starts a profile fetch whose OtherUserInfoListener or
 * OtherUserErrorListener calls back into bindUser. The selected tab survives recreation through
 * the "tab" key, and a stored preference can force one tab switch in onResume.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lorrono.comics.event.UserFlagHolder;
import com.lorrono.comics.model.User;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.TextStyles;
import com.umeng.analytics.MobclickAgent;

public class OtherProfileFragment extends BaseComicFragment implements View.OnClickListener {

    /**
     * The default of 1 is replaced in onCreate by the "tab" argument, which is 0 when absent or
     * when getArguments() is null.
     */
    private int tabIndex = 1;
    /**
     * Set from the "user" argument; onCreateView reads its id, so it must be non-null by then.
     */
    public User user;

    TabHost tabHost;
    ViewPager viewPager;
    TabPagerAdapter3 pagerAdapter;

    private TextView nameView;
    private TextView nicknameView;
    private ImageView avatarView;
    private ImageView badgeView;
    private TextView infoView;

    private TextView settingsView;

    /**
     * Built in onCreate and applied in onCreateView so the nickname sits right of the avatar with
     * a 6dp left margin.
     */
    private RelativeLayout.LayoutParams avatarLayoutParams;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hideTabDividers() {
        // setShowDividers exists only from Honeycomb, hence the version check.
        boolean hasHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        if (hasHoneycomb) {
            tabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        }
    }

    private void hideTabDot(int index) {
        if (tabHost != null) {
            TabWidget tabWidget = tabHost.getTabWidget();
            if (tabWidget != null) {
                // Child 0 is the first tab added, the favorites tab.
                View tabIndicator = tabWidget.getChildAt(index);
                if (tabIndicator != null) {
                    ImageView tabDot = (ImageView) tabIndicator.findViewById(R.id.dot);
                    tabDot.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Does nothing when item is null, so a null from the error listener leaves the header
     * unchanged. Otherwise it shows the default user icon when the avatar path is empty and puts
     * the topic count label on tab 1, the topics tab.
     */
    void bindUser(final int type, final User item) {
        if (item != null) {
            nicknameView.setText(emptyIfNull(item.getName()));

            // official == 1 is passed as true; any other value is passed as false.
            TextStyles.applyHighlightStyle(nicknameView, item.getOfficial() == 1);

            // Gender and birthday share the first line; origin and signature follow on their own
            // lines.
            infoView.setText("性别：" + getDisplayNameOrUnknown(item.getGender()) +
                    "      生日：" + getDisplayNameOrUnknown(item.getBirthday()) +
                    "\n来自：" + getDisplayNameOrUnknown(item.getFrom()) +
                    "\n签名：" + getSignatureOrDefault(item.getNote())
            );
            if (!TextUtils.isEmpty(item.getAvatar())) {
                imageLoader.displayImage(AppUtils.getImageUrl(item.getAvatar()), avatarView, largeRoundedOptions);
            } else {
                avatarView.setImageResource(R.drawable.user_icon);
            }
            setTabTitle(1, getSpitCountLabel(item.getTopic_count()));
        }
    }
    /**
     * Sets the title-bar name and the same details text that bindUser writes; item must be
     * non-null here.
     */
    private void bindUserHeader(User item){
        nameView.setText(emptyIfNull(item.getName()));
        infoView.setText("性别：" + getDisplayNameOrUnknown(item.getGender()) +
                "      生日：" + getDisplayNameOrUnknown(item.getBirthday()) +
                "\n来自：" + getDisplayNameOrUnknown(item.getFrom()) +
                "\n签名：" + getSignatureOrDefault(item.getNote())
        );
    }

    /**
     * Adds one page: the tag goes into the page's arguments under "t", and titleColor is used as
     * the indicator's background resource. Tabs take positions in call order.
     */
    private void addTab(Class<?> c, String tag, String label, int titleColor, Bundle args) {
        // args is copied so that putting "t" leaves the caller's bundle unchanged; null args start
        // from an empty bundle.
        Bundle bundle=null;
        if (args != null) {
            bundle = new Bundle(args);
        }
        else{
            bundle= new Bundle();
        }
        bundle.putString("t", tag);


	    View tabIndicator = getActivity().getLayoutInflater().inflate(R.layout.my_custom_user_tab_indicator, null,false);
        tabIndicator.setBackgroundResource(titleColor);
	    final TextView tv = (TextView)tabIndicator.findViewById(R.id.text);
	    tv.setText(label);

        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(tabIndicator);

        // The adapter adds the spec to the TabHost and to its page list together, so tab and page
        // positions stay equal.
        pagerAdapter.addTab(tabSpec, c, bundle);
    }

    private void loadUserInfo(boolean update, int userId) {
        // update becomes the listener's refresh flag; the only call here passes false, so the
        // fetched user is bound but not saved to the session.
        ApiRequests.fetchUserProfile(getActivity(), userId, new OtherUserInfoListener(this, update), new OtherUserErrorListener(this));
    }

    private void bindViews(View v) {
        nameView = (TextView) v.findViewById(R.id.header_text);

        settingsView = (TextView) v.findViewById(R.id.right_action);

        leftActionView = (TextView) v.findViewById(R.id.profile_left_action_text);
        leftActionView.setText("1");
        v.findViewById(R.id.edit_action_btn).setOnClickListener(this);

        avatarView = (ImageView) v.findViewById(R.id.avatar);
        badgeView = (ImageView) v.findViewById(R.id.badge);
        nicknameView = (TextView) v.findViewById(R.id.name);
        infoView = (TextView) v.findViewById(R.id.info);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_other, container, false);

        v.findViewById(R.id.left_action_btn).setOnClickListener(this);
        applyNightMode(v);

        bindViews(v);

        tabHost = (TabHost)v.findViewById(android.R.id.tabhost);
        tabHost.setup();
        viewPager = (ViewPager)v.findViewById(R.id.pager);
        // The adapter must exist before addTab, which hands every tab to it.
        pagerAdapter = new TabPagerAdapter3(getActivity(), this, tabHost, viewPager);

        nicknameView.setLayoutParams(avatarLayoutParams);
        v.findViewById(R.id.left_action_btn).setVisibility(View.VISIBLE);
        v.findViewById(R.id.left_action_btn).setOnClickListener(this);
        settingsView.setVisibility(View.INVISIBLE);
        settingsView.setOnClickListener(null);
        badgeView.setVisibility(View.INVISIBLE);

        Bundle bundle = new Bundle();
        // Both tabs get the profile owner's id; the topics tab also gets type 2.
        bundle.putInt("id", user.getId());
        addTab(FavoritesFragment.class, "favorites", "收藏", R.drawable.tab_indicator_zhuizhui, bundle);

        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 2);
        bundle1.putInt("id", user.getId());
        addTab(TopicsFragment.class, "topics", "吐槽", R.drawable.tab_indicator_zhuizhui, bundle1);

        // 0 opens favorites and 1 opens topics.
        viewPager.setCurrentItem(tabIndex);

        hideTabDividers();
        return v;
    }

    public User getUser() {
        return user;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not cancelled rebinds the header; request code 11 first settles which
        // user is shown.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == 11) {
                User loginUser = getCurrentUser();

                // With no logged-in user, a UserFlagHolder(true, null) event is posted and the old
                // user is rebound; otherwise the logged-in user replaces the shown one.
                if (loginUser == null) {
                    EventBus.getDefault().post(new UserFlagHolder(true, null));
                } else {

                    user = loginUser;
                }
            }
            bindUser(0, user);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabIndex = getArguments() != null ? getArguments().getInt("tab") : 0;
        user = (User) (getArguments() == null ? null : getArguments().getSerializable("user"));
        avatarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Converts 6 dip to pixels with the fragment's display metrics.
        avatarLayoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
        avatarLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
    }

    public void setTabTitle(int tabIndex, String title) {
		if (tabHost != null) {
			TabWidget tabWidget = tabHost.getTabWidget();
			if (tabWidget != null) {
                // below Honeycomb a positive index is doubled
                tabIndex = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB || tabIndex <= 0 ? tabIndex : tabIndex + tabIndex;
                // Example: tab 1 on an older device reads child 2, while tab 0 always reads child
                // 0.
                View tabIndicator = tabWidget.getChildAt(tabIndex);

                if(tabIndicator != null) {
                    TextView tabText = (TextView)tabIndicator.findViewById(R.id.text);
                    if (tabText != null) {
                        tabText.setText(title);
                    }
                }

			}
        }
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(savedInstanceState != null)
        {
            // Restores the tab tag written in onSaveInstanceState.
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }

        bindUserHeader(user);


        // Falls back to the logged-in user only when no user came in the arguments.
        if(user == null) {
            User loginUser = getCurrentUser();
            if (loginUser != null) {
                user = loginUser;
            }
        }

        bindUser(0, user);
        // Starts the profile fetch; its listeners later call bindUser with fresh data, or with
        // null on error.
        loadUserInfo(false, user.getId());

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tab", tabHost.getCurrentTabTag()); //save the tab selected
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ApiRequests.cancelRequests(getActivity());
        // With tabHost null, setTabTitle and hideTabDot skip their work.
        tabHost = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            case R.id.left_action_btn:
                // Back acts only when the host is UserOtherActivity.
                if (getActivity() instanceof UserOtherActivity) {
                    ((UserOtherActivity) getActivity()).goBack();
                }
                break;

            case R.id.right_action:
                EventTracker.trackSetting(getActivity());
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause.
        MobclickAgent.onPageStart("Day");

        updateActionVisibility(false);
        hideTabDot(0);



        int index = Prefs.getInt(getActivity(), "user_tab_index_internal_key");
        // Any stored index other than -1 is a pending tab switch. It is reset to -1 before
        // switching so that it applies only once.
        if(index != -1){

            //1.CLEAR tabIndex
            Prefs.putInt(getActivity(), "user_tab_index_internal_key", -1);
            //2. Set view to tabIndex

            tabHost.setCurrentTab(index);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("Day");
    }



}
