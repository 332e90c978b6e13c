/*
 * Lets the user fill three image slots, the legal person's ID card front and back and a business
 * licence photo, from the gallery or the camera, then checks and uploads them. onClick records
 * which slot is active in isFrontOrContrary and opens a chooser. onActivityResult reads that same
 * field to store a local path in strFront, strContrary or strHead and to show a preview.
 * Submitting checks the three paths and their total size, then posts them with the stored phone
 * number from a worker thread. The reply reaches handler on its own thread, which either finishes
 * the activity or opens PerfectInformationActivity, depending on where.
 */
package com.qualezo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.qualezo.R;
import com.qualezo.activity.PerfectInformationActivity;
import com.qualezo.activity.UpIdentityActivity;
import com.qualezo.https.UrlStrings;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.FileSizeUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.HttpFileUpUtil;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.LogUtils;
import com.qualezo.utils.TimeUtils;
import com.qualezo.view.ActionSheetDialog;
import com.qualezo.view.ActionSheetDialog.OnSheetItemClickListener;
import com.qualezo.view.ActionSheetDialog.SheetItemColor;
import com.qualezo.view.LodingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** 登录企业身份认证*/
public class LoginEnterpriseAuthenticationFragment extends Fragment implements OnClickListener{
	
	private Activity activity;
	private ImageView ivFront;//法人身份证正面照
	private ImageView ivContrary;//法人身份证反面照
	private ImageView ivHead;//营业执照照片
	private Button btnNext;//下一步(提交或者完成认证)
	private Context context;
	private LodingDialog lodingDialog;
	/**
	 * "1", "2" and "3" pick the front, back and licence slot. It is set in onClick before the
	 * chooser opens and read when the result comes back.
	 */
	private String isFrontOrContrary = "1";
	/**
	 * Local file paths of the three images. Each stays empty until an image is chosen, and each is
	 * read by the submit checks and the upload thread.
	 */
	private String strFront = "";
	private String strContrary = "";
	private String strHead = "";
	private SharedPreferences sharedPreference;
	private String phone_number;//电话号码
	/**
	 * Copied from UpIdentityActivity.where. "AuthenManageActivity" makes the button read 完成认证 and
	 * makes a successful upload finish the activity instead of opening PerfectInformationActivity.
	 */
	private String where = "";
	
	private String pic_type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The layout is inflated without a parent. Its views are looked up later through
		// activity.findViewById in initView, which runs from onActivityCreated.
		return inflater.inflate(R.layout.fragment_login_enterprise_authentication, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		context = activity;
		where = UpIdentityActivity.where;
		Log.e("aaaa", "WHERE:"+where);
		// initView must run before listener, because listener attaches this fragment to the views
		// that initView assigns.
		initView();
		listener();
	}

	private void initView() {
		ivFront = (ImageView)activity.findViewById(R.id.fragment_login_enterprise_authentication_front);
		ivContrary = (ImageView)activity.findViewById(R.id.fragment_login_enterprise_authentication_contrary);
		btnNext = (Button)activity.findViewById(R.id.fragment_login_enterprise_authentication_btnnext);
		ivHead = (ImageView)activity.findViewById(R.id.fragment_login_enterprise_authentication_head);
		if(where != null && where.equals("AuthenManageActivity")){
			btnNext.setText("完成认证");
		}else{
			btnNext.setText("下一步");
		}
		// initData reads phone_number from the "USER_INFO" preferences. It falls back to an empty
		// string, which is then sent as is in the upload.
		initData();
	}
	
	/** 初始化数据*/
	private void initData() {
		sharedPreference = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
		phone_number = sharedPreference.getString("phone_number", "");
	}

