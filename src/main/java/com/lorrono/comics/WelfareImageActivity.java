/*
 * Shows a single welfare image, passed as a serializable extra, in a zoomable view with a vote
 * count and actions to download, save or share it. onCreate wires the views, builds the share grid
 * from the inherited share items, reads the stored user from UserSession and starts loading the
 * image. onEvent updates the user id and token when a UserFlagHolder event arrives with its flag
 * enabled. Voting sends an up or down request depending on the welfare's upped flag, and the
 * listener classes receive this activity. Downloads run in an ImageSaveTask kept in a field.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorrono.comics.event.UserFlagHolder;
import com.lorrono.comics.model.User;
import com.lorrono.comics.model.Welfare;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.LoginHelper;
import com.lorrono.comics.util.StorageHelper;
import com.lorrono.comics.util.UserSession;
import com.ortiz.touch.TouchImageView;
import com.tencent.connect.auth.QQAuth;

public class WelfareImageActivity extends ShareActivity
        implements View.OnClickListener {
    ImageView placeholderView;
    ViewGroup toolbar;
    Welfare welfare;
    private int userId;
    private String userToken;
    private GridView gridView;
    private ViewGroup contentContainer;
    private ViewGroup downloadView;
    private SimpleAdapter gridAdapter;
    private ImageSaveTask downloadTask;
    TouchImageView imageView;
    private TextView saveButton;
    private TextView upCountView;

    private void initShareToolbar() {
        // initShareItems must fill shareItems before the adapter below is built from it.
        this.initShareItems(false);
        this.findViewById(R.id.action_cancel).setOnClickListener(this);
        this.toolbar = (ViewGroup) this.findViewById(R.id.share_toolbar_layout);
        // The icon and name keys of each share map bind to the icon and name views of the item
        // layout, in the same order.
        this.gridAdapter = new SimpleAdapter(this.getApplicationContext(), this.shareItems, R.layout.list_item_share, new String[]{"icon", "name"}, new int[]{R.id.share_item_icon, R.id.share_item_name});
        this.gridView = (GridView) this.findViewById(R.id.share_grid);
        this.gridView.setAdapter(this.gridAdapter);
        this.gridView.setOnItemClickListener(new ShareTargetClickListener(this));
    }

    /**
     * A missing welfare shows 0 with the unliked icon. Otherwise, upped equal to 1 picks the liked
     * icon; for example, up_count 12 with upped 1 shows 12 beside the liked icon.
     */
    final void updateUpCount() {
        if (this.welfare == null) {
            this.upCountView.setText("0");
            this.upCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.welfare_image_unlike, 0, 0, 0);
            return;
        }
        this.upCountView.setText(String.valueOf(this.welfare.getUp_count()));
        this.upCountView.setCompoundDrawablesWithIntrinsicBounds(this.welfare.getUpped() == 1 ? R.drawable.welfare_image_like : R.drawable.welfare_image_unlike, 0, 0, 0);
    }

    /**
     * An empty view or a nine-patch drawable is treated as the image not yet being loaded, so a
     * wait message appears. Only a real bitmap slides the share toolbar in from the left.
     */
    private void saveImage() {
        if (this.imageView.getDrawable() == null || this.imageView.getDrawable() instanceof NinePatchDrawable) {
            this.showErrorRes(R.string.waiting_loading);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) this.imageView.getDrawable()).getBitmap();
        if (bitmap == null) {
            this.showErrorRes(R.string.waiting_loading);
            return;
        }

        this.showViewLeft(this.toolbar);
    }

    public void close() {
        this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default: {
                return;
            }
            case R.id.action_cancel: {
                // Cancel slides the share toolbar out to the right, reversing what saveImage
                // shows.
                this.hideViewRight(this.toolbar);
                return;
            }
            case R.id.welfare_image: {
                this.close();
                return;
            }
            case R.id.welfare_download_layout:
            case R.id.welfare_download_button: {
                EventTracker.trackDayWelfareImageDownload(this);
                // Nothing happens when the image or its URL is missing.
                if (this.welfare.getImg() == null || TextUtils.isEmpty(this.welfare.getImg().getU())) return;
                // A state of -1 means there is no space; any other state is passed to the task as
                // is.
                int storageState = StorageHelper.getInstance().checkStorageState(this.getApplicationContext(), this.config);
                if (storageState == -1) {
                    this.showErrorRes(R.string.disk_no_space_hint);
                    return;
                }
                // A new task starts only when none exists or the previous one has finished. A
                // pending or running task just triggers a message, so at most one download runs at
                // a time.
                if (this.downloadTask == null) {
                    this.downloadTask = new ImageSaveTask(this, this, storageState);
                    this.downloadTask.execute(new String[]{this.welfare.getImg().getU()});
                    return;
                }
                if (this.downloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                    this.downloadTask = new ImageSaveTask(this, this, storageState);
                    this.downloadTask.execute(new String[]{this.welfare.getImg().getU()});
                    return;
                }
                this.showError("\u56FE\u7247\u8FD8\u5728\u4E0B\u8F7D\u4E2D\uFF0C\u522B\u5FC3\u6025\u561B");
                return;
            }
            case R.id.welfare_save_text: {
                this.saveImage();
                return;
            }
            case R.id.welfare_up_count_text: {
                // Voting needs a user. A zero userId, left when no user was found, opens the login
                // flow instead.
                if (AppUtils.isFastClick()) return;
                if (this.userId == 0) {
                    LoginHelper.startLogin(this);
                    return;
                }
                // The request is chosen from the current upped flag: 1 sends a downvote, any other
                // value sends an upvote.
                if (this.welfare.getUpped() == 1) {
                    if (this.welfare == null) return;
                    ApiRequests.downvoteWelfare(this, this.welfare.getId(), this.userId, this.userToken, new WelfareUnupListener(this), new WelfareUnupErrorListener(this));
                } else {
                    if (this.welfare == null) return;
                    ApiRequests.upvoteWelfare(this, this.welfare.getId(), this.userId, this.userToken, new WelfareUpListener(this), new WelfareUpErrorListener(this));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.fragment_welfare_image);
        EventBus.getDefault().register(this);
        this.applyNightMode(this.findViewById(R.id.layout_root));
        this.welfare = this.getIntent() == null ? null : (Welfare) this.getIntent().getSerializableExtra("welfare");
        this.imageView = (TouchImageView) this.findViewById(R.id.welfare_image);
        this.imageView.setOnClickListener(this);
        this.placeholderView = (ImageView) this.findViewById(R.id.welfare_placeholder_image);
        this.contentContainer = (ViewGroup) this.findViewById(R.id.welfare_content_layout);
        this.contentContainer.setOnClickListener(this);
        this.downloadView = (ViewGroup) this.findViewById(R.id.welfare_download_layout);
        this.downloadView.setOnClickListener(this);
        AppUtils.setPadding(this.contentContainer, 50, 50, 50, 50);
        this.upCountView = (TextView) this.findViewById(R.id.welfare_up_count_text);
        this.upCountView.setOnClickListener(this);
        this.saveButton = (TextView) this.findViewById(R.id.welfare_save_text);
        this.saveButton.setOnClickListener(this);
        this.initShareToolbar();
        this.findStatusViews();
        // userId stays 0 when no user is stored, and onClick treats that as logged out.
        User user = UserSession.getUser(this);
        if (user != null) {
            this.userId = user.getId();
            this.userToken = user.getToken();
        }
        // Without an image, the placeholder shows and the zoom view is cleared. Otherwise
        // imageLoader fetches the URL with imageOptions, and WelfareImageLoadListener receives the
        // callbacks.
        if (this.welfare.getImg() != null) {
            this.imageLoader.displayImage(this.welfare.getImg().getU(), this.imageView, this.imageOptions, new WelfareImageLoadListener(this));
        } else {
            this.placeholderView.setVisibility(View.VISIBLE);
            this.imageView.setImageDrawable(null);
        }
        this.updateUpCount();
        // qqAuth is an inherited field, created here from the QQ app id and the application
        // context.
        this.qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this because the activity registered in onCreate. A disabled flag or a
     * null user leaves the current id and token in place.
     */
    public void onEvent(UserFlagHolder userFlagHolder) {
        if (userFlagHolder.getEnabled()) {
            User user = userFlagHolder.getUser();
            if (user != null) {
                this.userId = user.getId();
                this.userToken = user.getToken();
            }
        }
    }

}
