package com.lorrono.comics;

import a.a.a.c;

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

    private void areStatusViewsReady() {
        this.initShareItems(false);
        this.findViewById(2131361880).setOnClickListener(this);
        this.toolbar = (ViewGroup) this.findViewById(2131362069);
        this.gridAdapter = new SimpleAdapter(this.getApplicationContext(), this.shareItems, 2130903139, new String[]{"icon", "name"}, new int[]{2131362049, 2131362076});
        this.gridView = (GridView) this.findViewById(2131362070);
        this.gridView.setAdapter(this.gridAdapter);
        this.gridView.setOnItemClickListener(new ShareTargetClickListener(this));
    }

    final void updateUpCount() {
        if (this.welfare == null) {
            this.upCountView.setText("0");
            this.upCountView.setCompoundDrawablesWithIntrinsicBounds(2130837842, 0, 0, 0);
            return;
        }
        this.upCountView.setText(String.valueOf(this.welfare.getUp_count()));
        this.upCountView.setCompoundDrawablesWithIntrinsicBounds(this.welfare.getUpped() == 1 ? 2130837840 : 2130837842, 0, 0, 0);
    }

    private void saveImage() {
        if (this.imageView.getDrawable() == null || this.imageView.getDrawable() instanceof NinePatchDrawable) {
            this.showErrorRes(2131034280);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) this.imageView.getDrawable()).getBitmap();
        if (bitmap == null) {
            this.showErrorRes(2131034280);
            return;
        }

        this.showViewLeft(this.toolbar);
    }

    public void syncPushRegistration() {
        this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default: {
                return;
            }
            case 2131361880: {
                this.hideViewRight(this.toolbar);
                return;
            }
            case 2131361980: {
                this.syncPushRegistration();
                return;
            }
            case 2131361982:
            case 2131361983: {
                EventTracker.trackDayWelfareImageDownload(this);
                if (this.welfare.getImg() == null || TextUtils.isEmpty(this.welfare.getImg().getU())) return;
                int storageState = StorageHelper.getInstance().checkStorageState(this.getApplicationContext(), this.config);
                if (storageState == -1) {
                    this.showErrorRes(2131034185);
                    return;
                }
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
            case 2131361985: {
                this.saveImage();
                return;
            }
            case 2131361986: {
                if (AppUtils.isNetworkAvailable()) return;
                if (this.userId == 0) {
                    LoginHelper.startLogin(this);
                    return;
                }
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
        this.setContentView(2130903092);
        c.a().a(this);
        this.applyNightMode((View) this.findViewById(2131361824));
        this.welfare = this.getIntent() == null ? null : (Welfare) this.getIntent().getSerializableExtra("welfare");
        this.imageView = (TouchImageView) this.findViewById(2131361980);
        this.imageView.setOnClickListener(this);
        this.placeholderView = (ImageView) this.findViewById(2131361981);
        this.contentContainer = (ViewGroup) this.findViewById(2131361984);
        this.contentContainer.setOnClickListener(this);
        this.downloadView = (ViewGroup) this.findViewById(2131361982);
        this.downloadView.setOnClickListener(this);
        AppUtils.setPadding(this.contentContainer, 50, 50, 50, 50);
        this.upCountView = (TextView) this.findViewById(2131361986);
        this.upCountView.setOnClickListener(this);
        this.saveButton = (TextView) this.findViewById(2131361985);
        this.saveButton.setOnClickListener(this);
        this.areStatusViewsReady();
        this.findStatusViews();
        User user = UserSession.getUser(this);
        if (user != null) {
            this.userId = user.getId();
            this.userToken = user.getToken();
        }
        if (this.welfare.getImg() != null) {
            this.imageLoader.displayImage(this.welfare.getImg().getU(), this.imageView, this.imageOptions, new WelfareImageLoadListener(this));
        } else {
            this.placeholderView.setVisibility(0);
            this.imageView.setImageDrawable(null);
        }
        this.updateUpCount();
        this.qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        c.a().b(this);
    }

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
