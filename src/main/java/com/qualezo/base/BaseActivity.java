/*
 * Base activity that gives its subclasses a reusable loading dialog, toast helpers, a click
 * throttle, package version lookups and a distance helper, and ties each instance to
 * ManageActivity and to a logout broadcast. onCreate makes the status bar transparent and adds the
 * activity to ManageActivity, and onDestroy removes it. Each onResume adds it again and registers
 * a fresh LogOutReceiver for "com.qualezo.LOGOUT", which onPause unregisters, so the receiver
 * listens only between resume and pause.
 */
package com.qualezo.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.qualezo.network.ILoadingDialog;
import com.qualezo.receiver.LogOutReceiver;
import com.qualezo.utils.DialogUtils;

public class BaseActivity extends AppCompatActivity implements  ILoadingDialog {

    private Toast mToast;

    /**
     * Created on the first show and kept, so a message passed to showLoadingDialog(String) only
     * takes effect on that first call; later calls show the same dialog with its original text.
     */
    private Dialog loadingDialog;

    /**
     * Replaced by a new instance on each onResume; onPause unregisters whichever instance is
     * current.
     */
    protected LogOutReceiver locallReceiver;


    @Override
    public void showLoadingDialog(){
        showLoadingDialog("加载中");
    }

    @Override
    public void showLoadingDialog(String msg){
        if(loadingDialog==null){
            loadingDialog =  DialogUtils.createLoadingDialog(this,msg);
        }
        loadingDialog.show();
    }

    @Override
    public void closeLoadingDialog() {
        DialogUtils.closeDialog(loadingDialog);

    }

    /** 上一次点击的时间 */
    private long lastClick = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        setStatusBarFullTransparent();

        ManageActivity.addActivity(this);
    }
    /**
     * 是否快速点击过滤
     */
    public boolean fastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClick;
        if (timeD <= 1000) {
            // 没过1000毫秒
            return false;
        }
        lastClick = time;
        return true;
    }


    @Override
    protected void onResume() {

        super.onResume();
        ManageActivity.addActivity(this);
        // Keeping this exact instance in the field lets onPause unregister the same object that
        // was registered here.
        registerReceiver(locallReceiver = new LogOutReceiver(), new IntentFilter("com.qualezo.LOGOUT"));


    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(locallReceiver);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        ManageActivity.removeActivity(this);
    }

    //透明状态栏
    protected void setStatusBarFullTransparent() {
        // API 21 and up lays content out behind the status bar and paints the bar transparent. API
        // 19 and 20 can only mark it translucent. Older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
public void showToast(final Activity mActivity,final String msg) {
    // Compares the current thread's name with "main". Any other thread posts the toast through the
    // given activity's UI thread.
    if ("main".equals(Thread.currentThread().getName())) {
        ToastUtils.show(msg);
    } else {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(msg);
            }
        });

    }
}
    public void showToast(Object message) {
        // Null is checked before concatenation so that "null" is never shown. A String is shown as
        // text. Anything else is cast to Integer and used as a string resource id. A single Toast
        // is reused with its text replaced.
        if(message!=null&&!TextUtils.isEmpty(message+"")){
            if(message instanceof String){
                if (mToast == null) {
                    mToast = Toast.makeText(getApplicationContext(), (String)message,
                            Toast.LENGTH_SHORT);
                } else {
                    mToast.setText((String)message);
                    mToast.setDuration(Toast.LENGTH_SHORT);
                }
                mToast.show();
            }else{
                if (mToast == null) {
                    mToast = Toast.makeText(getApplicationContext(), (Integer)message,
                            Toast.LENGTH_SHORT);
                } else {
                    mToast.setText((Integer) message);
                    mToast.setDuration(Toast.LENGTH_SHORT);
                }
                mToast.show();
            }
        }
    }

    /**
     * 获取版本号
     */
    public int getVersionCode(Context context){
        // Stays 0 when the package lookup throws NameNotFoundException.
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本名
     */
    public String getVersionName(Context context){
        // Stays null when the package lookup fails, so callers must handle a null name.
        String versionName = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }



    // 两点间距离（米），haversine 公式
    public double distance(double longt1, double lat1, double longt2, double lat2) {
        double R = 6378137;
        double radLat1 = lat1 * Math.PI / 180.0;
        double radLat2 = lat2 * Math.PI / 180.0;
        double a = radLat1 - radLat2;
        double b = longt1 * Math.PI / 180.0 - longt2 * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return Math.floor(s * R);
    }
}
