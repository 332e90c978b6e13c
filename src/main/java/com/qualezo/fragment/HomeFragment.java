/*
 * Home screen fragment: on view creation it sets the title, requests banner data and sends a
 * reservation auto-cancel request, and on every resume it refreshes the waiting-orders badge. Each
 * request posts the stored token through OkHttpManager and handles the reply in a callback that
 * checks the JSON and a Code of 200. Banner replies fill two parallel lists, picture paths and
 * target URLs, whose indexes match the banner positions used on click. Taps on the five bound
 * views open other activities or close the app.
 */
package com.qualezo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.hjq.toast.ToastUtils;
import com.qualezo.MainActivity;
import com.qualezo.R;
import com.qualezo.activity.BannerWebViewActivity;
import com.qualezo.activity.GuidingPriceActivity;
import com.qualezo.activity.OfflineRecoveryActivity;
import com.qualezo.activity.RecoveryStatistical3Activity;
import com.qualezo.activity.RecyclingTaskActivity;
import com.qualezo.bean.BannerBean;
import com.qualezo.bean.RecoveryCountBean;
import com.qualezo.network.HttpUrls;
import com.qualezo.utils.ExitAppUtils;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.manage.JsonUtil;
import com.qualezo.utils.manage.OkHttpManager;
import com.qualezo.utils.manage.Param;
import com.qualezo.view.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_red_dot)
    TextView tv_red_dot;

    /**
     * Holds the items from the last banner reply; listPath and urlList are filled from it in the
     * same order, so index i in each list refers to the same item.
     */
    private List<BannerBean.DataBeanX.ListBean> bannerList = new ArrayList<>();
    private List<String> listPath = new ArrayList<>();
    private List<String> urlList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding has to come before the title and the requests, because the title line and the
        // request callbacks use the bound views.
        ButterKnife.bind(this, view);
        tv_title.setText("环保助手");
        // The banner is fetched once per view creation, while the order count is fetched on every
        // resume.
        getRecoveryBanner();
        autoCancelRecoveryReserve();
        return view;
    }

    @OnClick({R.id.ll_xxhs, R.id.ll_hsrw, R.id.ll_hstj, R.id.ll_zdjg, R.id.fl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                // Finishes every activity tracked by ExitAppUtils, then the host activity itself.
                ExitAppUtils.getInstance().finishAllActivities();
                getActivity().finish();
                break;
            case R.id.ll_xxhs:
                startActivity(new Intent(getContext(), OfflineRecoveryActivity.class));
                break;
            case R.id.ll_hsrw:
                startActivity(new Intent(getContext(), RecyclingTaskActivity.class));
                break;
            case R.id.ll_hstj:
                startActivity(new Intent(getContext(), RecoveryStatistical3Activity.class));
                break;
            case R.id.ll_zdjg:
                startActivity(new Intent(getContext(), GuidingPriceActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Sends only the token; both the reply and a failure are ignored, so nothing on screen
     * changes.
     */
    private void autoCancelRecoveryReserve() {
        List<Param> param = new ArrayList<>();
        param.add(new Param("token", LocalUser.getInstance().getToken()));
        OkHttpManager.getInstance().post(param, HttpUrls.AutoCancelRecoveryReserve, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {

            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, including the first, so the badge is refreshed after returning from
        // any of the opened activities.
        getRecoveryCount();
    }

    private void getRecoveryBanner() {
        // The three lists are cleared together so a repeated call does not append a second copy of
        // each path and URL; the check looks at bannerList alone.
        if (bannerList.size() > 0) {
            bannerList.clear();
            listPath.clear();
            urlList.clear();
        }
        List<Param> param = new ArrayList<>();
        param.add(new Param("token", LocalUser.getInstance().getToken()));
        OkHttpManager.getInstance().post(param, HttpUrls.GetRecoveryBanner, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.i("GetRecoveryBanner == " + jsonObject.toString());
                if (JsonUtil.isGoodJson(jsonObject.toString())) {
                    if (jsonObject.getIntValue("Code") == 200) {
                        BannerBean bean = jsonObject.toJavaObject(BannerBean.class);
                        if (bean.getData() != null) {
                            // The reply's list replaces bannerList, and each item then adds one
                            // path and one URL, so a reply with 3 items leaves all three lists at
                            // 3 entries.
                            bannerList = bean.getData().getList();
                            if (bannerList.size() > 0) {
                                for (int i = 0; i < bannerList.size(); i++) {
                                    listPath.add(bannerList.get(i).getPictureUrl());
                                    urlList.add(bannerList.get(i).getUrl());
                                }
                                // Only reached with at least one item, so an empty reply leaves
                                // the banner unconfigured.
                                initBanner();
                            }
                        }
                    } else {
                        // A Code other than 200 shows the Message text sent by the server.
                        ToastUtils.show(jsonObject.getString("Message"));
                    }
                } else {
                    ToastUtils.show("服务器返回数据有问题!");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.show("服务器响应失败!");
            }
        });
    }

    private void initBanner() {
        // Style 1 and indicator gravity 6 are passed to the banner library as raw ints; images
        // rotate every 3000 ms.
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(listPath);
        banner.setBannerAnimation(com.youth.banner.Transformer.Default);
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        // The listener set here is followed by another setOnBannerListener call after start(),
        // which is the later of the two.
        banner.setIndicatorGravity(6).setOnBannerListener((OnBannerListener) MainActivity.activity);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The clicked position indexes urlList; a null or empty URL shows a placeholder
                // toast instead of opening the web view.
                if (urlList.get(position) != null && !"".equals(urlList.get(position))) {
                    Intent intent = new Intent(getActivity(), BannerWebViewActivity.class);
                    intent.putExtra("url", urlList.get(position));
                    startActivity(intent);
                } else {
                    ToastUtils.show("精彩内容，敬请期待");
                }
            }
        });

    }

    private void getRecoveryCount() {
        List<Param> param = new ArrayList<>();
        param.add(new Param("token", LocalUser.getInstance().getToken()));
        OkHttpManager.getInstance().post(param, HttpUrls.GetRecoveryCount, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.i("GetRecoveryCount == " + jsonObject.toString());
                if (JsonUtil.isGoodJson(jsonObject.toString())) {
                    if (jsonObject.getIntValue("Code") == 200) {
                        RecoveryCountBean bean = jsonObject.toJavaObject(RecoveryCountBean.class);
                        if (bean.getData() != null) {
                            RecoveryCountBean.DataBeanX.DataBean dataBean = bean.getData().getData();
                            // A count above zero shows the badge with that number, so 4 shows "4";
                            // zero or less hides the badge.
                            if (dataBean.getWaitingOrdersCount() > 0) {
                                tv_red_dot.setVisibility(View.VISIBLE);
                                tv_red_dot.setText("" + dataBean.getWaitingOrdersCount());
                            } else {
                                tv_red_dot.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            // On failure the badge keeps whatever state it had.
            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }
}
