/*
 * Profile screen fragment: fills the name, company, account, version and cache-size fields from a
 * saved BaseInfoBean and local user data, refreshes the work-area label from the server on each
 * resume, and handles three taps: work-area picker, cache clearing and logout. The work-area
 * picker is a full-screen PopupWindow holding a WheelView of fixed street names, and confirming
 * only changes the label on this screen. Logout blanks the stored credentials and saved lists,
 * goes back from the current screen and opens the login activity.
 */
package com.qualezo.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.qualezo.LoginActivity;
import com.qualezo.R;
import com.qualezo.bean.BaseInfoBean;
import com.qualezo.bean.ServiceAreaBean;
import com.qualezo.network.HttpUrls;
import com.qualezo.utils.DataCleanManagerUtil;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.PreUtils;
import com.qualezo.utils.SystemUtil;
import com.qualezo.utils.manage.JsonUtil;
import com.qualezo.utils.manage.OkHttpManager;
import com.qualezo.utils.manage.Param;
import com.qualezo.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends Fragment {
    @BindView(R.id.rl_main)
    RelativeLayout rl_main;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_account_number)
    TextView tvAccountNumber;
    @BindView(R.id.tv_version_number)
    TextView tvVersionNumber;
    @BindView(R.id.tv_cache_number)
    TextView tvCacheNumber;
    @BindView(R.id.tv_work_area_name)
    TextView tv_work_area_name;

    /**
     * A new window is built on each work-area tap; the popup's click handlers dismiss whichever
     * window this field holds at that moment.
     */
    private PopupWindow popupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the object saved under the key "BaseInfoBean"; if none is stored, the method
        // returns at once and every profile field keeps its layout text, including account,
        // version and cache size.
        BaseInfoBean mInfoBean = (BaseInfoBean) PreUtils.getObject(getActivity(), "BaseInfoBean");
        if (mInfoBean == null) return;
        tvName.setText(mInfoBean.getUserName());
        tvCompanyName.setText(mInfoBean.getCompanyName());
        tvAccountNumber.setText("账号:" + LocalUser.getInstance().getAccount());
        // The version name gets a "v" prefix, so 1.2.0 is shown as v1.2.0.
        tvVersionNumber.setText("v" + SystemUtil.getVersionName(getActivity()));
        try {
            tvCacheNumber.setText(DataCleanManagerUtil.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
            // A failure to measure the cache is only printed, and the cache field keeps its
            // previous text.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the label takes the server value each time the screen returns,
        // replacing any choice made in the picker.
        getRecoveryServiceArea();
    }

    @OnClick({R.id.rl_work_area, R.id.rl_clear_cache, R.id.tv_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_work_area:
                initPopWindowPhoto();
                break;
            case R.id.rl_clear_cache:
                try {
                    // The size is read before clearing so the toast can report what was removed,
                    // and read again afterwards for the label.
                    String totalCacheSize = DataCleanManagerUtil.getTotalCacheSize(getActivity());
                    // The string "0K" is taken as the empty-cache case, which shows a plain
                    // completion message.
                    if (totalCacheSize.equals("0K")) {
                        Toast.makeText(getActivity(), "缓存清理完成", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "已清理" + totalCacheSize, Toast.LENGTH_LONG).show();
                    }
                    DataCleanManagerUtil.clearAllCache(getActivity());
                    tvCacheNumber.setText(DataCleanManagerUtil.getTotalCacheSize(getActivity()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_logout:
                // Credentials are blanked with empty strings in both LocalUser and the saved
                // preferences, so later requests send an empty token.
                LocalUser.getInstance().setToken("");
                LocalUser.getInstance().setAccount("");
                LocalUser.getInstance().setPassword("");
                PreUtils.setParam(getContext(), "userName", "");
                PreUtils.setParam(getContext(), "userPassword", "");
                PreUtils.setParam(getContext(), "offlineList", "");
                // Going back from the current screen happens before the login activity is started.
                getActivity().onBackPressed();
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            default:
                break;
        }
    }

    private void getRecoveryServiceArea() {
        List<Param> param = new ArrayList<>();
        param.add(new Param("token", LocalUser.getInstance().getToken()));
        OkHttpManager.getInstance().post(param, HttpUrls.GetRecoveryServiceArea, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(com.alibaba.fastjson.JSONObject jsonObject) {
                // A reply that fails the JSON check shows nothing; a Code other than 200 shows the
                // server's Message.
                if (JsonUtil.isGoodJson(jsonObject.toString())) {
                    if (JsonUtil.isGoodJson(jsonObject.toString())) {
                        ServiceAreaBean bean = jsonObject.toJavaObject(ServiceAreaBean.class);
                        if (bean.getCode() == 200) {
                            // Only the first area in the list is shown; a missing or empty list
                            // keeps the current label.
                            if (bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                                tv_work_area_name.setText(bean.getData().getList().get(0).getStreetName());
                            }
                        } else {
                            ToastUtils.show(jsonObject.getString("Message"));
                        }
                    } else {
                        ToastUtils.show(jsonObject.getString("Message"));
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Network failures show the error text passed to the callback.
                ToastUtils.show(errorMsg);
            }
        });
    }

    private void initPopWindowPhoto() {
        //设置窗体宽高
        popupWindow = new PopupWindow(getActivity());
        // Full screen in both directions; focusable plus outside-touchable lets a tap outside the
        // content close the window.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xC0333333));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.staff_window_wheel, null);
        RelativeLayout rl_dialog = (RelativeLayout) view.findViewById(R.id.rl_dialog);
        popupWindow.setContentView(view);

        WheelView picker = (WheelView) view.findViewById(R.id.wheel);
        picker.addData("四川北路街道");
        picker.addData("北外滩街道");
        picker.addData("欧阳路街道");
        picker.addData("广中路街道");
        picker.addData("凉城新村街道");
        picker.addData("嘉兴路街道");
        picker.addData("曲阳路街道");
        picker.addData("江湾镇街道");
        // Starts the wheel on the first of the eight street names.
        picker.setCenterItem(0);


        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in);
        // Only the inner rl_dialog panel animates in, while the popup itself is anchored to the
        // fragment's rl_main at the bottom.
        rl_dialog.startAnimation(animation);
        popupWindow.showAtLocation(rl_main, Gravity.BOTTOM, 0, 0);

        // This rl_main is the one inside the popup layout, not the fragment's field; tapping it
        // closes the popup.
        view.findViewById(R.id.rl_main).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the centred item to the label without a server call, so the next resume
                // replaces it with the server value.
                tv_work_area_name.setText("" + picker.getCenterItem());
                popupWindow.dismiss();
                ToastUtils.show("              申请修改成功\n修改服务区需审核，请耐心等待");
            }
        });
    }
}
