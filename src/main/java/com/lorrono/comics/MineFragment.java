/*
 * Shows the account tab. Its header switches between a sign-in prompt and the user's avatar, name
 * and note, and its rows open recents, downloads, favorites, messages and complaints. onStart
 * re-reads the current user and the stored message count into the views and asks the host
 * FragmentTabs to refresh the tab. Between EventBus registration in onCreate and unregistration in
 * onDestroy, user and message-count events update the same views. currentUser, set by onStart and
 * by the user events, decides whether tapping the header opens login or profile editing.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrono.comics.event.MessageCountHolder;
import com.lorrono.comics.event.UserFlagHolder;
import com.lorrono.comics.event.UserHolder;
import com.lorrono.comics.model.MessageCount;
import com.lorrono.comics.model.User;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.LoginHelper;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.UmengUpdatePrefs;
import com.lorrono.comics.util.UserSession;

/**
 * Account tab screen. The views bound in onCreateView(LayoutInflater, ...) must exist before updateUserView,
 * the set...Count methods or the onEvent handlers run, because those fields are null until then.
 */
public class MineFragment extends BaseComicFragment implements View.OnClickListener {

	/**
	 * The nickname view doubles as the sign-in prompt when no user is signed in.
	 */
	private TextView nicknameView;
	private TextView noteView;
	private TextView recentReadView;
    private TextView favoriteView;
    private TextView downloadView;
    private TextView messageView;
    private TextView complaintView;
    
    private TextView rowGroupView;
    private TextView settingsView;

    private ImageView avatarView;

    private ViewGroup messageRow;
    private ViewGroup complaintRow;
    private ViewGroup statusRow;

    private TextView favoriteCountView;
    /**
     * Shown with its count only when setUnreadBadgeCount gets a positive value, and hidden
     * otherwise.
     */
    private TextView unreadBadgeView;
    private TextView messageBadgeView;
    private TextView messageUnreadView;
    private TextView complaintBadgeView;
    private TextView complaintUnreadView;

    /**
     * Null means signed out; onClick reads it to choose between the login flow and profile
     * editing.
     */
    private User currentUser = null;
    
