/*
 * Shows one street's recycling breakdown for a type and date passed in the launching intent.
 * onCreate() reads the extras and fills the title, type and weight header. It then posts the
 * extras with the user's token to the GetRefuseInfo_Temp_Detail endpoint. The response callback
 * closes the loading dialog and parses a DistrictBean. It either hands the bean's list to
 * DistrictAdapter on lv_district or, when the list is empty, hides the list and shows
 * iv_no_content. Server errors and failed requests end in a toast.
 */
package com.qualezo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.qualezo.R;
import com.qualezo.adapter.DistrictAdapter;
import com.qualezo.base.BaseActivity;
import com.qualezo.bean.DistrictBean;
import com.qualezo.bean.RecoveryStatistical3Bean;
import com.qualezo.network.HttpUrls;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.manage.JsonUtil;
import com.qualezo.utils.manage.OkHttpManager;
import com.qualezo.utils.manage.Param;
import com.qualezo.utils.manage.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StreetActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_type_name)
    TextView tv_type_name;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.lv_district)
    ListView lv_district;
    @BindView(R.id.iv_no_content)
    ImageView iv_no_content;

    private DistrictAdapter streetAdapter;
    private List<RecoveryStatistical3Bean.DataBean.ListBeanXXX.ListBeanXX.ListBeanX.ListBean> objectsList = null;

    /**
     * Filled from the intent in onCreate() and later sent as the Type, Street and dt request
     * parameters.
     */
    private String type = "";
    private String streetName = "";
    private String date = "";
    private double weight = 0.00;

    @OnClick(R.id.fl_back)
    public void back() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_street);

        // Binding must follow setContentView() so that the @BindView fields and the fl_back click
        // can be found in the inflated layout.
        ButterKnife.bind(this);

        streetAdapter = new DistrictAdapter(this);
        type = getIntent().getStringExtra("typeName");
        streetName = getIntent().getStringExtra("streetName");
        date = getIntent().getStringExtra("date");
        // Without a weight extra the default 1.00 is used, not zero.
        weight = getIntent().getDoubleExtra("weight", 1.00);

        // An empty street name leaves the title the layout already sets.
        if (!streetName.isEmpty()) {
            tv_title.setText(streetName);
        }
        tv_type_name.setText(type);
        tv_weight.setText(StringUtils.twoDecimals(weight) + " 吨");
        // The request is sent last, after the header is filled, so the header is visible while the
        // list loads.
        getRefuseInfo_Temp_Detail();
    }

    /**
     * 获取详细回收信息
     */
    private void getRefuseInfo_Temp_Detail() {
        // The dialog opened here is closed first in both callbacks, so every outcome dismisses it.
        showLoadingDialog();

        List<Param> params = new ArrayList<>();
        //添加请求参数
        params.add(new Param("token", LocalUser.getInstance().getToken()));
        // Type, Street and dt carry the values read from the intent; the token comes from the
        // stored LocalUser.
        params.add(new Param("Type", type));
        params.add(new Param("Street", streetName));
        params.add(new Param("dt", date));

        OkHttpManager.getInstance().post(params, HttpUrls.GetRefuseInfo_Temp_Detail, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                closeLoadingDialog();

                // The body is checked as JSON before Code is read. A Code other than 200 shows the
                // server's Message instead of a list.
                if (JsonUtil.isGoodJson(jsonObject.toString())) {
                    int iCode = jsonObject.getIntValue("Code");
                    if (iCode == 200) {

                        //----解析json字符串----
                        DistrictBean districtBean = jsonObject.toJavaObject(DistrictBean.class);
                        // The adapter is attached only when there are rows; an empty list hides
                        // lv_district and shows iv_no_content in its place.
                        if (districtBean.getData().getList().size() > 0) {
                            streetAdapter.setData(districtBean.getData().getList());
                            lv_district.setAdapter(streetAdapter);
                        } else {
                            lv_district.setVisibility(View.GONE);
                            iv_no_content.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showToast(jsonObject.getString("Message"));
                    }
                } else {
                    showToast("服务器返回数据有问题!");
                }
            }
            @Override
            public void onFailure(String msg) {
                // A failed request gets a fixed toast rather than a server message, since there is
                // no response body to read.
                closeLoadingDialog();
                showToast("服务器响应失败!");
            }
        });
    }
}
