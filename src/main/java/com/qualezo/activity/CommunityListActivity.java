/*
 * Loads a list of choices from the server with the user's token and shows their names, then
 * returns the tapped choice to the caller and finishes. onCreate reads title and url, posts the
 * request, and fills the list with names(result). A tap calls pick(intent, position), which sets
 * the result. Subclasses change title and url and override names and pick to reuse this flow for
 * other lists.
 */
package com.qualezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.qualezo.R;
import com.qualezo.base.BaseActivity;
import com.qualezo.bean.CommunityBean;
import com.qualezo.network.HttpUrls;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.manage.OkHttpManager;
import com.qualezo.utils.manage.Param;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择小区（上门取）：点击返回 resultCode 2 及 "communityBean"
 */
public class CommunityListActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.lv_list)
    ListView lv_list;

    /**
     * Package-private and not final so a subclass's instance initializer can replace them; that
     * initializer runs after these assignments and before onCreate reads them.
     */
    String title = "选择小区", url = HttpUrls.GetVillage;
    /**
     * Filled by names(); pick() indexes it, so its order must match the order of the displayed
     * names.
     */
    private List<CommunityBean.DataBean.ListBean> communityList;

    @OnClick(R.id.iv_back)
    public void onBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_community_list);
        ButterKnife.bind(this);
        tv_title.setText(title);
        // Taps can only come after the adapter is set, so communityList is already filled when
        // pick runs.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                pick(intent, position);
                finish();
            }
        });
        // The dialog is closed on success, on a non-200 Code and on failure alike.
        showLoadingDialog();
        List<Param> params = new ArrayList<>();
        params.add(new Param("token", LocalUser.getInstance().getToken()));
        OkHttpManager.getInstance().post(params, url, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject result) {
                closeLoadingDialog();
                // Only Code 200 fills the list; any other code shows the server's Message and
                // leaves the list empty.
                if (result.getIntValue("Code") == 200) {
                    lv_list.setAdapter(new ArrayAdapter<>(CommunityListActivity.this, android.R.layout.simple_list_item_1, names(result)));
                } else {
                    showToast(result.getString("Message"));
                }
            }

            @Override
            public void onFailure(String errMsg) {
                closeLoadingDialog();
                showToast("服务器响应失败!");
            }
        });
    }

    /**
     * Maps the response to CommunityBean, keeps its list for pick(), and returns each village name
     * in the same order.
     */
    List<String> names(JSONObject result) {
        communityList = result.toJavaObject(CommunityBean.class).getData().getList();
        List<String> names = new ArrayList<>();
        for (CommunityBean.DataBean.ListBean community : communityList) {
            names.add(community.getVillage());
        }
        return names;
    }

    /**
     * Puts the chosen bean under "communityBean" with result code 2; position is the index of the
     * tapped row.
     */
    void pick(Intent intent, int position) {
        intent.putExtra("communityBean", communityList.get(position));
        setResult(2, intent);
    }
}
