/*
 * Runs the sign-in screen: email and password sign-in through ApiRequests.signIn, plus WeChat,
 * Weibo and QQ authorization through their SDKs. Text watchers are attached to both inputs, and
 * the login button is enabled only when emailValid and passwordValid are both true. A login tap
 * shows a loading message before submitLogin validates the input, and each rejected input calls
 * onPostLoad to show the form again. Weibo and QQ results arrive through onActivityResult, which
 * forwards them to their handlers. SDK objects are built in onCreate or on tap and released in
 * onDestroy.
 */
package com.lorrono.comics;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.ClickDebouncer;
import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.UserSession;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SignInFragment extends BaseComicFragment implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Both flags start false, so the login button stays disabled until both are true and
     * updateLoginButton runs.
     */
    boolean emailValid = false;
    boolean passwordValid = false;
    private EditText emailInput;
    private EditText passwordInput;
    private TextView settingsButton;
    private Button loginButton;
    private ViewGroup formContainer;
    private ComicsParseTask loginTask;
    /**
     * Debounces the three third-party auth buttons. A tap only proceeds when tryAcquire on the
     * tapped view returns true.
     */
    ClickDebouncer clickFilter;
    private IWXAPI wxApi;
    private WeiboAuth weiboAuth;
    Oauth2AccessToken weiboToken;
    /**
     * Created on each Weibo tap. onActivityResult needs it to complete the SSO flow.
     */
    private SsoHandler weiboSsoHandler;
    private QQAuth qqAuth;

    public SignInFragment() {
        clickFilter = new ClickDebouncer();
    }

    /**
     * Needs registerWechatApi to have run in onCreate, since wxApi is null before that.
     */
    private boolean isWechatInstalled() {
        return wxApi.isWXAppInstalled();
    }

    final void updateLoginButton() {
        loginButton.setEnabled(emailValid && passwordValid);
    }

    /**
     * Checks run in this order: empty email, empty password, password under six characters (five
     * fails, six passes), then email format. The first failure shows a toast and calls onPostLoad.
     * A valid pair also needs a non-empty device id; otherwise updateCollectState(false, 0) runs
     * and nothing is sent. The network check only warns, and validation and the request still go
     * ahead.
     */
    private void submitLogin() {
        if (AppUtils.isNetworkUnavailable(getActivity())) {
            showShortToast("网络未连接");
        }
        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(email)) {
            showShortToast("请输入email");
            onPostLoad();
        } else if (TextUtils.isEmpty(password)) {
            showShortToast("请输入密码");
            onPostLoad();
        } else if (password.length() < 6) {
            showShortToast("请输入大于6位密码");
            onPostLoad();
        } else {
            if (AppUtils.isEmail(email)) {
                String deviceToken = UserSession.getDeviceId(getActivity());
                if (TextUtils.isEmpty(deviceToken)) {
                    updateCollectState(false, 0);
                    return;
                } else {
                    loginWithEmail(email, password, deviceToken);
                    return;
                }
            }
            // Reached only when the email format check fails, because both branches after a
            // passing format check return.
            showShortToast("请输入正确的email");
            onPostLoad();
        }
    }

    private void registerWechatApi() {
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Sends an open-platform token with its uid and device id to signUpByOpen. AuthListener and
     * AuthErrorListener handle the reply.
     */
    void postToken(int oauthType, String token, String uid, String deviceId) {
        ApiRequests.signUpByOpen(getActivity(), oauthType, token, uid, deviceId, new AuthListener(this), new AuthErrorListener(this));
    }

    /**
     * Shows the loading message again and sends the request. SignInResponseListener and
     * SignInErrorListener both end by calling onPostLoad.
     */
    private void loginWithEmail(String email, String password, String deviceToken) {
        showLoadingMessage("登录中...");
        ApiRequests.signIn(getActivity(), email, password, deviceToken, "", new SignInResponseListener(this), new SignInErrorListener(this));
    }

    /**
     * Makes the form visible again and clears the loading state. The response and error listeners
     * call it, and so does every validation failure.
     */
    @Override
    protected void onPostLoad() {
        if (formContainer != null) {
            formContainer.setVisibility(View.VISIBLE);
        }
        showLoadingState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops any views already in the container, so only this layout remains in it.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        View view = inflater.inflate(R.layout.fragment_signin, container, false);
        applyNightMode(view);
        bindLoadingViews(view);
        TextView identityPage = (TextView) view.findViewById(R.id.headerText);
        identityPage.setText("登录/注册");
        // When isCompact (read from the "fromActivity" argument) is true, the header back button
        // is shown and the settings button hidden. When it is false, the reverse applies.
        view.findViewById(R.id.headerButton).setVisibility(isCompact ? View.VISIBLE : View.INVISIBLE);
        view.findViewById(R.id.headerButton).setOnClickListener(this);
        view.setOnClickListener(this);
        leftActionView = (TextView) view.findViewById(R.id.leftAction);
        settingsButton = (TextView) view.findViewById(R.id.getVerifyCode);
        settingsButton.setBackgroundResource(R.drawable.header_back_btn);
        settingsButton.setOnClickListener(this);
        settingsButton.setVisibility(isCompact == true ? View.INVISIBLE : View.VISIBLE);
        formContainer = (ViewGroup) view.findViewById(R.id.formContainer);
        emailInput = (EditText) view.findViewById(R.id.phoneNumber);
        emailInput.addTextChangedListener(new EmailTextWatcher(this));
        passwordInput = (EditText) view.findViewById(R.id.verifyCode);
        // The keyboard action on the password field also submits (see onEditorAction).
        passwordInput.setOnEditorActionListener(this);
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));

        loginButton = (Button) view.findViewById(R.id.loginButton);
        // Stays disabled until updateLoginButton sees both inputs valid.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(this);
        view.findViewById(R.id.registerButton).setOnClickListener(this);
        view.findViewById(R.id.forgetPassword).setOnClickListener(this);
        view.findViewById(R.id.wechatAuth).setOnClickListener(this);
        view.findViewById(R.id.weiboAuth).setOnClickListener(this);
        view.findViewById(R.id.qqAuth).setOnClickListener(this);
        return view;
    }

    /**
     * Forwards results to the Weibo SSO handler and the QQ auth object so their authorization
     * callbacks fire. Each is null until its button has been tapped, hence the checks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (weiboSsoHandler != null) {
            weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (qqAuth != null) {
            qqAuth.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave isCompact false.
        isCompact = getArguments() == null ? false : getArguments().getBoolean("fromActivity");
        // This is the only place weiboAuth is built. onDestroy() sets it back to null.
        weiboAuth = new WeiboAuth(getActivity(), "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // wxApi is needed by isWechatInstalled and the WeChat tap, so it must be registered here
        // before any click.
        registerWechatApi();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        leftActionView.setText("1");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.headerButton: {
                if (getActivity() != null) {
                    ((SignInActivity) getActivity()).closeActivity();
                }
                break;
            }
            case R.id.loginButton: {
                // Loading is shown before validation, which is why each rejected input in
                // submitLogin calls onPostLoad.
                showLoadingMessage("登录中...");
                EventTracker.trackSignIn(getActivity());
                hideKeyboard();
                submitLogin();
                break;
            }
            case R.id.registerButton: {
                EventTracker.trackSignUp(getActivity());
                startActivity(new Intent(getActivity(), SignUpActivity.class));
                break;
            }
            case R.id.getVerifyCode: {
                EventTracker.trackSigninSetting(getActivity());
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            }
            case R.id.forgetPassword: {
                EventTracker.trackForgot(getActivity());
                Uri uri = Uri.parse("http://comics.example/users/password/new");
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.setData(uri);
                startActivity(intent);
                break;
            }
            case R.id.wechatAuth: {
                // The auth request with both scopes is sent only when WeChat is installed. The
                // host is then closed if it is a SignInActivity.
                if (clickFilter.tryAcquire(view)) {
                    EventTracker.trackWeixinAuth(getActivity());
                    boolean canAuth = isWechatInstalled();
                    if (canAuth) {
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_base,snsapi_userinfo";
                        req.state = "none";
                        wxApi.sendReq(req);
                        // close activity
                        if (getActivity() != null && getActivity() instanceof SignInActivity) {
                            ((SignInActivity) getActivity()).closeActivity();
                        }
                    } else {
                        showShortToast("还是先安装微信吧");
                    }
                }
                break;
            }
            case R.id.weiboAuth: {
                if (clickFilter.tryAcquire(view)) {
                    showLoadingMessage("微博授权登录中...");
                    EventTracker.trackWeiboAuth(getActivity());
                    // A new SsoHandler is created on each tap over the single WeiboAuth built in
                    // onCreate. WeiboAuthCallback receives the result once onActivityResult routes
                    // it in.
                    weiboSsoHandler = new SsoHandler(getActivity(), weiboAuth);
                    weiboSsoHandler.authorize(new WeiboAuthCallback(this));
                }
                break;
            }
            case R.id.qqAuth: {
                if (clickFilter.tryAcquire(view)) {
                    showLoadingMessage("QQ授权登录中...");
                    EventTracker.trackQqAuth(getActivity());
                    qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
                    // An already valid QQ session is logged out first, so each tap starts a fresh
                    // login.
                    if (qqAuth.isSessionValid()) {
                        qqAuth.logout(getActivity());
                    }
                    qqAuth.login(getActivity(), "all", new QqAuthCallback(this));
                }
                break;
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action submits without the loading message or tracking that the login button
        // adds. Returning true consumes the action.
        submitLogin();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateActionVisibility(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels loginTask if it is set, and drops the SDK objects and the Weibo token so they do
        // not outlive the fragment.
        if (loginTask != null) {
            loginTask.cancel(true);
        }
        weiboToken = null;
        weiboSsoHandler = null;
        weiboAuth = null;
        qqAuth = null;
    }
}
