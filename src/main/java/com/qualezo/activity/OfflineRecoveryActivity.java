/*
 * Shows the signed-in user's offline recycling reservations as a paged list and opens the booking
 * or detail screens. Each time the screen resumes, autoRefresh fires the pull-to-refresh listener,
 * which resets page to 1 and posts a request. Pulling up increments page and posts again. The
 * response handler attaches the adapter on the first non-empty page, and after that it replaces
 * the rows for page 1 or appends them for later pages. The two booking buttons start
 * RecyclingTypeHandlingActivity with a priceType of 1 or 2, and an item tap passes the tapped bean
 * to the detail screen.
 */
package com.qualezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.qualezo.R;
import com.qualezo.adapter.OfflineRecoveryPageAdapter;
import com.qualezo.base.BaseActivity;
import com.qualezo.bean.OfflineRecoveryBean;
import com.qualezo.network.HttpUrls;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.manage.JsonUtil;
import com.qualezo.utils.manage.OkHttpManager;
import com.qualezo.utils.manage.Param;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 线下回收
 */
public class OfflineRecoveryActivity extends BaseActivity implements OfflineRecoveryPageAdapter.OnItemClickListener{

    @BindView(R.id.tv_title)              TextView tv_title;
    @BindView(R.id.refreshLayout)         RefreshLayout refreshLayout;            // 刷新缓冲加载器
    @BindView(R.id.rv_recycler)           RecyclerView rv_recycler;               // 线下回收预约列表

    /**
     * Created once in onCreate with this activity as both context and item click listener, but
     * attached to rv_recycler only inside initData.
     */
    private OfflineRecoveryPageAdapter recoveryPageAdapter;
    /**
     * Holds only the items of the most recent response; each successful response replaces it
     * rather than adding to it.
     */
    private List<OfflineRecoveryBean.DataBean> recoveryList = new ArrayList<>();
    /**
     * The 1-based page number sent to the server. A refresh resets it to 1 and a load-more
     * increments it before the request.
     */
    private int page = 1;
    /**
     * Stays false until a response brings at least one item, so an empty first page leaves the
     * RecyclerView with no adapter.
     */
    private boolean isAdapterSet = false;                                         // 用于切换适配器数据刷新的判断

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_offline_recovery);
        ButterKnife.bind(this);

        tv_title.setText("线下回收");
        recoveryPageAdapter = new OfflineRecoveryPageAdapter(this,this);
        // The listeners must be set here, before onResume, because autoRefresh in onResume relies
        // on the refresh listener to issue the first request.
        setPullRefresher();             // 调用上拉加载下拉刷新
    }

    // 重写刷新登记检测里面的方法，每次进来判断有没有预约记录
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a reservation made in
        // RecyclingTypeHandlingActivity appears in the list. It fires the refresh listener, which
        // reloads from page 1.
        refreshLayout.autoRefresh();
    }

    /**
     * Attaches the layout manager and adapter only on the first non-empty response. isAdapterSet is
     * set first so later responses go through refresh or addLoadMoer.
     */
    private void initData(List<OfflineRecoveryBean.DataBean> list){
        isAdapterSet = true;
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_recycler.setLayoutManager(manager);

        recoveryPageAdapter.setDataList(list);
        rv_recycler.setAdapter(recoveryPageAdapter);
    }

    // 调用上拉刷新和下拉加载
    private void setPullRefresher(){
        // 初始化下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getRecoveryReservesUnderLine(page);     //  更新页面的网络请求
                // finishRefresh(1000) ends the animation after a fixed delay, whether or not the
                // asynchronous request has completed.
                refreshLayout.finishRefresh(1000);
            }
        });
        // 初始化上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, after a refresh page is 1, so the first pull-up requests page 2 and
                // the next requests page 3.
                page++;                                 // 页码累加
                getRecoveryReservesUnderLine(page);     // 更新页面的网络请求
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    /**
     * 获取线下回收列表
     */
    private void getRecoveryReservesUnderLine(int pages){
        List<Param> params = new ArrayList<>();
        params.add(new Param("token", LocalUser.getInstance().getToken()));
        params.add(new Param("page", String.valueOf(pages)));
        params.add(new Param("pagesize","10" ));
        OkHttpManager.getInstance().post(params, HttpUrls.GetRecoveryReservesUnderLine, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                LogUtils.i("GetRecoveryReservesUnderLine == " + jsonObject.toString());
                // The response is handled only when JsonUtil accepts its string form; otherwise a
                // generic error toast is shown.
                if (JsonUtil.isGoodJson(jsonObject.toString())){
                    OfflineRecoveryBean bean = jsonObject.toJavaObject(OfflineRecoveryBean.class);
                    // Code 200 means success; any other code shows the server's Message text
                    // instead.
                    if (jsonObject.getIntValue("Code") == 200){
                        if (bean.getData() != null){
                            recoveryList = bean.getData();
                            // An empty data list changes nothing on screen, so a load-more past
                            // the last page leaves the current rows in place.
                            if (bean.getData().size() >0){
                                // pages is this request's own page number, captured by the
                                // callback, so it still decides between refresh and append even if
                                // page changed while the request was in flight.
                                if (!isAdapterSet){
                                    initData(recoveryList);
                                }else {
                                    // 更新数据刷新适配器
                                    if (pages == 1){
                                        recoveryPageAdapter.refresh(recoveryList);
                                    }else{
                                        // 上拉加载更多加载数据刷新适配器
                                        recoveryPageAdapter.addLoadMoer(recoveryList);
                                    }
                                }
                            }
                        }
                    }else{
                        showToast(jsonObject.getString("Message"));
                    }
                }
                else{
                    showToast("服务器返回数据有问题!");
                }
            }

            @Override
            public void onFailure(String error) {
                showToast("服务器响应失败!");
            }
        });
    }

    /**
     * One handler serves three views; the two booking buttons differ only in the priceType extra
     * they send.
     */
    @OnClick({R.id.fl_back,R.id.tv_from_door, R.id.tv_since_send})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fl_back:      // 返回按键
                onBackPressed();
                break;

            case R.id.tv_from_door:     // 上门回收
                Intent intent = new Intent(getApplicationContext(), RecyclingTypeHandlingActivity.class);
                intent.putExtra("type","offline");          // 线下回收
                intent.putExtra("priceType","1");
                startActivity(intent);
                break;

            case R.id.tv_since_send:    // 自主送货
                Intent sinceSendIntent = new Intent(getApplicationContext(), RecyclingTypeHandlingActivity.class);
                sinceSendIntent.putExtra("type","offline");
                sinceSendIntent.putExtra("priceType","2");
                startActivity(sinceSendIntent);
                break;
        }
    }

    @Override
    public void onItemClick(int position, List<OfflineRecoveryBean.DataBean> mDataList) {
        // 订单详情
        Intent intent = new Intent(getApplicationContext(), OfflineRecoveryDetailActivity.class);
        // The bean travels as a Serializable extra, and OfflineRecoveryDetailActivity reads it
        // back under the same key.
        intent.putExtra("offlineRecoveryDetail",mDataList.get(position));
        startActivity(intent);
    }
}