	/**
	 * With null, shows the default avatar, a blue sign-in prompt and a hint, and hides the
	 * message, complaint and status rows that need an account. With a user, it fills the header
	 * from the user and shows those rows.
	 */
	private void updateUserView(User user) {
		if (user == null) {
            avatarView.setImageResource(R.drawable.default_avatar);
			nicknameView.setText("立即登录/注册");
			nicknameView.setTextColor(getResources().getColor(R.color.bz_blue));
			noteView.setText("登录后可同步收藏的漫画，还能吐槽漫画哦");

            messageRow.setVisibility(View.GONE);
            complaintRow.setVisibility(View.GONE);
            statusRow.setVisibility(View.GONE);
		} else {
            if (!TextUtils.isEmpty(user.getAvatar())) {
                // The stored avatar value is turned into a full URL by AppUtils.getImageUrl and
                // loaded with the large rounded options; an empty value falls back to the default
                // drawable.
                imageLoader.displayImage(AppUtils.getImageUrl(user.getAvatar()), avatarView,
                        largeRoundedOptions);
            } else {
                avatarView.setImageResource(R.drawable.default_avatar);
            }

			nicknameView.setText(emptyIfNull(user.getName()));
			// Black replaces the blue set for the sign-in prompt, because the same view serves
			// both states.
			nicknameView.setTextColor(Color.BLACK);
			noteView.setText(emptyIfNull(user.getNote()));

            messageRow.setVisibility(View.VISIBLE);
            complaintRow.setVisibility(View.VISIBLE);
            statusRow.setVisibility(View.VISIBLE);
		}
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	// Views already in the container are removed first; inflating with attachToRoot false then
    	// leaves attaching the returned view to the framework.
    	if (container.getChildCount() > 0) {
			container.removeAllViews();
		}
		View mFragmentView = inflater.inflate(R.layout.fragment_mine, container, false);
        View header = mFragmentView.findViewById(R.id.header);
        // The shared header is hidden, though its title and buttons are still set up and bound
        // below.
        header.setVisibility(View.GONE);
        TextView titleView = (TextView) mFragmentView.findViewById(R.id.tv_title);
        titleView.setText("我的");

        settingsView = (TextView) mFragmentView.findViewById(R.id.btn_right);
        // The right header button opens settings through onClick.
        settingsView.setOnClickListener(this);
        ((TextView) mFragmentView.findViewById(R.id.btn_right)).setText("设置");

        // The "1" label stays fixed. onStart() only toggles its visibility, from the serial update flag.
        leftActionView = (TextView) mFragmentView.findViewById(R.id.btn_left);
        leftActionView.setText("1");

        // Header, rows and settings all share this fragment as click listener, and onClick tells
        // them apart by view id.
        mFragmentView.findViewById(R.id.login_bar).setOnClickListener(this);
        avatarView = (ImageView) mFragmentView.findViewById(R.id.image_avatar);
        nicknameView = (TextView) mFragmentView.findViewById(R.id.txt_nickname);
        noteView = (TextView) mFragmentView.findViewById(R.id.txt_note);
    	
    	mFragmentView.findViewById(R.id.row_recent).setOnClickListener(this);
    	mFragmentView.findViewById(R.id.row_favorite).setOnClickListener(this);
    	mFragmentView.findViewById(R.id.row_download).setOnClickListener(this);
        recentReadView = (TextView) mFragmentView.findViewById(R.id.txt_recent);
        favoriteView = (TextView) mFragmentView.findViewById(R.id.txt_favorite);
        downloadView = (TextView) mFragmentView.findViewById(R.id.txt_download);

        messageView = (TextView) mFragmentView.findViewById(R.id.txt_message);
        complaintView = (TextView) mFragmentView.findViewById(R.id.txt_complaint);
        statusRow = (ViewGroup) mFragmentView.findViewById(R.id.status_bar);
        rowGroupView = (TextView) mFragmentView.findViewById(R.id.msg_group_header);
        messageRow = (ViewGroup) mFragmentView.findViewById(R.id.row_message);
        // These rows are hidden by updateUserView when signed out, so they can't be tapped then.
        messageRow.setOnClickListener(this);
        complaintRow = (ViewGroup) mFragmentView.findViewById(R.id.row_complaint);
        complaintRow.setOnClickListener(this);

        favoriteCountView = (TextView) mFragmentView.findViewById(R.id.txt_favorite_count);
        unreadBadgeView = (TextView) mFragmentView.findViewById(R.id.txt_unread_badge);
        messageBadgeView = (TextView) mFragmentView.findViewById(R.id.txt_message_badge);
        messageUnreadView = (TextView) mFragmentView.findViewById(R.id.txt_message_unread);
        complaintBadgeView = (TextView) mFragmentView.findViewById(R.id.txt_complaint_badge);
        complaintUnreadView = (TextView) mFragmentView.findViewById(R.id.txt_complaint_unread);

    	return mFragmentView;

    }

    public void setRecentReadCount(int count) {
        // For example, a count of 5 shows the recent-reads label followed by "(5)".
        this.recentReadView.setText("最近阅读(" + count + ")");
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps events flowing for the whole
        // fragment lifetime, not only while it is started.
        queryHandler = new ContentQueryHandler(this, getActivity().getContentResolver());
        EventBus.getDefault().register(this);
    }

    /**
     * A null count leaves every label unchanged. Otherwise the unread label shows only for a
     * positive unread value (unread 3 shows "3", unread 0 hides it), and the total always goes to
     * the message row label.
     */
    public void updateMessageCount(MessageCount messageCount) {
        if (messageCount != null) {
            if (messageCount.getUnread() > 0) {
                this.messageUnreadView.setText(String.valueOf(messageCount.getUnread()));
                this.messageUnreadView.setVisibility(View.VISIBLE);
            } else {
                this.messageUnreadView.setVisibility(View.GONE);
            }
            setMessageCount(messageCount.getTotal());
        }
    }

    public void setFavoriteCount(int count) {
        this.favoriteView.setText("我的收藏("+count+")");
    }

    public void setDownloadCount(int count) {
        this.downloadView.setText("下载("+count+")");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with endMainTabAccount in onStop, so the tracked account-tab session covers the
        // started period.
        EventTracker.beginMainTabAccount(getActivity());
        // The cached user is re-read on every onStart() call, so onClick sees a login or logout made
        // elsewhere.
        currentUser = getCurrentUser();
        updateUserView(currentUser);
        // The message labels are filled from Prefs.getMessageCount, the same source
        // MessageCountHolder events feed.
        this.updateMessageCount(Prefs.getMessageCount(getActivity()));
        // The cast assumes the host is FragmentTabs; the null check skips the refresh when the
        // fragment has no activity.
        FragmentTabs activity = (FragmentTabs)getActivity();
        if (activity != null) {
            activity.refreshAccountTab();
        }
        boolean shouldUpdate = UmengUpdatePrefs.getSerialUpdateFlag(getActivity());
        // Only the visibility changes here, driven by the stored serial update flag.
        leftActionView.setVisibility(shouldUpdate ? View.VISIBLE : View.GONE);

        // Counts are reloaded on each start, after the user and message views are filled.
        this.reloadAccountCounts();
    }

