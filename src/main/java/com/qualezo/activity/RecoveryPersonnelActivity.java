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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualezo.R;
import com.qualezo.base.BaseActivity;
import com.qualezo.network.HttpUrls;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.manage.OkHttpManager;
import com.qualezo.utils.manage.Param;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择回收员：点击返回 resultCode 1 及 "id"、"name"
 */
public class RecoveryPersonnelActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.lv_list)
    ListView lv_list;

    private JSONArray userList;

    @OnClick(R.id.iv_back)
    public void onBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recovery_personnel);
        ButterKnife.bind(this);
        tv_title.setText("选择回收员");
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("id", userList.getJSONObject(position).getString("id"));
                intent.putExtra("name", userList.getJSONObject(position).getString("name"));
                setResult(1, intent);
                finish();
            }
        });
        getRecoveryUserList();
    }

    private void getRecoveryUserList() {
        showLoadingDialog();
        List<Param> params = new ArrayList<>();
        params.add(new Param("token", LocalUser.getInstance().getToken()));
        OkHttpManager.getInstance().post(params, HttpUrls.GetRecoveryUserList, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject result) {
                closeLoadingDialog();
                if (result.getIntValue("Code") == 200) {
                    userList = result.getJSONObject("Data").getJSONArray("list");
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < userList.size(); i++) {
                        names.add(userList.getJSONObject(i).getString("name"));
                    }
                    lv_list.setAdapter(new ArrayAdapter<>(RecoveryPersonnelActivity.this, android.R.layout.simple_list_item_1, names));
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
}
