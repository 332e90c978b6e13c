/*
 * Shows a keyword- and type-filtered list of stations loaded from the server, and hands the tapped
 * entry back to the screen that started it. onCreate binds the views and wires the listeners, then
 * makes the first request. Typing, switching the radio group or tapping search each call
 * getRecycleBin again with the current keyword and priceType. A good response replaces
 * stationList, which the item-click listener then indexes to build the result.
 */
package com.qualezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.qualezo.R;
import com.qualezo.adapter.RecyclingStationAdapter;
import com.qualezo.base.BaseActivity;
import com.qualezo.bean.RecyclingStationBean;
import com.qualezo.network.HttpUrls;
import com.qualezo.utils.LocalUser;
import com.qualezo.utils.manage.JsonUtil;
import com.qualezo.utils.manage.OkHttpManager;
import com.qualezo.utils.manage.Param;

import java.util.ArrayList;
import java.util.List;

public class RecyclingStationActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_keyword)
    EditText et_keyword;
    @BindView(R.id.rg_radiogroup)
    RadioGroup rg_radiogroup;
    @BindView(R.id.rb_recycling_station)
    RadioButton rb_recycling_station;
    @BindView(R.id.rb_jisan_chang)
    RadioButton rb_jisan_chang;
    @BindView(R.id.iv_no_content)
    ImageView iv_no_content;
    @BindView(R.id.lv_station)
    ListView lv_station;
    private RecyclingStationAdapter stationAdapter;
    /**
     * Replaced only by a successful, non-empty response, and read by position in the item click
     * listener, so it has to stay the same list the adapter was given.
     */
    private List<RecyclingStationBean.DataBean.ListBean> stationList;
    /**
     * Filter value sent as "priceType" and also returned with the chosen station; it starts as
     * "2", the same value the first radio case assigns.
     */
    private String priceType = "2";
    private String etKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recycling_station);
        // Must run after setContentView so that every bound view exists before the listeners and
        // the first request below use them.
        ButterKnife.bind(this);
        tv_title.setText("回收站场");

        stationAdapter = new RecyclingStationAdapter(this);

        // A tap returns result code 2 with the current priceType and the tapped bean as a
        // Serializable extra under "stationYardBean", then closes this screen.
        lv_station.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.putExtra("priceType", priceType);
                bundle.putSerializable("stationYardBean", stationList.get(position));
                intent.putExtras(bundle);
                setResult(2, intent);
                finish();
            }
        });

        // The first load uses the default priceType and whatever text the keyword field holds at
        // this point.
        getRecycleBin(priceType);

        et_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getRecycleBin(priceType);
            }
        });

        rg_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Each case stores its code in the field before requesting, so later searches and
                // the returned result use the same filter; an unknown id does nothing.
                switch (checkedId) {
                    case R.id.rb_recycling_station:
                        priceType = "2";
                        getRecycleBin(priceType);
                        break;
                    case R.id.rb_jisan_chang:
                        priceType = "3";
                        getRecycleBin(priceType);
                        break;
                    default:
                }
            }
        });
    }

    @OnClick(R.id.fl_back)
    public void onClick() {
        onBackPressed();
    }

    @OnClick(R.id.ll_search)
    public void search() {
        getRecycleBin(priceType);
    }

    /**
     * The parameter hides the field of the same name, and every caller passes that field. The
     * loading dialog shown here is closed by both callbacks.
     */
    private void getRecycleBin(String priceType) {
        showLoadingDialog();
        List<Param> params = new ArrayList<>();
        params.add(new Param("token", LocalUser.getInstance().getToken()));
        params.add(new Param("key", et_keyword.getText().toString().trim()));
        params.add(new Param("priceType", priceType));
        OkHttpManager.getInstance().post(params, HttpUrls.GetRecycleBin, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject response) {
                closeLoadingDialog();
                LogUtils.i("GetRecycleBin == " + response.toString());
                // A response that is not valid JSON gets a generic toast, a Code other than 200
                // shows the server's Message, and 200 goes on to fill or hide the list.
                if (JsonUtil.isGoodJson(response.toString())) {
                    if (response.getIntValue("Code") == 200) {
                        RecyclingStationBean stationBean = response.toJavaObject(RecyclingStationBean.class);
                        // A missing or empty list shows the placeholder image, but stationList and
                        // the adapter keep the previous results.
                        if (stationBean.getData() != null && stationBean.getData().getList().size() > 0) {
                            iv_no_content.setVisibility(View.GONE);
                            lv_station.setVisibility(View.VISIBLE);
                            stationList = stationBean.getData().getList();
                            stationAdapter.setData(stationList);
                            // Setting the adapter again after setData makes the ListView rebuild
                            // its rows from the new list.
                            lv_station.setAdapter(stationAdapter);
                        } else {
                            iv_no_content.setVisibility(View.VISIBLE);
                            lv_station.setVisibility(View.GONE);
                        }
                    } else {
                        showToast(response.getString("Message"));
                    }
                } else {
                    showToast("服务器返回数据有问题!");
                }
            }

            @Override
            public void onFailure(String error) {
                // A network failure only closes the dialog and shows a toast, so whatever list was
                // shown before stays on screen.
                closeLoadingDialog();
                showToast("服务器响应失败!");
            }
        });
    }
}