    public void setMessageCount(int messageCount) {
        this.messageView.setText("消息("+messageCount+")");
    }

    @Override
    public void onActivityCreated(Bundle outState) {
        super.onActivityCreated(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the account-tab tracking started in onStart.
        EventTracker.endMainTabAccount(getActivity());
    }

    public void setComplaintCount(int complaintCount) {
        this.complaintView.setText("我吐槽的("+complaintCount+")");
    }

    public void setUnreadBadgeCount(int count) {
        if (count > 0) {
            this.unreadBadgeView.setText(String.valueOf(count));
            this.unreadBadgeView.setVisibility(View.VISIBLE);
        } else {
            this.unreadBadgeView.setVisibility(View.GONE);
        }
    }
    
    @Override
	public void onClick(View v) {
		// Each row passes a "tab" extra: MyComicActivity gets 0 for recents, 1 for downloads and 2
		// for favorites, and MyMessageActivity gets 0 for messages and 1 for complaints.
		switch (v.getId()) {
            case R.id.btn_right:
                EventTracker.trackSetting(getActivity());
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.login_bar:
                // Uses the cached user from onStart or the latest user event rather than reading
                // the session again.
                if (currentUser == null) {
                    // start login/signup page
                    EventTracker.trackSignInOrUp(getActivity());
                    LoginHelper.startLogin(getActivity());
                } else {
                    // start profile editing page
                    EventTracker.trackEditUser(getActivity());
                    startActivity(new Intent(getActivity(), EditUserProfileActivity.class));
                }
				break;
			case R.id.row_recent:
                EventTracker.trackAccountRecents(getActivity());
                Intent intent = new Intent(getActivity(), MyComicActivity.class);
                intent.putExtra("tab", 0);
                startActivity(intent);
				break;
            case R.id.row_download:
                EventTracker.trackAccountDownloads(getActivity());
                Intent intentDown = new Intent(getActivity(), MyComicActivity.class);
                intentDown.putExtra("tab", 1);
                startActivity(intentDown);
                break;
            case R.id.row_favorite:
                EventTracker.trackAccountFavorites(getActivity());
                Intent intentFav = new Intent(getActivity(), MyComicActivity.class);
                intentFav.putExtra("tab", 2);
                startActivity(intentFav);
                break;
            case R.id.row_message:
                EventTracker.trackAccountRelies(getActivity());
                Intent intentMsg = new Intent(getActivity(), MyMessageActivity.class);
                intentMsg.putExtra("tab", 0);
                startActivity(intentMsg);
                break;
            case R.id.row_complaint:
                EventTracker.trackAccountReliesDuplicate(getActivity());
                Intent intentComplaint = new Intent(getActivity(), MyMessageActivity.class);
                intentComplaint.putExtra("tab", 1);
                startActivity(intentComplaint);
                break;
			default:
				break;
		}
	}
	
    /**
     * Updates the header, then requests the comic page with the user's id and token, or with 0 and
     * "" when the event carries no user; the device id is passed in both cases.
     */
    public void onEvent(final UserFlagHolder userFlagHolder) {
        this.currentUser = userFlagHolder.getUser();

        updateUserView(currentUser);

        int userId = 0;
        String token = "";
        User user = userFlagHolder.getUser();
        if (user != null) {
            userId = user.getId();
            token = user.getToken();
        }
        requestComicPage(userId, UserSession.getDeviceId(getActivity()), token);
    }

    /**
     * Unlike the user-flag event, this only refreshes the header and sends no request.
     */
    public void onEvent(final UserHolder userHolder) {
        this.currentUser = userHolder.getUser();
        updateUserView(currentUser);
    }

    public void onEvent(final MessageCountHolder messageCountHolder) {
        // Goes through updateMessageCount, so an event carrying a null count changes nothing.
        updateMessageCount(messageCountHolder.getMessageCount());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate so the bus no longer delivers events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