	private void listener() {
		ivFront.setOnClickListener(this);
		ivContrary.setOnClickListener(this);
		ivHead.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	protected static final int TAKE_PHOTO = 101;
	protected static final int SELECT_PHOTO = 201;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent, for example from a cancelled picker, leaves every slot unchanged.
		// resultCode itself is not checked.
		if(data != null){
			if(requestCode == SELECT_PHOTO){//相册
				try {
					activity.getContentResolver();
					Uri originalUri = data.getData(); // 获得图片的uri
					String[] proj = { MediaStore.Images.Media.DATA };
					// managedQuery resolves the picked content URI to a file path through the DATA
					// column, and moveToFirst selects its row. Any exception here shows the
					// "choose a local photo" toast instead.
					Cursor cursor = getActivity().managedQuery(originalUri, proj,null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					DisplayImageOptions options;  
				    options = new DisplayImageOptions.Builder()  
				                .cacheInMemory(true)  
				                .cacheOnDisc(true)  
				                .bitmapConfig(Bitmap.Config.RGB_565)  
				                .build();  
					// The path goes into the slot that isFrontOrContrary names. It is previewed by
					// wrapping it as a file URI for the image loader, with memory and disk
					// caching.
					if(isFrontOrContrary.equals("1")){
						strFront = cursor.getString(column_index);
						//将本地路径转换为URI
						ImageLoader.getInstance().displayImage(Scheme.FILE.wrap(strFront), ivFront, options);
					}else if(isFrontOrContrary.equals("2")){
						strContrary = cursor.getString(column_index);
						ImageLoader.getInstance().displayImage(Scheme.FILE.wrap(strContrary), ivContrary, options);
					}else if(isFrontOrContrary.equals("3")){
						strHead = cursor.getString(column_index);
						ImageLoader.getInstance().displayImage(Scheme.FILE.wrap(strHead), ivHead, options);
					}
					
					super.onActivityResult(requestCode, resultCode, data);
				} catch (Exception e) {
					Toast.makeText(context, "图片路径出现问题请选择本地照片重新上传", Toast.LENGTH_SHORT).show();
				}
			}else if(requestCode == TAKE_PHOTO){//拍照
				try {
					String sdStatus = Environment.getExternalStorageState();
					// When external storage is not mounted, the shot is dropped silently and the
					// slot keeps its old path.
					if (sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
						DateFormat formatter = new DateFormat();
						// File name is the capture time to the second plus ".jpg", written under
						// recycling_img/ on the external storage.
						String str_date = formatter.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)).toString();
						String file_name = str_date + ".jpg";
						// Without an output URI the camera returns only a small bitmap in the
						// "data" extra. It is written as JPEG at quality 100 so that the upload
						// has a real file to read.
						Bitmap mBitmap = (Bitmap) data.getExtras().get("data");
						FileOutputStream fos = null;
						File sdDir = new File(Environment.getExternalStorageDirectory() + "/recycling_img/");
						// The result of mkdirs is ignored. A directory that can't be created shows
						// up as the FileNotFoundException below.
						sdDir.mkdirs();
						String dir = Environment.getExternalStorageDirectory() + "/recycling_img/" + file_name;
						
						try {
							fos = new FileOutputStream(dir);
							mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						} catch (FileNotFoundException e) {
							// A file that can't be written is dropped: the slot keeps what it had.
							e.printStackTrace();
							return;
						} finally {
							try {
								if (fos != null) {
									fos.flush();
									fos.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// The path is recorded once the file is written, so the upload reads the
						// file saved here.
						if(isFrontOrContrary.equals("1")){
							strFront = dir;
						}else if(isFrontOrContrary.equals("2")){
							strContrary = dir;
						}else if(isFrontOrContrary.equals("3")){
							strHead = dir;
						}
						// The preview uses the in-memory bitmap directly, not the saved file.
						if(isFrontOrContrary.equals("1")){
							ivFront.setImageBitmap(mBitmap);
						}else if(isFrontOrContrary.equals("2")){
							ivContrary.setImageBitmap(mBitmap);
						}else if(isFrontOrContrary.equals("3")){
							ivHead.setImageBitmap(mBitmap);
						}
					}
				} catch (Exception e) {
					
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A tap that ClickUtil.isFastClick reports as too quick is ignored entirely.
		if(!ClickUtil.isFastClick()){
			switch (v.getId()) {
			case R.id.fragment_login_enterprise_authentication_front:
				 // Each image case sets the slot first and then opens a sheet that can't be
				 // cancelled. Its two items start the gallery with SELECT_PHOTO or the camera with
				 // TAKE_PHOTO, and both results come back to onActivityResult.
				 isFrontOrContrary = "1";
				 new ActionSheetDialog(context)
				 .builder()
			       .setCancelable(false)
			       .setCanceledOnTouchOutside(false)
			       .addSheetItem("从相册选择", SheetItemColor.Blue,new OnSheetItemClickListener() {
			          public void onClick(int which) {
			             Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI); 
			             startActivityForResult(photoPickerIntent, SELECT_PHOTO); 
				 	}
			       })
			     .addSheetItem("拍照", SheetItemColor.Blue,new OnSheetItemClickListener() {
			           public void onClick(int which) {
			        	   Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			        	   startActivityForResult(intent, TAKE_PHOTO);
			           	}
			          }).show();
				break;
			case R.id.fragment_login_enterprise_authentication_contrary:
				 isFrontOrContrary = "2";
				 new ActionSheetDialog(context)
				 .builder()
			       .setCancelable(false)
			       .setCanceledOnTouchOutside(false)
			       .addSheetItem("从相册选择", SheetItemColor.Blue,new OnSheetItemClickListener() {
			          public void onClick(int which) {
			             Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI); 
			             startActivityForResult(photoPickerIntent, SELECT_PHOTO);  
				 	}
			       })
			     .addSheetItem("拍照", SheetItemColor.Blue,new OnSheetItemClickListener() {
			           public void onClick(int which) {
			        	   Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			        	   startActivityForResult(intent, TAKE_PHOTO);
			           	}
			          }).show();
				break;
			case R.id.fragment_login_enterprise_authentication_head:
				 isFrontOrContrary = "3";
				 new ActionSheetDialog(context)
				 .builder()
			       .setCancelable(false)
			       .setCanceledOnTouchOutside(false)
			       .addSheetItem("从相册选择", SheetItemColor.Blue,new OnSheetItemClickListener() {
			          public void onClick(int which) {
			             Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI); 
			             startActivityForResult(photoPickerIntent, SELECT_PHOTO);  
				 	}
			       })
			     .addSheetItem("拍照", SheetItemColor.Blue,new OnSheetItemClickListener() {
			           public void onClick(int which) {
			        	   Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			        	   startActivityForResult(intent, TAKE_PHOTO);
			           	}
			          }).show();
				break;
			case R.id.fragment_login_enterprise_authentication_btnnext:
				// The back must be set and differ from the front. The licence must be set and
				// differ from both. So one file can't fill two slots: picking the same gallery
				// image for front and back gives equal paths and shows the back-side toast.
				if(strFront == null || strFront.equals("")){
					Toast.makeText(context, "请上传法人身份证正面照", Toast.LENGTH_LONG).show();
					btnNext.setEnabled(true);
					return;
				}
								
				if(strContrary == null && strFront != null || strContrary.equals("") || strContrary.equals(strFront)){
					Toast.makeText(context, "请上传法人身份证反面照", Toast.LENGTH_LONG).show();
					btnNext.setEnabled(true);
					return;
				}
				
				if(strHead == null && strContrary != null && strFront != null || strHead.equals("") || strHead.equals(strContrary) || strHead.equals(strFront)){
					Toast.makeText(context, "上传营业执照正面照", Toast.LENGTH_LONG).show();
					btnNext.setEnabled(true);
					return;
				}
				
				// The loading dialog appears before the second round of checks. Every check that
				// fails dismisses it before returning.
				lodingDialog = new LodingDialog(context, false);
				lodingDialog.show();
				
				if(strFront == null || "".equals(strHead)){
					lodingDialog.dismiss();
					Toast.makeText(context, "请上传法人身份证正面照", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(strContrary == null || "".equals(strContrary)){
					lodingDialog.dismiss();
					Toast.makeText(context, "请上传法人身份证反面照", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(strHead == null || "".equals(strHead)){
					lodingDialog.dismiss();
					Toast.makeText(context, "上传营业执照正面照", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The three file sizes come from FileSizeUtil and are summed. The sum is formatted
				// by FormetFileSize and parsed as a double, and a value of 8 or more stops the
				// upload with the 8M toast.
				long sizeHead = FileSizeUtil.getAutoFileOrFilesSize(strHead);
				long sizeContrary = FileSizeUtil.getAutoFileOrFilesSize(strContrary);
				long sizeFront = FileSizeUtil.getAutoFileOrFilesSize(strFront);
				long size = sizeHead + sizeContrary + sizeFront;
				if(Double.valueOf(FileSizeUtil.FormetFileSize(size)) >= 8){
					lodingDialog.dismiss();
					Toast.makeText(context, "上传文件总和已超过8M，请重新选择", Toast.LENGTH_LONG).show();
					return;
				}else{
					Toast.makeText(context, "上传过程中,请耐心等待...", Toast.LENGTH_LONG).show();
				}
				
				// The upload runs on its own thread. onClick returns at once with the dialog still
				// showing.
				DataManipulationUpPhoto();
				break;
			}
		}
	}
	
	/**   * post多个文件(当然也可上传一个文件)  */
	private void DataManipulationUpPhoto() {
		new Thread() {
			public void run() {
				// Text fields are the phone number, the fixed type "2", a timestamp from TimeUtils
				// and the device IMEI. The files go under file1 for the front, file2 for the back
				// and file3 for the licence.
				Map<String, String> texts = new HashMap<String, String>();
				texts.put("phone_number", phone_number);
				texts.put("type","2");
				texts.put("timestamp",TimeUtils.getTimestamp());
				texts.put("imei",GetIMEI.getIMEI(activity));
				Map<String, File> fileParams = new HashMap<String, File>();
				fileParams.put("file1", new File(strFront));
				fileParams.put("file2", new File(strContrary));
				fileParams.put("file3",new File(strHead));

				LogUtils.e(JSON.toJSONString(fileParams));
				try {
					// The response body is passed to handler as message 10000, so the toast and
					// navigation run on the handler's thread. On an IOException no message is sent
					// and no reply toast appears. The finally block dismisses the dialog in both
					// cases.
					String reString = HttpFileUpUtil.post(UrlStrings.getUrl(1005),texts, fileParams);
					LogUtils.e("结果" + reString);
					Message msg = handler.obtainMessage();
					msg.what = 10000;
					msg.obj = reString;
					handler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					lodingDialog.dismiss();
				}
			};
		}.start();
		
		
	}
	
	/**
	 * Created as a field initializer, so it is bound to the looper of the thread that constructs
	 * the fragment.
	 */
	public Handler handler = new Handler() {

		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10000) {
				String result = (String) msg.obj;
				if (result != null) {
					Map<String, Object> map = JSONUtils.getMap(result);
					// Status "10000" and "20032" take the same path: finish when reached from
					// AuthenManageActivity, otherwise open PerfectInformationActivity, then toast
					// the server's msg. Any other status only shows msg, and the user stays on
					// this screen.
					if (map.get("status").toString().equals("10000")) {
						
						if(where != null && where.equals("AuthenManageActivity")){
							activity.finish();
						}else{
							Intent intent = new Intent(context,PerfectInformationActivity.class);
							startActivity(intent);
						}
						lodingDialog.dismiss();
						Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
					}else if(map.get("status").toString().equals("20032")){
						if(where != null && where.equals("AuthenManageActivity")){
							activity.finish();
						}else{
							Intent intent = new Intent(context,PerfectInformationActivity.class);
							startActivity(intent);
						}
						lodingDialog.dismiss();
						Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
						lodingDialog.dismiss();
					}
				} else {
					// A null response body shows the network toast without touching the loading
					// dialog.
					Toast.makeText(context, "网络不给力", Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	/*=============================上传图片===========*/
	private Map<String,Object> ImgMap = new HashMap<>();
}
