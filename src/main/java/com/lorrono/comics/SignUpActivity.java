/*
 * Email sign-up form. The three "filled" flags drive updateSubmitButton, and submitSignUp checks
 * the inputs in a fixed order before doRegister sends the request. Request errors come back
 * through SignUpErrorListener and are turned into messages by onRegisterError. The activity
 * registers with EventBus in onCreate and, in onDestroy, unregisters and cancels the requests
 * tagged with it.
 */
package com.lorrono.comics;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.UserSession;
import com.lorrono.comics.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class SignUpActivity extends ComicBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private EditText emailInput;
    private EditText passwordInput;
    private EditText confirmInput;
    private Button submitButton;

    /**
     * Package-visible so that code outside this class can set them; updateSubmitButton reads all
     * three.
     */
    boolean emailFilled = false;
    boolean passwordFilled = false;
    boolean confirmFilled = false;

    private void doRegister(String email, String password, String deviceId) {
        showLoadingText("注册中...");
        ApiRequests.signUp(getApplicationContext(), email, password, deviceId, "", new SignUpListener(this), new SignUpErrorListener(this));
    }

    /**
     * The button is enabled only when all three flags are true; onCreate starts it disabled.
     */
    final void updateSubmitButton() {
         submitButton.setEnabled(emailFilled && passwordFilled && confirmFilled);
    }

    /**
     * Returns without a message while AppUtils.isBusy() is true, which stops repeated taps and
     * editor actions from sending duplicate requests.
     */
    private void submitSignUp() {
        if (AppUtils.isBusy()) {
            return;
        }

        if (AppUtils.isNetworkUnavailable(SignUpActivity.this)) {
            showErrorRes(R.string.network_invalid_toast);
            return;
        }

        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();
        String confirmedPassword = confirmInput.getText().toString();

        if (TextUtils.isEmpty(email)) {
            showError("请输入email");
        } else if (TextUtils.isEmpty(password)) {
            showError("请输入密码");
        } else if (TextUtils.isEmpty(confirmedPassword)) {
            showError("请输入确认密码");
        } else if (password.length() < 6) {
            showError("密码小于六位");
        } else if (confirmedPassword.length() < 6) {
            showError("密码小于六位");
        } else if (AppUtils.isValidEmail(email)) {
             if (password.equals(confirmedPassword)) {
                 String deviceId = UserSession.getDeviceId(getApplicationContext());
                 // Without a device id the request is not sent; loadFavoriteStatus(false, 0) is
                 // called and the user must submit again.
                 if (TextUtils.isEmpty(deviceId)) {
                     loadFavoriteStatus(false, 0);
                     showError("注册失败，请重试");
                 } else {
                     doRegister(email, password, deviceId);
                 }

             } else {
                 showError("两个密码不一致");
             }
        } else {
            showError("email格式错误");
        }
    }

    /**
     * Maps the error type to a message: timeout and no connection each get their own text, and any
     * other VolleyError gets the generic one.
     */
    protected void onRegisterError(VolleyError volleyError) {
        volleyError.printStackTrace();
        if (volleyError instanceof TimeoutError) {
            showError("注册失败,请求超时");
        } else if (volleyError instanceof NoConnectionError) {
            showError("注册失败,没有网络连接");
        } else {
            showError("注册失败");
        }
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        finish();
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()) {
           case R.id.main_back_id:
              finish();
              break;
           case R.id.sign_up_button_id:
              submitSignUp();
              break;
       }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that the caller sees RESULT_CANCELED unless a later step sets another
        // result.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_sign_up);
        // This registration is paired with EventBus.getDefault().unregister(this) in onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);
        View contentView = findViewById(R.id.main_container);
        applyNightMode(contentView);

        TextView titleView = (TextView) findViewById(R.id.main_title_id);
        titleView.setText("注册账号");

        View backView = findViewById(R.id.main_back_id);
        backView.setOnClickListener(this);
        findStatusViews();

        emailInput = (EditText) findViewById(R.id.sign_up_email_id);
        emailInput.addTextChangedListener(new EmailWatcher(this));
        passwordInput = (EditText) findViewById(R.id.sign_up_password_id);
        passwordInput.addTextChangedListener(new PasswordWatcher(this));
        confirmInput = (EditText) findViewById(R.id.sign_up_confirm_id);
        confirmInput.setOnEditorActionListener(this);
        confirmInput.addTextChangedListener(new ConfirmPasswordWatcher(this));
        submitButton = (Button) findViewById(R.id.sign_up_button_id);
        submitButton.setOnClickListener(this);
        // Starts disabled because all three flags start false.
        submitButton.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        ApiRequests.cancelRequests(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        submitSignUp();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
