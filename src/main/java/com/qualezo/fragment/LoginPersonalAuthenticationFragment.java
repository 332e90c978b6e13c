/*
 * Lets the user supply three identity photos (ID front, ID back and a handheld photo), each from
 * the gallery or the camera, then uploads them with the stored phone number. Tapping an image sets
 * the shared slot field isFrontOrContrary to "1", "2" or "3" before starting a picker, and
 * onActivityResult reads that field to choose which path field and ImageView get the result. The
 * slot must therefore be set before the picker starts. The next button checks that all three paths
 * are set and distinct and that their total size is under the limit, then starts a worker thread.
 * That thread posts the server reply to the handler, which either finishes the activity or opens
 * PerfectInformationActivity, depending on where.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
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
import com.qualezo.view.LodingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

//个人认证
public class LoginPersonalAuthenticationFragment extends Fragment implements View.OnClickListener{
	/**
	 * Set once in onActivityCreated; context holds the same object and is kept for dialogs, toasts
	 * and intents.
	 */
	private Activity activity;
	private Context context;
	private ImageView  ivFront,ivContrary,ivHead;
	/**
	 * Value "3" selects the handheld photo slot; the field keeps its last value across picker
	 * launches.
	 */
	private String isFrontOrContrary="1";//isFrontOrContrary:1代表正面，2代表反面
	private Button btnNext;
	/**
	 * The three path fields hold local file paths, not URIs, because the upload wraps them in
	 * File; an empty string means nothing has been chosen yet.
	 */
	private String strFront="";
	private String strContrary="";
	private String strHead="";
	/**
	 * Request codes that tell onActivityResult whether a gallery path or a camera bitmap came
	 * back.
	 */
	protected static final int TAKE_PHOTO = 101;
	protected static final int SELECT_PHOTO = 201;
	/**
	 * Copied from the static UpIdentityActivity.where; the value "AuthenManageActivity" changes
	 * the button label and makes a successful upload finish the activity instead of moving on.
	 */
	private String where="";
	/**
	 * Created anew for each upload attempt and dismissed by the worker's finally block, the
	 * handler or the size check.
	 */
	private LodingDialog lodingDialog;
	private String pic_type;
	private Map<String, Object> ImgMap = new HashMap<String, Object>();
	private SharedPreferences sharedPreference;
	/**
	 * Read from USER_INFO in initData and sent as a form field; it is "" when no number has been
	 * saved.
	 */
	private String phone_number;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_login_personal_authentication, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are found through the activity, not the inflated view, so this setup runs here,
		// after the layout is attached.
		activity = getActivity();
		context=activity;
		where=UpIdentityActivity.where;
		Log.e("aaaa", "WHERE:"+where);
		initView();
		listener();
	}
	private void initView() {
		ivFront = (ImageView) activity.findViewById(R.id.fragment_login_personal_authentication_front);
		ivContrary = (ImageView) activity.findViewById(R.id.fragment_login_personal_authentication_contrary);
		btnNext = (Button) activity.findViewById(R.id.fragment_login_personal_authentication_btnnext);
		ivHead=(ImageView) activity.findViewById(R.id.fragment_login_personal_authentication_head);
		if (where!=null&&where.equals("AuthenManageActivity")) {
			btnNext.setText("完成认证");
		} else {
			btnNext.setText("下一步");
		}
		initData();
	}
	private void initData(){
		// Private preferences file that supplies the phone number for the upload.
		sharedPreference=context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
		phone_number=sharedPreference.getString("phone_number", "");
	}
	private void listener(){
		ivFront.setOnClickListener(this);
		ivContrary.setOnClickListener(this);
		ivHead.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker returns null data, so it leaves every slot unchanged.
		if (data!=null) {
		if (requestCode==SELECT_PHOTO) {//选取照片
			try {
				activity.getContentResolver();
				Uri originalUri = data.getData();
				String[] proj={MediaStore.Images.Media.DATA};
				// Resolves the gallery content URI to a filesystem path through the DATA column. A
				// null cursor or missing column throws, and the catch shows the toast asking for a
				// local photo.
				Cursor cursor=getActivity().managedQuery(originalUri, proj, null, null, null);
				int column_index=cursor.getColumnIndexOrThrow("_data");
				cursor.moveToFirst();  
				// RGB_565 uses half the memory of ARGB_8888 per pixel for the previews.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)//是否缓存内存
				.cacheOnDisc(true)//是否缓存磁盘
				.bitmapConfig(Bitmap.Config.RGB_565)//图片颜色，默认ARGB_8888质量最好内存占用大
				.build();
				if (isFrontOrContrary.equals("1")) {
					strFront=cursor.getString(column_index);
					String imageUrl =ImageDownloader.Scheme.FILE.wrap(strFront);
					ImageLoader.getInstance().displayImage(imageUrl, ivFront, options);
				}else if (isFrontOrContrary.equals("2")) {
					strContrary=cursor.getString(column_index);
					String imageUrl =ImageDownloader.Scheme.FILE.wrap(strContrary);
					ImageLoader.getInstance().displayImage(imageUrl, ivContrary, options);
				}else if(isFrontOrContrary.equals("3")){
					strHead=cursor.getString(column_index);
					String imageUrl =ImageDownloader.Scheme.FILE.wrap(strHead);
					ImageLoader.getInstance().displayImage(imageUrl, ivHead, options);
				}
				super.onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				Toast.makeText(context, "图片路径出现问题请选择本地照片重新上传", Toast.LENGTH_SHORT).show();
			}
		}else if (requestCode==TAKE_PHOTO) {//拍摄照片
			try {
				// Without mounted external storage the photo is dropped silently and the slot
				// keeps its old path.
				String sdStatus = Environment.getExternalStorageState();
				if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					return;
				}
				FileOutputStream fos = null;
				DateFormat df = new DateFormat();
				// The file name comes from the current time in the pattern yyyyMMdd_hhmmss with
				// .jpg appended.
				String name = df.format("yyyyMMdd_hhmmss",
						Calendar.getInstance(Locale.CHINA)) + ".jpg";
				// With no output URI set, the camera returns only a small bitmap in the "data"
				// extra, and that bitmap is what gets saved.
				Bitmap bmp = (Bitmap) data.getExtras().get("data");
				File file=new File(Environment.getExternalStorageDirectory() + "/recycling_img/");
				file.mkdirs();
				String fileName=Environment.getExternalStorageDirectory() + "/recycling_img/" + name;
				try {
					fos = new FileOutputStream(fileName);
					// Quality 100 keeps the saved JPEG as close to the returned bitmap as the
					// format allows.
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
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
				// The slot gets the new path only after the write succeeds, because a failed open
				// returns earlier.
				if (isFrontOrContrary.equals("1")) {
					strFront=fileName;
				}else if(isFrontOrContrary.equals("2")){
					strContrary=fileName;
				}else if(isFrontOrContrary.equals("3")){
					strHead=fileName;
				}
				if (isFrontOrContrary.equals("1")) {
					ivFront.setImageBitmap(bmp);
				}else if (isFrontOrContrary.equals("2")) {
					ivContrary.setImageBitmap(bmp);
				}else if(isFrontOrContrary.equals("3")){
					ivHead.setImageBitmap(bmp);
				}
			} catch (Exception e) {
			}
		}
	}
	}
	@Override
	public void onClick(View v) {
		// Taps that ClickUtil.isFastClick reports as too quick are ignored as a whole, picker
		// launches included.
		if (!ClickUtil.isFastClick()) {
		switch (v.getId()) {
		case R.id.fragment_login_personal_authentication_front://认证正面
			// The slot is set before the dialog opens, so either choice's result lands in the
			// front slot; the sheet cannot be dismissed by touching outside it.
			isFrontOrContrary="1";
			new ActionSheetDialog(context).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				
				@Override
				public void onClick(int which) {
					Intent intent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);            
					startActivityForResult(intent, SELECT_PHOTO);
				}
			}).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				
				@Override
				public void onClick(int which) {
					// No EXTRA_OUTPUT is given, so the result arrives as an extras bitmap, handled
					// in the TAKE_PHOTO branch.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, TAKE_PHOTO);  
				}
			}).show();
			break;
		case R.id.fragment_login_personal_authentication_contrary://认证反面
			isFrontOrContrary="2";
			new ActionSheetDialog(context).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				
				@Override
				public void onClick(int which) {
					Intent intent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);            
					startActivityForResult(intent, SELECT_PHOTO);
				}
			}).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				
				@Override
				public void onClick(int which) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, TAKE_PHOTO);  
				}
			}).show();
			break;
		case R.id.fragment_login_personal_authentication_head://认证头像
			isFrontOrContrary="3";
			new ActionSheetDialog(context).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				
				@Override
				public void onClick(int which) {
					Intent intent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);            
					startActivityForResult(intent, SELECT_PHOTO);
				}
			}).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
				
				@Override
				public void onClick(int which) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, TAKE_PHOTO);  
				}
			}).show();
			break;
		case R.id.fragment_login_personal_authentication_btnnext://下一步
			// Each later photo must be set and differ from the earlier ones. For example, if one
			// gallery image is picked for both front and back, strContrary equals strFront, and
			// the back-photo toast appears.
			if (strFront!=null&&!strFront.equals("")) {
				if (strContrary!=null&&strFront!=null&&!strContrary.equals("") && !strContrary.equals(strFront)) {
					
					if (strHead!=null&&strContrary!=null&&strFront!=null
								&&!strHead.equals("") && !strHead.equals(strContrary)&& !strHead.equals(strFront)) {
						// The loading dialog shows before the size check and is dismissed on each
						// branch that does not upload.
						lodingDialog = new LodingDialog(context, false);
						lodingDialog.show();
						if (strFront==null||"".equals(strHead)) {
							lodingDialog.dismiss();
							Toast.makeText(context, "请上传正面照", Toast.LENGTH_SHORT).show();
						}else if (strContrary==null||"".equals(strContrary)) {
							lodingDialog.dismiss();
							Toast.makeText(context, "请上传反面照", Toast.LENGTH_SHORT).show();
						}else if (strHead==null||"".equals(strHead)) {
							lodingDialog.dismiss();
							Toast.makeText(context, "请上传手持证件照", Toast.LENGTH_SHORT).show();
						}else {
							// Adds the three file sizes in the units
							// FileSizeUtil.getAutoFileOrFilesSize returns, then formats the total
							// as a number.
							long filesAllSize=FileSizeUtil.getAutoFileOrFilesSize(strHead)+FileSizeUtil.getAutoFileOrFilesSize(strContrary)+FileSizeUtil.getAutoFileOrFilesSize(strFront);
							double fileSize=Double.valueOf(FileSizeUtil.FormetFileSize(filesAllSize));
							// The total is compared with 8, the same figure the rejection toast
							// names as its megabyte limit.
							if (fileSize<8) {
								Toast.makeText(context, "上传过程中,请耐心等待...", Toast.LENGTH_LONG).show();
								DataManipulationUpPhoto();
							}else {
								lodingDialog.dismiss();
								Toast.makeText(context,"上传文件总和已超过8M，请重新选择",Toast.LENGTH_LONG).show();
							}
						}
					}else {
						Toast.makeText(context,"请上传手持证件照", Toast.LENGTH_LONG).show();
						btnNext.setEnabled(true);
					}
				}else {
					Toast.makeText(context,"请上传身份证反面照", Toast.LENGTH_LONG).show();
					btnNext.setEnabled(true);
				}
			}else {
				Toast.makeText(context,"请上传身份证正面照", Toast.LENGTH_LONG).show();
				btnNext.setEnabled(true);
			}
			break;
		default:
			break;
		}
		}
	}
	/**
	 * The network call runs off the main thread, and its reply goes back to the handler with
	 * what=10000. The form carries the phone number, type "1", a timestamp and the IMEI. The files
	 * go under file1, file2 and file3 in the order front, back, handheld.
	 */
	private void DataManipulationUpPhoto() {
		new Thread(){
		public void run() {
			Map<String, String> param = new HashMap<String, String>();
			param.put("phone_number", phone_number);
			param.put("type", "1");
			param.put("timestamp", TimeUtils.getTimestamp());
			param.put("imei", GetIMEI.getIMEI(activity));
			Map<String, File> files = new HashMap<String, File>();
			files.put("file1", new File(strFront));
			files.put("file2", new File(strContrary));
			files.put("file3", new File(strHead));
			LogUtils.e(JSON.toJSONString(files));
			try {
				// Blocks until the server answers. On IOException no message is posted, so the
				// handler shows no toast, while the finally block still dismisses the dialog.
				String result=HttpFileUpUtil.post(UrlStrings.getUrl(1005), param, files);
				LogUtils.e("结果"+result);
				Message msg=handler.obtainMessage();
				msg.what=10000;
				msg.obj=result;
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
	 * Built without a Looper argument, so it handles messages on the thread that created the
	 * fragment.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what==10000) {
				String result=(String) msg.obj;
				if (result!=null) {
					Map<String,Object> map=JSONUtils.getMap(result);
					// Status is compared as text; statuses 10000 and 20032 both move on. Any other
					// status shows the server's msg and keeps the user on this screen to try
					// again.
					if (map.get("status").toString().equals("10000")) {//10000与20032处理相同
						if (where!=null&&where.equals("AuthenManageActivity")) {
							activity.finish();
						} else {
							Intent intent=new Intent(context,PerfectInformationActivity.class);
							startActivity(intent);
						}
						lodingDialog.dismiss();
						Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
					}else if (map.get("status").toString().equals("20032")) {
						if (where!=null&&where.equals("AuthenManageActivity")) {
							activity.finish();
						} else {
							Intent intent=new Intent(context,PerfectInformationActivity.class);
							startActivity(intent);
						}
						lodingDialog.dismiss();
						Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(context,map.get("msg").toString(), Toast.LENGTH_SHORT).show();
						lodingDialog.dismiss();
					}
				}else {
					// A null reply from the upload leads here and shows the weak-network toast.
					Toast.makeText(context, "网络不给力", Toast.LENGTH_LONG).show();
				}
			}
		};
	};
}
