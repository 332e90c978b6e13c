/*
 * Holds a total count of seconds and the TextView that shows them, set and read through plain
 * accessors.
 */
package com.qualezo.countdownbean;

import android.widget.TextView;

/** 倒计时对象*/
public class CountdownBean {
	
	Long miao;//需要倒计时的总秒数
	TextView timeTv;//用来显示倒计时的组件
	
	
	
	public Long getMiao() {
		return miao;
	}
	public void setMiao(Long miao) {
		this.miao = miao;
	}
	public TextView getTimeTv() {
		return timeTv;
	}
	public void setTimeTv(TextView timeTv) {
		this.timeTv = timeTv;
	}
	
	
}
