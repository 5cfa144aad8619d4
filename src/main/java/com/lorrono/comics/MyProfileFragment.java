package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.lorrono.comics.model.MessageCount;
import com.lorrono.comics.model.User;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.TextStyles;
import com.lorrono.comics.view.FragmentTabHost;

public class MyProfileFragment extends BaseComicFragment implements View.OnClickListener, TabHost.OnTabChangeListener {
    int tabType;
    public User user;
    private FragmentTabHost tabHost;

    private TextView headerNameView;
    private TextView nameView;
    private ImageView avatarView;
    private ImageView badgeView;
    private TextView infoView;

    private TextView settingsView;

    private RelativeLayout.LayoutParams avatarLayoutParams;

    /**
     * A null item leaves every view as it was, which lets the error listener call this with null.
     * The info text is rewritten here only for type 1; in type 0 it keeps what onCreateView set.
     */
    void bindUser(final int type, final User item) {
        if (item != null) {

            nameView.setText(emptyIfNull(item.getName()));

            TextStyles.applyHighlightStyle(nameView, item.getOfficial() == 1);

            if (type == 1) {
                infoView.setText("性别：" + getDisplayNameOrUnknown(item.getGender()) +
                        "      生日：" + getDisplayNameOrUnknown(item.getBirthday()) +
                        "\n来自：" + getDisplayNameOrUnknown(item.getFrom()) +
                        "\n签名：" + getSignatureOrDefault(item.getNote())
                );
            }
            if (!TextUtils.isEmpty(item.getAvatar())) {
                imageLoader.displayImage(AppUtils.getImageUrl(item.getAvatar()), avatarView, largeRoundedOptions);
            } else {
                avatarView.setImageResource(R.drawable.user_icon);
            }
            // Index 1 is the topics tab in both modes because tabs are added in a fixed order, and
            // setTabTitle ignores a missing index.
            setTabTitle(1, getSpitCountLabel(item.getTopic_count()));
        }
    }

    /**
     * Item must be non-null. The name goes to the header bar, not nameView.
     */
    private void bindUserHeader(User item){
        headerNameView.setText(emptyIfNull(item.getName()));
        infoView.setText("性别：" + getDisplayNameOrUnknown(item.getGender()) +
                "      生日：" + getDisplayNameOrUnknown(item.getBirthday()) +
                "\n来自：" + getDisplayNameOrUnknown(item.getFrom()) +
                "\n签名：" + getSignatureOrDefault(item.getNote())
        );
    }

    /**
     * The tag goes in under "t" before args are merged, so an args key "t" would replace it. Tab
     * order follows call order, and the index-based helpers rely on that order.
     */
    private void addTab(Class<?> c, String tag, String label, int titleColor, Bundle args) {
        Bundle bundle = new Bundle();
        bundle.putString("t", tag);
        if (args != null) {
            bundle.putAll(args);
        }


	    View tabIndicator = getActivity().getLayoutInflater().inflate(R.layout.my_custom_user_tab_indicator, null,false);
        tabIndicator.setBackgroundResource(titleColor);
	    final TextView tv = (TextView)tabIndicator.findViewById(R.id.text);
	    tv.setText(label);

        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(tabIndicator);

        tabHost.addTab(tabSpec, c, bundle);
    }

