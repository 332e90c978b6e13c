/*
 * Main screen that shows two fragments behind a bottom radio group. onCreate makes the status bar
 * transparent, shows HomeFragment and reads the saved token once. Each onResume checks that token.
 * A null or "disable" token sends the user back to LoginActivity. Otherwise the token is posted to
 * fetch the user's basic info, and storage permissions are requested if write access is missing.
 * Clicks on the radio buttons swap the fragment in fragment_layout.
 */
package com.qualezo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.qualezo.bean.BaseInfoBean;
import com.qualezo.fragment.HomeFragment;
import com.qualezo.fragment.MineFragment;
import com.qualezo.network.HttpUrls;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.PreUtils;
import com.qualezo.utils.manage.JsonUtil;
import com.qualezo.utils.manage.OkHttpManager;
import com.qualezo.utils.manage.Param;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.rb_home)
    RadioButton rb_home;
    @BindView(R.id.rb_mine)
    RadioButton rb_mine;
    @BindView(R.id.bottom_radio_group)
    RadioGroup bottom_radio_group;
    /**
     * Index 0 is HomeFragment and index 1 is MineFragment. setIndexSelected indexes into this
     * array, and the same two instances are reused for the life of the activity.
     */
    private Fragment[] mFragments;
    /**
     * Read only in onCreate, so every onResume checks the value from creation, not later changes
     * to LocalUser.
     */
    private String token;
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setWindowColor();
        initFragment();
        token = LocalUser.getInstance().getToken();
    }

    private void initFragment() {
        HomeFragment mHomeFragment = new HomeFragment();
        MineFragment mMineFragment = new MineFragment();
        mFragments = new Fragment[]{mHomeFragment, mMineFragment};
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, mHomeFragment).commit();
        setIndexSelected(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A bad token returns before the permission request, because isTokenWrong has already
        // started LoginActivity and finished this one.
        if (isTokenWrong()) return;
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Only write access is checked, but read and write are requested together with request
        // code 1.
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, permission, 1);
        }
    }

    /**
     * Returns true when the user was sent to login. Otherwise it starts the base-info request and
     * returns false. Like the 4096 branch of getBaseInfo, the login branch closes MainActivity.
     */
    private boolean isTokenWrong() {
        if (token == null || "disable".equals(token)) {
            Toast.makeText(this, "账号密码失效,请重新登录!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return true;
        } else {
            getBaseInfo(token);
            return false;
        }
    }

    /**
     * The callback runs later, so isTokenWrong has already returned false before any status is
     * known.
     */
    private void getBaseInfo(String token) {
        List<Param> params = new ArrayList<>();
        params.add(new Param("token", token));
        OkHttpManager.getInstance().post(params, HttpUrls.UserBasicInfo, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject result) {
                // A result that fails isGoodJson is dropped with no toast.
                if (JsonUtil.isGoodJson(result.toString())) {
                    JSONObject jsonObject = JSONObject.parseObject(result.toString());
                    // getIntValue gives 0 when status is absent, so a missing status ends in the
                    // generic failure toast.
                    int status = jsonObject.getIntValue("status");
                    if (status == 1) {
                        BaseInfoBean baseInfoBean = jsonObject.toJavaObject(BaseInfoBean.class);
                        // The bean is stored under the key "BaseInfoBean" in the app context.
                        PreUtils.saveObject(getApplicationContext(), "BaseInfoBean", baseInfoBean);
                    } else if (status == 4096 || status == 4097) {
                        Toast.makeText(MainActivity.this, "账号密码可能失效,请重新登录!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        // Status 4096 or 4097 sends the user to LoginActivity with the stored
                        // account as the "account" extra, and finishes this screen.
                        intent.putExtra("account", LocalUser.getInstance().getAccount());
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(MainActivity.this, "服务器响应失败!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // A failed request only shows a toast. The user stays here, and the next onResume
                // sends the request again.
                Toast.makeText(MainActivity.this, "服务器返回错误!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick({R.id.rb_home, R.id.rb_mine})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_home:
                setIndexSelected(0);
                break;
            case R.id.rb_mine:
                setIndexSelected(1);
                break;
            default:
                break;
        }
    }

    /**
     * replace removes whatever fragment is in the container and adds mFragments[index]. Only 0 and
     * 1 are valid; any other index throws ArrayIndexOutOfBoundsException.
     */
    private void setIndexSelected(int index) {
        //activity切换fragment只需要这两步
        FragmentManager fm = getSupportFragmentManager();
        //开启事务
        FragmentTransaction ft = fm.beginTransaction();

        /**
         * 替换帧布局
         * 第一个参数是帧布局的id
         * 第二个参数是要替换的fragment
         */
        ft.replace(R.id.fragment_layout, mFragments[index]);
        // commit schedules the transaction to run later, not immediately.
        ft.commit();
    }

    public void setWindowColor() {
        // On Lollipop and later, the window draws a transparent status bar with content laid out
        // under it. On KitKat the translucent flag is used. Below KitKat nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //去除半透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置状态栏背景色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //透明色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
