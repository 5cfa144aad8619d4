/*
 * Shares the cached share image and user text to one of two microblog services, chosen by the int
 * extra type: 0 for Sina Weibo, 1 for Tencent Weibo. onCreate loads the config, builds the temp
 * image path from its download path, previews the image and prefills the text. The send button
 * checks for a saved session and either posts directly or starts that service's login; the auth
 * callback classes receive this activity. onActivityResult forwards login results to whichever SDK
 * object exists. Sina uploads report back through this class's RequestListener methods, while
 * Tencent posts report to a QqShareListener.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrono.comics.model.Config;
import com.lorrono.comics.util.StorageHelper;
import com.lorrono.comics.util.WeiboAccountHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.net.URLEncoder;

public class WeiboShareActivity extends ComicBaseActivity
        implements View.OnClickListener, RequestListener {
    private WeiboAuth weiboAuth;
    private int shareType;
    Tencent tencent;
    private Weibo weiboShare = null;
    private Uri imageUri;
    private StorageHelper imageCache;
    private Config config;
    private EditText contentInput;
    private ImageView imageView;
    private TextView titleView;
    private SsoHandler ssoHandler;
    Oauth2AccessToken accessToken;
    TextView shareButton;
    TextView countView;

    /**
     * Posts the text, with the Sina suffix appended, and the bitmap to the statuses upload
     * endpoint asynchronously, with this activity as listener. accessToken must already hold a
     * valid session, which onClick checks first. The status is URL-encoded with the platform
     * default charset before it is added.
     */
    void shareToWeibo(Bitmap bitmap) {
        String content = this.contentInput.getText().toString() + this.getString(R.string.share_content_plus_weibo);
        if (TextUtils.isEmpty(content)) {
            this.showError("\u5206\u4EAB\u5185\u5BB9\u4E3A\u7A7A\uFF0C\u586B\u5199\u5206\u4EAB\u5185\u5BB9\u540E\u5206\u4EAB");
        } else {
            this.showLoadingText("\u5206\u4EAB\u4E2D...");
            WeiboParameters param = new WeiboParameters();
            param.put("access_token", accessToken.getToken());
            param.put("status", URLEncoder.encode(content));
            param.put("visible", 0);
            param.put("pic", bitmap);
            param.put("annotations", "");
            AsyncWeiboRunner.requestAsync("https://api.weibo.com/2/statuses/upload.json", param, "POST", this);
        }
    }

    /**
     * A value of 0 selects the first title; every other value, including unknown types, selects
     * the second.
     */
    private void setShareTitle(int type) {
        this.titleView.setText(type == 0 ? "\u65B0\u6D6A\u5FAE\u535A" : "\u817E\u8BAF\u5FAE\u535A");
    }

    /**
     * Tencent path: it needs tencent to hold a valid session and imageUri to be set in onCreate.
     * It sends the file path rather than a decoded bitmap.
     */
    final void shareContent() {
        String content = this.contentInput.getText().toString() + this.getString(R.string.share_content_plus_tencent);
        if (TextUtils.isEmpty(content)) {
            this.showError("\u5206\u4EAB\u5185\u5BB9\u4E3A\u7A7A\uFF0C\u586B\u5199\u5206\u4EAB\u5185\u5BB9\u540E\u5206\u4EAB");
        } else {
            this.showLoadingText("\u5206\u4EAB\u4E2D...");
            this.weiboShare = new Weibo(this, this.tencent.getQQToken());
            this.weiboShare.sendPicText(content, this.imageUri.getPath(), new QqShareListener(this, "add_t", false, this));
        }
    }

    /**
     * Decodes the same temp file that onCreate previews. BitmapFactory returns null when the file
     * is missing or unreadable, and onClick turns that into an error message.
     */
    final Bitmap loadShareImage() {
        return BitmapFactory.decodeFile(this.imageCache.shareTempPath(this.getApplicationContext(), this.config.getDownload_path()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each SDK is called only if a send click has created it, since login results may belong
        // to either.
        if (this.ssoHandler != null) {
            this.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (this.tencent != null) {
            this.tencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default: {
                break;
            }
            case R.id.action_cancel: {
                this.finish();
                break;
            }
            case R.id.share_send_button: {
                // Sina: a stored token with a valid session posts right away. Otherwise an SSO
                // login starts, and its callback gets this activity.
                if (this.shareType == 0) {
                    this.accessToken = WeiboAccountHelper.readAccessToken(this.getApplicationContext());
                    if (this.accessToken.isSessionValid()) {
                        Bitmap bitmap = this.loadShareImage();
                        if (bitmap != null) {
                            this.shareToWeibo(bitmap);
                            return;
                        }
                        this.showError("\u5206\u4EAB\u56FE\u50CF\u52A0\u8F7D\u5931\u8D252002");
                        return;
                    }
                    this.weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                    this.ssoHandler = new SsoHandler(this, this.weiboAuth);
                    this.ssoHandler.authorize(new WeiboAuthCallback2(this));
                    return;
                }
                // Any type other than 0 or 1 makes the send button do nothing.
                if (this.shareType != 1) return;
                // A new Tencent instance is created on each tap. Its session state decides between
                // posting and logging in.
                this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
                if (this.tencent.isSessionValid()) {
                    this.shareContent();
                    return;
                }
                QqAuthListener listener = new QqAuthListener(this);
                this.tencent.login(this, "all", listener);
                break;
            }
        }
    }

    @Override
    public void onComplete(String s) {
        this.hideStatus();
        this.showError("微博分享成功");
        this.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_share_weibo);
        EventBus.getDefault().register(this);
        this.applyNightMode(this.findViewById(R.id.layout_root));
        this.statusLayout = (ViewGroup) this.findViewById(R.id.status_layout);
        this.progressBar = (ProgressBar) this.findViewById(R.id.status_progress_bar);
        this.statusText = (TextView) this.findViewById(R.id.status_text);
        this.titleView = (TextView) this.findViewById(R.id.title_bar_title);
        this.findViewById(R.id.action_cancel).setOnClickListener(this);
        this.shareButton = (TextView) this.findViewById(R.id.share_send_button);
        this.shareButton.setOnClickListener(this);
        this.contentInput = (EditText) this.findViewById(R.id.main_content);
        this.contentInput.addTextChangedListener(new ShareTextWatcher(this));
        this.imageView = (ImageView) this.findViewById(R.id.share_image);
        this.countView = (TextView) this.findViewById(R.id.input_count_text);
        Intent intent = this.getIntent();
        // All share state, including the image path and config, is set up only when an intent is
        // present.
        if (intent != null) {
            this.shareType = intent.getIntExtra("type", 0);
            this.setShareTitle(this.shareType);
            this.imageCache = StorageHelper.getInstance();
            this.config = this.imageCache.loadConfig(this);
            // The preview here and the later upload both read the file at shareTempPath, so both
            // depend on the config's download path.
            this.imageUri = Uri.fromFile(new File(this.imageCache.shareTempPath(this.getApplicationContext(), this.config.getDownload_path())));
            this.imageView.setImageURI(this.imageUri);
            String content = intent.getStringExtra("content");
            this.contentInput.setText(this.emptyIfNull(content));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the SDK references. onActivityResult checks ssoHandler and tencent for null
        // before using them.
        this.accessToken = null;
        this.ssoHandler = null;
        this.weiboAuth = null;
        this.tencent = null;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        this.hideStatus();
        this.showInfo("微博分享失败");
        e.printStackTrace();
    }

}
