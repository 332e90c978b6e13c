/*
 * Fetches the recovery types with the user's token and shows every item's guide price as a text
 * row. The response holds a list of types, each with its own list of items, and these are
 * flattened into one list of rows.
 */
package com.qualezo.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.qualezo.R;
import com.qualezo.base.BaseActivity;
import com.qualezo.bean.GetRecoveryTypesResult2Bean;
import com.qualezo.network.HttpUrls;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.manage.OkHttpManager;
import com.qualezo.utils.manage.Param;
import com.qualezo.utils.manage.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 指导价格：各回收物的指导价
 */
public class GuidingPriceActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.lv_list)
    ListView lv_list;

    @OnClick(R.id.iv_back)
    public void onBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_guiding_price);
        ButterKnife.bind(this);
        tv_title.setText("指导价格");
        getGuidingPrice();
    }

    /**
     * The loading dialog is shown before the request and closed in both callbacks.
     */
    private void getGuidingPrice() {
        showLoadingDialog();
        List<Param> params = new ArrayList<>();
        params.add(new Param("token", LocalUser.getInstance().getToken()));
        OkHttpManager.getInstance().post(params, HttpUrls.GetRecoveryTypes_New, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject result) {
                closeLoadingDialog();
                // A Code other than 200 shows the server's Message and leaves the list empty.
                if (result.getIntValue("Code") == 200) {
                    List<String> rows = new ArrayList<>();
                    // Rows follow the server's order: all items of the first type, then the next
                    // type's items.
                    for (GetRecoveryTypesResult2Bean.DataBean type : result.toJavaObject(GetRecoveryTypesResult2Bean.class).getData()) {
                        for (GetRecoveryTypesResult2Bean.DataBean.ListBeanX item : type.getList()) {
                            // The row is the name, four spaces, the ￥ sign and the price from
                            // StringUtils.twoDecimals; for an item "Paper" where twoDecimals gives
                            // "1.50", the row reads "Paper    ￥1.50".
                            rows.add(item.getName() + "    ￥" + StringUtils.twoDecimals(item.getGuidePrice()));
                        }
                    }
                    lv_list.setAdapter(new ArrayAdapter<>(GuidingPriceActivity.this, android.R.layout.simple_list_item_1, rows));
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