    /**
     * Does nothing once tabHost is null or the index has no tab; every indicator must contain
     * R.id.dot.
     */
    private void hideTabDot(int index) {
        if (tabHost != null) {
            TabWidget tabWidget = tabHost.getTabWidget();
            if (tabWidget != null) {
                View tabIndicator = tabWidget.getChildAt(index);
                if (tabIndicator != null) {
                    ImageView tabDot = (ImageView) tabIndicator.findViewById(R.id.dot);
                    tabDot.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * update becomes the listener's refresh flag; when it is true, the response is written back to
     * the stored session.
     */
    private void loadUserInfo(boolean update, int userId) {
        ApiRequests.fetchUserProfile(getActivity(), userId, new UserInfoListener(this, update), new UserErrorListener(this));
    }

    private void showTabDot(int index, String s) {
        if (tabHost != null) {
            TabWidget tabWidget = tabHost.getTabWidget();
            if (tabWidget != null) {
                View tabIndicator = tabWidget.getChildAt(index);
                if (tabIndicator != null) {
                    ImageView tabDot = (ImageView) tabIndicator.findViewById(R.id.dot);
                    tabDot.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views already in the container are dropped so only this layout remains in it.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

	    View v = inflater.inflate(R.layout.fragment_user, container, false);

	    tabHost = (FragmentTabHost)v.findViewById(android.R.id.tabhost);
	    // Setup must run before any addTab; tab content goes into R.id.fl_content.
	    tabHost.setup(getActivity(), getChildFragmentManager(), R.id.fl_content);

        tabHost.setOnTabChangedListener(this);

        headerNameView=(TextView)v.findViewById(R.id.header_text);
        settingsView=(TextView)v.findViewById(R.id.right_action);

        leftActionView = (TextView) v.findViewById(R.id.profile_left_action_text);
        leftActionView.setText("1");
        v.findViewById(R.id.edit_action_btn).setOnClickListener(this);

        avatarView = (ImageView) v.findViewById(R.id.avatar);
        badgeView = (ImageView) v.findViewById(R.id.badge);
        nameView = (TextView) v.findViewById(R.id.name);
        infoView = (TextView) v.findViewById(R.id.info);

        // Own profile has three tabs: replies at 0, topics at 1 and favorites at 2.
        if (tabType == 0) {
            v.findViewById(R.id.left_action_btn).setVisibility(View.INVISIBLE);


            settingsView.setBackgroundResource(R.drawable.tab_indicator_setting);
            settingsView.setOnClickListener(this);
            settingsView.setVisibility(View.VISIBLE);
            headerNameView.setText("个人中心");
            infoView.setText("");
            badgeView.setVisibility(View.VISIBLE);
	        addTab(CommentFragment.class, "comments", "回复", R.drawable.tab_indicator_zhuizhui, null);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            // Own topics are requested with type 0 and id -1 instead of a user id.
            bundle.putInt("id", -1);

	        addTab(TopicsFragment.class, "topics", "吐槽", R.drawable.tab_indicator_zhuizhui, bundle);
	        addTab(FavoriteFragment.class, "favorites", "收藏", R.drawable.tab_indicator_zhuizhui, null);
        } else if (tabType == 1) {
            // With no user in mode 1, no tabs are added and the header stays unbound.
            if (user != null) {
                // Moves the name to the right of the avatar using the 6dp margin built in
                // onCreate.
                nameView.setLayoutParams(avatarLayoutParams);
                v.findViewById(R.id.left_action_btn).setVisibility(View.VISIBLE);
                v.findViewById(R.id.left_action_btn).setOnClickListener(this);
                settingsView.setVisibility(View.INVISIBLE);
                settingsView.setOnClickListener(null);
                badgeView.setVisibility(View.INVISIBLE);
                bindUserHeader(user);

                Bundle bundle = new Bundle();
                bundle.putInt("id", user.getId());
                // Other-user mode: favorites at 0, topics at 1, both keyed by this user's id.
                addTab(FavoritesFragment.class, "favorites", "收藏", R.drawable.tab_indicator_zhuizhui, bundle);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", 2);
                bundle1.putInt("id", user.getId());


                addTab(TopicsFragment.class, "topics", "吐槽", R.drawable.tab_indicator_zhuizhui, bundle1);
            }
        }
        return v;
    }


    /**
     * -1 reads the stored message count; if none is stored the value stays -1, so the dot is
     * hidden and -1 is what updateMineBadge receives.
     */
    public void refreshUnread(int unreadCount) {
        // -1 means: read the stored message count
        if (unreadCount == -1) {
            MessageCount messageCount = Prefs.getMessageCount(getActivity());
            if (messageCount != null) {
                unreadCount = messageCount.getUnread();
            }
        }
        if (unreadCount > 0) {
            showTabDot(0, "");
        } else {
            hideTabDot(0);
        }
        if (getActivity() != null && getActivity() instanceof FragmentTabs) {
            ((FragmentTabs) getActivity()).updateMineBadge(unreadCount);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancelled rebinds. Request 11 also reloads the logged-in user;
        // with nobody logged in it posts UserFlagHolder(true, null) and keeps the previous user.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == 11) {
                User loginUser = getCurrentUser();

                if (loginUser == null) {
                    EventBus.getDefault().post(new UserFlagHolder(true, null));
                } else {

                    user = loginUser;
                }
            }
            bindUser(tabType, user);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without getArguments(), the fragment falls back to tabType 0 and a null user.
        tabType = getArguments() == null ? 0 : getArguments().getInt("type");
        user = (User) (getArguments() == null ? null : getArguments().getSerializable("user"));
        avatarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 6dp is converted to pixels for this display, so density 2.0 gives 12px.
        avatarLayoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
        avatarLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
    }

	/**
	 * Does nothing when tabHost is null, the index has no tab, or the indicator has no R.id.text
	 * view.
	 */
	public void setTabTitle(int tabIndex, String title) {
		if (tabHost != null) {
			TabWidget tabWidget = tabHost.getTabWidget();
			if (tabWidget != null) {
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
        if (user == null) {
            User loginUser = getCurrentUser();
            if (loginUser != null) {
                user = loginUser;
            }
        }

        bindUser(tabType, user);
        // Only the own profile (type 0) refreshes the stored session. The user must be non-null by
        // this point.
        loadUserInfo(tabType == 0, user.getId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled, then tabHost is cleared so the tab helpers ignore
        // callbacks that still arrive.
        ApiRequests.cancelRequests(getActivity());
        tabHost = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            case R.id.left_action_btn:
                // The click is ignored unless the host is a UserActivity.
                if (getActivity() instanceof UserActivity) {
                    ((UserActivity) getActivity()).goBack();
                }
                break;

            case R.id.right_action:
                EventTracker.trackSetting(getActivity());
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.edit_action_btn:
                // Profile editing opens only in own-profile mode.
                if (tabType == 0) {
                    intent = new Intent(getActivity(), EditUserProfileActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // tracking the user tab
        EventTracker.trackMy(getActivity(), tabId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action stays visible only for the own profile; other-user mode always hides the dot
        // on tab 0.
        updateActionVisibility(tabType == 0);
        if (tabType == 0) {
            refreshUnread(-1);
        } else {
            hideTabDot(0);
        }

        // One-shot tab request: the stored index is reset to -1 before switching, so it is applied
        // at most once. The index must exist among this mode's tabs.
        int tabIndex = Prefs.getInt(getActivity(), "user_tab_index_internal_key");
        if(tabIndex != -1){

            //1.CLEAR tabIndex
            Prefs.putInt(getActivity(), "user_tab_index_internal_key", -1);
            //2. Set view to tabIndex

            tabHost.setCurrentTab(tabIndex);
        }
    }




}
