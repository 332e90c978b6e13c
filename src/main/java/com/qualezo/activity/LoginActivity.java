/*
 * Signs a user in with a phone number and a verification code, and stores the returned credentials
 * for other screens. The get-code and login buttons share onClick, which drops fast repeat taps,
 * checks the phone number, shows a loading dialog and sends request 1001 or 1002. The call button
 * instead opens a confirm dialog that dials a fixed number. onNetWorkResponse starts the resend
 * timer when a code request succeeds. For login it either offers registration, or saves user_id,
 * secret_key and access_token into "USER_INFO" and opens MainActivity, or shows the server
 * message. The back key moves the task to the background instead of closing this screen.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualezo.R;
import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.InputVerify;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.TimeUtils;
import com.qualezo.utils.VerifTiming;
import com.qualezo.view.AlertDialog;
import com.qualezo.view.LodingDialog;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity implements INetWorkCallBack , View.OnClickListener{

	private Button btnCallPhone;// 打客服电话
	private Button btnGetCode;// 获取验证码
	private Button btnLogin;// 登录
	private EditText etPhone;// 手机号
	private EditText etCode;// 验证码
	
	/**
	 * Assigned when a 1002 reply arrives; the register dialog's button later writes through this
	 * same editor.
	 */
	private SharedPreferences.Editor editor;
	private LodingDialog lodingDialog;
	private SharedPreferences sharedPreference;
	
	/**
	 * Points to the most recently created instance; initView assigns it.
	 */
	public static LoginActivity loginActivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		listener();
	}

	private void initView() {
		setContentView(R.layout.activity_login);
		loginActivity = this;
		etPhone = (EditText) findViewById(R.id.activity_login_etphone);
		btnGetCode = (Button) findViewById(R.id.activity_login_btngetcode);
		etCode = (EditText) findViewById(R.id.activity_login_etcode);
		btnLogin = (Button) findViewById(R.id.activity_login_btnlogin);
		btnCallPhone = (Button) findViewById(R.id.activity_login_btncall);
	}

	private void listener() {
		btnGetCode.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnCallPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog(LoginActivity.this).builder().setTitle("拨打客服电话")
				.setMsg("确认拨打客服电话？")
				.setPositiveButton("确认", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// ACTION_CALL places the call directly instead of opening the dialer, and
						// Android requires the CALL_PHONE permission for it.
						Intent intent = new Intent(Intent.ACTION_CALL);
						Uri data = Uri.parse("tel:4000000000");
						intent.setData(data);
						startActivity(intent);
					}
				})
				.setNegativeButton("取消", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				})
				.show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Checked before any validation, so a quick second tap on either button is ignored, with
		// no toast and no request.
		if (ClickUtil.isFastClick()) {
			return;
		}
		// Both buttons need a valid phone number. An empty or whitespace-only field shows one
		// toast, and a number that fails InputVerify.isMobileNO shows another; neither case sends
		// anything or opens the dialog.
		if (etPhone.getText() != null && !etPhone.getText().toString().trim().equals("")) {
			if (InputVerify.isMobileNO(etPhone.getText().toString().trim())) {
				// The dialog is shown before the switch, so the empty-code branch below must close
				// it itself because no reply will arrive to do so.
				lodingDialog = new LodingDialog(this, false);
				lodingDialog.show();
				switch (id) {
				case R.id.activity_login_btngetcode:// 获取验证码
					// The device id from GetIMEI is sent as "imei".
					DataManipulationGetCode(etPhone.getText().toString().trim(), GetIMEI.getIMEI(LoginActivity.this));
					break;
				case R.id.activity_login_btnlogin:// 登录
					if (etCode.getText() != null && !etCode.getText().toString().trim().equals("")) {
						DataManipulationLogin(etPhone.getText().toString().trim(), GetIMEI.getIMEI(LoginActivity.this),
								etCode.getText().toString().trim());
					} else {
						Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
						if (lodingDialog != null) {
							lodingDialog.dismiss();
						}
					}
					break;
				default:
					break;
				}

			} else {
				Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
		}
		
	}

	/*
	 *	* phone_number= string imei = string timestamp = String 
	 */
	private void DataManipulationGetCode(String phNum,String imei) {
		// 提交的数据
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone_number", phNum);
		map.put("timestamp", TimeUtils.getTimestamp());
		map.put("imei", imei);
		new NetWorkTask(this, null).execute(1001, map, HttpConstantValue.TYPE_POST);
	}
	/*
	 *	* phone_number= string imei = string timestamp = String verify_code = String 
	 */
	private void DataManipulationLogin(String phNum,String imei,String verifyCode) {
		// 提交的数据
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone_number", phNum);
		map.put("timestamp", TimeUtils.getTimestamp());
		map.put("imei", imei);
		map.put("verify_code", verifyCode);
		Log.d("aaaa", JSON.toJSONString(map));
		new NetWorkTask(this, null).execute(1002, map, HttpConstantValue.TYPE_POST);
	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		if (response != null) {
			Map<String, Object> mapData = JSONUtils.getMap((String) response);
			if (requestId == 1001) {//获取验证码数据
				// Only a "10000" reply starts VerifTiming's timer on the get-code button; any
				// other status shows the server message and leaves the button as it was.
				if (mapData.get("status").toString().equals("10000")) {
					
					//开始计时器
					VerifTiming.startTimer(btnGetCode);
					
				} else {
					Toast.makeText(this, mapData.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			} else if(requestId == 1002){//登录数据
				 // Fetched for every 1002 reply, before the status check, so the register button
				 // and the success path both write through this editor.
				 sharedPreference = getSharedPreferences("USER_INFO", MODE_PRIVATE);
				 editor = sharedPreference.edit();
				// For login, "10000" means the number has no account yet, and "50005" is success.
				// On register, the phone number is committed so LoginAgreementActivity can read
				// it, and "from" makes that screen show its consent section.
				if (mapData.get("status").toString().equals("10000")) {//没注册，是否注册？
					new AlertDialog(this).builder().setTitle("提示").setMsg("您的账号还未注册，是否进行注册？")
					.setPositiveButton("注册", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							editor.putString("phone_number", etPhone.getText().toString().trim());
							editor.commit();
							Intent intent = new Intent(LoginActivity.this,LoginAgreementActivity.class);
							intent.putExtra("from", "LoginActivity");
							startActivity(intent);
						}
					})
					.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					})
					.show();
				
				} else if (mapData.get("status").toString().equals("50005")) {// 登录成功
					Map<String, Object> mapLogin = JSONUtils.getMap(mapData.get("data").toString());
					// A null or empty data map saves nothing and stays here. Otherwise secret_key
					// is stored under both "secret_key" and "auth_key", and everything is
					// committed together before MainActivity opens.
					if (mapLogin != null && mapLogin.size() != 0) {
						editor.putString("phone_number", etPhone.getText().toString().trim());
						editor.putString("user_id", mapLogin.get("user_id").toString());
						editor.putString("secret_key", mapLogin.get("secret_key").toString());
						editor.putString("access_token", mapLogin.get("access_token").toString());//请求获取TOKEN
						editor.putString("auth_key", mapLogin.get("secret_key").toString());//签名密钥
						editor.commit();
						Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(LoginActivity.this,MainActivity.class);
						startActivity(intent);
						finish();
					}

				} else {
					Toast.makeText(this, mapData.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}

				
			}
		} else {
			Toast.makeText(this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
		// Runs for every reply, including a null one, so the dialog shown by the last click is
		// closed in all cases.
		if (lodingDialog != null) {
			lodingDialog.dismiss();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the whole task to the background instead of finishing and returns true to
		// consume the key; the HOME branch returns false, so that key is not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(false);
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
