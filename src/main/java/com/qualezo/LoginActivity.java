/*
 * Login screen for the app. onCreate fills the account field from LocalUser and switches the
 * border and icon drawables of the two input rows as focus moves between them. One click handler
 * does three things: it toggles password visibility, opens ProtocolActivity, or checks the form
 * and calls postLogin. postLogin disables tv_login while the request is open, and both callbacks
 * enable it again through onLoginFinished. A usable token is saved to LocalUser along with the
 * account and password, and then MainActivity replaces this screen.
 */
package com.qualezo;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.qualezo.activity.ProtocolActivity;
import com.qualezo.base.BaseActivity;
import com.qualezo.bean.LoginInfoBean;
import com.qualezo.network.HttpUrls;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.manage.JsonUtil;
import com.qualezo.utils.manage.OkHttpManager;
import com.qualezo.utils.manage.Param;
import com.qualezo.view.CustomEditText;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.rl_account)
    RelativeLayout rlAccount;
    @BindView(R.id.rl_password)
    RelativeLayout rlPassword;
    @BindView(R.id.et_account)
    CustomEditText etAccount;
    @BindView(R.id.et_password)
    CustomEditText etPassword;
    @BindView(R.id.iv_account)
    ImageView ivAccount;
    @BindView(R.id.iv_password)
    ImageView ivPassword;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.iv_visible)
    ImageView ivVisible;
    @BindView(R.id.cb_box)
    CheckBox cb_box;
    @BindView(R.id.tv_protocol)
    TextView tv_protocol;


    /**
     * Records which transformation the last toggle applied. It starts false, so the first tap on
     * fl_visible takes the else branch and applies PasswordTransformationMethod.
     */
    private boolean isPasswordHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login);
        ButterKnife.bind(this);
        tv_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        etAccount.setText(LocalUser.getInstance().getAccount());
        // Puts the cursor after the filled-in account. It uses the length of the same stored value
        // that was set on the line before.
        etAccount.setSelection(LocalUser.getInstance().getAccount().length());
        // The account row gets the orange border and the active icon, and the password row turns
        // gray. hasFocus is not checked, so this look is applied whenever the account field's
        // focus changes.
        etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                rlAccount.setBackgroundResource(R.drawable.orange_shape);
                rlPassword.setBackgroundResource(R.drawable.gray_shape);
                ivAccount.setBackgroundResource(R.mipmap.account);
                ivPassword.setBackgroundResource(R.mipmap.password_1);
            }
        });
        // This mirrors the account listener: the password row gets the orange border and active
        // icon, and the account row turns gray.
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                rlAccount.setBackgroundResource(R.drawable.gray_shape);
                rlPassword.setBackgroundResource(R.drawable.orange_shape);
                ivAccount.setBackgroundResource(R.mipmap.account_1);
                ivPassword.setBackgroundResource(R.mipmap.password);
            }
        });
    }

    /**
     * LoginActivity_ViewBinding sends clicks from these three ids here, and the switch picks the
     * action by the clicked view's id.
     */
    @OnClick({R.id.tv_login, R.id.fl_visible,R.id.tv_protocol})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_visible:
                // The branches alternate. A tap while the flag is true shows plain text with the
                // light icon. A tap while it is false masks the text again.
                if (isPasswordHidden) {
                    isPasswordHidden = false;
                    ivVisible.setBackgroundResource(R.mipmap.visible_light);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Moves the cursor to the end of the text after the transformation changes, so
                    // typing goes on after the last character.
                    etPassword.setSelection(etPassword.length());
                } else {
                    isPasswordHidden = true;
                    ivVisible.setBackgroundResource(R.mipmap.visible_1);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPassword.setSelection(etPassword.length());
                }
                break;
            case R.id.tv_login:
                // Both fields are trimmed, so a field holding only spaces counts as empty. The
                // checks run in order: account, then password, then the agreement checkbox. The
                // first check that fails shows a toast and stops the handler.
                String account = etAccount.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                if (account.isEmpty()) {
                    showToast("请输入账号");
                    return;
                }
                if (password.isEmpty()) {
                    showToast("请输入密码");
                    return;
                }
                if (!cb_box.isChecked()) {
                    showToast("请阅读用户隐私协议");
                    return;
                }
                postLogin(account, password);
                break;
            case R.id.tv_protocol:
                startActivity(new Intent(LoginActivity.this, ProtocolActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * Sends the login request. The network call is asynchronous; this method returns right after
     * posting, and the callbacks below deal with the result.
     */
    public void postLogin(String account, String password) {
        showLoadingDialog();
        // The enabled state of tv_login works as the in-flight flag. The first call disables the
        // button and goes on. A second call while it is still disabled returns before posting. So
        // only one request runs until onLoginFinished enables the button again.
        synchronized (tv_login) {
            if (tv_login.isEnabled()) {
                tv_login.setEnabled(false);
            } else {
                return;
            }
        }
        // The request body carries two params, named account and password.
        List<Param> params = new ArrayList<>();
        params.add(new Param("account", account));
        params.add(new Param("password", password));
        OkHttpManager.getInstance().post(params, HttpUrls.LoginBaseUrl, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject result) {
                // The button is enabled again on every response before the content is checked, so
                // a rejected login can be retried.
                onLoginFinished();
                closeLoadingDialog();
                // A response that fails JsonUtil.isGoodJson gets the format toast, and nothing is
                // stored.
                if (JsonUtil.isGoodJson(result.toString())) {
                    LoginInfoBean loginInfoBean = result.toJavaObject(LoginInfoBean.class);
                    // Success needs a token key in the result and a token other than "disable".
                    // For example, {"token":"disable"} falls through to the wrong-credentials
                    // toast. When the key is missing, the && stops before getToken is called.
                    if (result.containsKey("token") && !loginInfoBean.getToken().equals("disable")) {
                        LocalUser.getInstance().setToken(loginInfoBean.getToken());
                        // The account and password are read again from the fields, not from the
                        // postLogin arguments.
                        LocalUser.getInstance().setAccount("" + etAccount.getText().toString().trim());
                        LocalUser.getInstance().setPassword("" + etPassword.getText().toString().trim());
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Finishing here takes the login screen off the back stack, so Back in
                        // MainActivity does not return to it.
                        finish();
                    } else {
                        showToast("账号或者密码不正确");
                    }
                } else {
                    showToast("服务器返回数据格式不正确");
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // A connection failure also enables the button again, so the user can tap login
                // again.
                onLoginFinished();
                closeLoadingDialog();
                showToast("服务器连接失败");
            }

        });
    }

    /**
     * Enables tv_login again so the guard in postLogin lets the next attempt through, and closes
     * the loading dialog opened at the start of postLogin.
     */
    private void onLoginFinished() {
        tv_login.setEnabled(true);
        closeLoadingDialog();
    }

}
