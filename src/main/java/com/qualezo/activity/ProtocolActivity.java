/*
 * Shows the user privacy agreement screen: it sets the title and sends the back arrow to
 * onBackPressed(); the layout supplies the text itself.
 */
package com.qualezo.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualezo.R;
import com.qualezo.base.BaseActivity;

/**
 * 用户隐私协议
 */
public class ProtocolActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @OnClick(R.id.iv_back)
    public void onBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_protocol);
        ButterKnife.bind(this);
        // Only the title is set in code.
        tv_title.setText("用户隐私协议");
    }
}
