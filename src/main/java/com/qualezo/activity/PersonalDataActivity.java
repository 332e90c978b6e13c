/*
 * Shows and edits a user's profile. On creation it reads the stored user_id and access_token and
 * posts request 1014; onNetWorkResponse fills the text fields, the photo and two goods grids, then
 * hands the car-type and service-range lists to myHandler, which applies the entries marked
 * selected and wires the popup pickers. Checkbox listeners in the grid adapters and the child
 * popup keep opendList and openingList in step with what is ticked, while the popups write carType
 * and rangesId. A gallery pick or camera shot handled in onActivityResult records its file path in
 * photoPath. The next button asks for confirmation, compresses that photo on a worker thread, and
 * message 3 on myHandler posts request 1027 with every field.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.qualezo.R;
import com.qualezo.https.HttpConstantValue;
import com.qualezo.https.INetWorkCallBack;
import com.qualezo.https.NetWorkTask;
import com.qualezo.utils.ClickUtil;
import com.qualezo.utils.GetIMEI;
import com.qualezo.utils.ImageUtil;
import com.qualezo.utils.JSONUtils;
import com.qualezo.utils.TimeUtils;
import com.qualezo.view.ActionSheetDialog;
import com.qualezo.view.AlertDialog;
import com.qualezo.view.CircleImageView;
import com.qualezo.view.LodingDialog;
import com.qualezo.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Network replies arrive through onNetWorkResponse with the request id that was passed to
 * NetWorkTask.execute, so 1014 and 1027 each need their own branch there.
 */
public class PersonalDataActivity extends Activity implements OnClickListener, INetWorkCallBack{
	//拍照
	protected static final int TAKE_PHOTO = 101;
	//相册
	protected static final int SELECT_PHOTO = 201;
	// 返回
	private LinearLayout llBack;
	//用户头像
	private CircleImageView circlePhoto;
	//姓名
	private EditText etName;
	/**
	 * Filled from the profile's addr_detail field and sent back under the same key on update.
	 */
	private EditText etAddress_details;
	//区域
	private EditText etArea;
	//编码
	private TextView tvCode;
	//经营商品
	private MyGridView gvOpend;
	/**
	 * Its adapter is an OpeningSoonGridViewAdapter, whose ticked rows are mirrored into
	 * openingList.
	 */
	private MyGridView gvOpening;
	//服务范围
	private LinearLayout llService;
	/**
	 * Shows the range text of the chosen service entry; the entry's id goes to rangesId instead.
	 */
	private TextView tvService;
	//车辆类型
	private LinearLayout llCarType;
	/**
	 * Shows the chosen type; the same text is kept in carType for the upload.
	 */
	private TextView tvCarType;
	//个性签名
	private EditText etCustom;
	//点击下一步
	private Button btnNext;
	//本地记录
	private SharedPreferences sharedPreference;
	/**
	 * Read once from the USER_INFO preferences in initData, an empty string if never stored, and
	 * sent with both requests.
	 */
	private String user_id;
	private String access_token;
	//经营商品
	private OpendSoonGridViewAdapter opendAdapter;
	/**
	 * Both adapters are rebuilt from scratch each time a successful 1014 response arrives.
	 */
	private OpeningSoonGridViewAdapter openingSoonAdapter;
	//车辆列表
	private List<Map<String, Object>> carTypeList = null;
	//上传车辆类型
	private CarTypePopWindow carTypePopWindow;
	//服务范围列表
	private List<Map<String, Object>> serviceList = null;
	//上传服务范围
	private DistancePopWindow distancePopWindow;
	//加载model
	private LodingDialog lodingDialog;
	/**
	 * One map per ticked child goods entry, with keys fid, id and name; the child popup's adapter
	 * adds and removes entries, and DataManipulationUpData sends the list as JSON under opend.
	 */
	private List<Map<String, Object>> opendList = new ArrayList<Map<String,Object>>();
	/**
	 * One map per ticked opening entry, with keys id and name, maintained by
	 * OpeningSoonGridViewAdapter and sent under opening.
	 */
	private List<Map<String, Object>> openingList = new ArrayList<Map<String,Object>>();
	//拍照的图片路径
	private String photoPath = "";
	/**
	 * Replaced by a new popup on every tap of a parent goods checkbox.
	 */
	private GridViewChildPopWindow gridViewChildPopWindow;
	//地图定位
	private ImageView ivMap;
	/**
	 * Built when the profile loads; it shows the placeholder photo drawable while the remote photo
	 * loads or when loading fails.
	 */
	private DisplayImageOptions options;
	//车辆类型
	private String carType = "";
	//上传服务范围使用的ID
	private String rangesId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs first because listener attaches click handlers to the views it looks up;
		// initView also starts the profile request.
		initView();
		listener();
	}
	/**
	 * 绑定的初始化
	 */
	private void initView() {
		// The layout must be set before any findViewById below, which would otherwise find
		// nothing.
		setContentView(R.layout.activity_personaldata_head);
		llBack = (LinearLayout) findViewById(R.id.activity_personaldata_llback);
		circlePhoto = (CircleImageView) findViewById(R.id.activity_personaldata_civphoto);
		etName = (EditText) findViewById(R.id.activity_personaldata_etname);
		etAddress_details = (EditText) findViewById(R.id.activity_personaldata_etaddress_details);
		etArea = (EditText) findViewById(R.id.activity_personaldata_etarea);
		etCustom = (EditText) findViewById(R.id.activity_personaldata_etcustom);
		gvOpend = (MyGridView) findViewById(R.id.activity_personaldata_gvopend);
		gvOpening = (MyGridView) findViewById(R.id.activity_personaldata_gvopening);
		llService = (LinearLayout) findViewById(R.id.activity_personaldata_llservice);
		tvService = (TextView) findViewById(R.id.activity_personaldata_tvservice);
		llCarType = (LinearLayout) findViewById(R.id.activity_personadata_llcartype);
		tvCarType = (TextView) findViewById(R.id.activity_personadata_tvcartype);
		btnNext = (Button) findViewById(R.id.activity_personaldata_btnnext);
		ivMap = (ImageView) findViewById(R.id.activity_personaldata_ivmap);
		tvCode = (TextView) findViewById(R.id.activity_personaldata_etaddress_tvcode);
		// Called last so that the request it starts can only answer into views that are already
		// bound.
		initData();
	}
	/**
	 * 数据处理（初始化）
	 */
	private void initData(){
		sharedPreference = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
		user_id = sharedPreference.getString("user_id", "");
		access_token = sharedPreference.getString("access_token", "");
		// The loading dialog stays up until onNetWorkResponse dismisses it, whatever the outcome
		// of the request.
		lodingDialog =new LodingDialog(this, false);
		lodingDialog.show();
		DataManipulationGetData();
	}
	/**
	 * 监听
	 */
	private void listener() {
		circlePhoto.setOnClickListener(this);
		llBack.setOnClickListener(this);
		// llService and llCarType have no case in onClick, so taps on them do nothing until
		// myHandler replaces these listeners after a successful 1014 response.
		llService.setOnClickListener(this);
		llCarType.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		ivMap.setOnClickListener(this);
	}
	/**
	 * onClick
	 */
	@Override
	public void onClick(View v) {
		// Any tap for which ClickUtil.isFastClick returns true is ignored entirely.
		if (!ClickUtil.isFastClick()) {
			switch (v.getId()) {
			case R.id.activity_personaldata_llback:
				finish();
				break;
			case R.id.activity_personaldata_civphoto:
				// Both sheet items start another activity for a result; the request code is what
				// onActivityResult uses to tell a gallery pick from a camera shot.
				new ActionSheetDialog(this).builder().setCancelable(false)
						.setCanceledOnTouchOutside(false)
						.addSheetItem("从相册选择",
								ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										// The gallery returns a content Uri, which
										// onActivityResult resolves to a file path.
										Intent intent = new Intent(
												Intent.ACTION_PICK,
												MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
										startActivityForResult(intent,
												SELECT_PHOTO);
									}
								})
						.addSheetItem("拍照",
								ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										// The action string is the standard image capture action;
										// with no output Uri supplied, the camera returns only a
										// small bitmap in the result's extras under data.
										Intent intent = new Intent(
												"android.media.action.IMAGE_CAPTURE");
										startActivityForResult(intent,
												TAKE_PHOTO);
									}
								}).show();
				break;
			case R.id.activity_personaldata_btnnext:
				new AlertDialog(this).builder().setTitle("更新个人信息")
						.setMsg("是否更新个人信息？")
						.setPositiveButton("是", new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The button stays disabled, and a fresh loading dialog shows,
								// until onNetWorkResponse handles the 1027 reply.
								btnNext.setEnabled(false);
								lodingDialog = new LodingDialog(
										PersonalDataActivity.this, false);
								lodingDialog.show();
								Toast.makeText(PersonalDataActivity.this,
										"正在将图片进行压缩上传..", Toast.LENGTH_LONG).show();
								// Compression runs off the UI thread; the result travels back
								// through myHandler as message 3, so the upload request is started
								// from the handler's thread.
								new Thread() {
									@Override
									public void run() {
										Map<String, Object> map = new HashMap<String, Object>();
										// With no new photo chosen, pic is sent as an empty string
										// rather than left out.
										if (photoPath != null
												&& !photoPath.equals("")) {
											String photo = ImageUtil
													.bitmapToString(photoPath,
															200);
											map.put("photo", photo);
										} else {
											map.put("photo", "");
										}
										Message msg = myHandler
												.obtainMessage();
										msg.what = 3;
										msg.obj = map;
										myHandler.sendMessage(msg);
									}
								}.start();
							}
						})
						.setNegativeButton("否", new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
				break;
			case R.id.activity_personaldata_ivmap:
				// The map needs a non-empty trimmed area, which is passed to MapActivity as the
				// address extra.
				if (etArea.getText() != null
						&& !etArea.getText().toString().trim().equals("")) {
					Intent intent = new Intent(PersonalDataActivity.this,
							MapActivity.class);
					intent.putExtra("address", etArea.getText().toString()
							.trim());
					startActivity(intent);
				} else {
					Toast.makeText(PersonalDataActivity.this, "没有得到具体位置",
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result Intent is ignored for both request codes, leaving photoPath and the shown
		// photo as they were.
		if (data != null) {
			if (requestCode == SELECT_PHOTO) {
				getContentResolver();
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Looks up the file path behind the picked content Uri through the MediaStore DATA
				// column, reading the first row of the cursor.
				Cursor cursor = managedQuery(originalUri, proj, null, null,
						null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型//
						.build();

				// The upload thread later reads this path, so the gallery choice is what gets
				// compressed and sent.
				photoPath = cursor.getString(column_index);
				// The image loader reads local files through a file scheme Uri, so the plain path
				// gets that prefix before display.
				String imageUrl = ImageDownloader.Scheme.FILE.wrap(photoPath);
				ImageLoader.getInstance().displayImage(imageUrl, circlePhoto,
						options);
				super.onActivityResult(requestCode, resultCode, data);

			} else if (requestCode == TAKE_PHOTO) {
				// 可以判断sdcard是否存在
				String sdStatus = Environment.getExternalStorageState();
				// The shot is only saved and shown when external storage is mounted; otherwise
				// photoPath keeps its previous value.
				if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					// 创建一个文件
					// 时间格式转换
					// 为图片起个名，
					DateFormat dataFormat = new DateFormat();
					// The name is the capture time plus .jpg; hh is the 12-hour field, so a shot
					// at 15:05:12 ends in _030512.jpg.
					String fileName = dataFormat.format("yyyyMMdd_hhmmss",
							Calendar.getInstance(Locale.CHINA))
							+ ".jpg";
					// This is the camera's small thumbnail bitmap, since no output file was
					// requested.
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					FileOutputStream fos = null;
					// mkdirs makes sure the folder exists before the stream is opened inside it.
					File file = new File("/sdcard/recycling_img/");
					file.mkdirs();
					String filePath = "/sdcard/recycling_img/" + fileName;
					// Stored before writing, so that the upload thread later compresses this file.
					photoPath = filePath;
					try {
						fos = new FileOutputStream(filePath);
						// Quality 100 keeps the thumbnail at full JPEG quality; the upload's own
						// compression happens separately in ImageUtil.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						// The stream is flushed and closed in finally, whether or not the write
						// succeeded.
						if (fos != null) {
							try {
								fos.flush();
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					circlePhoto.setImageBitmap(bitmap);
				}
			}
		}
	}

	/*获取用户信息*/
	private void DataManipulationGetData(){
		// Builds the profile request from the stored credentials, a timestamp and the device IMEI.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(this));
		// The log line is built from a copy without access_token, so the token is left out of the
		// log while params still carries it.
		HashMap<String, Object> logParams = new HashMap<String, Object>(params);
		logParams.remove("access_token");
		Log.i("aaaa", "个人信息获取数据："+JSON.toJSONString(logParams));
		// Request id 1014 comes back in onNetWorkResponse and selects the branch that fills the
		// form.
		new NetWorkTask(this, null).execute(1014, params, HttpConstantValue.TYPE_POST);
	}
	/**
	 * 更新数据
	 */
	private void DataManipulationUpData(String picStr){
		// Reads the form when myHandler delivers message 3, so edits made while the photo was
		// compressing are included.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		params.put("name", etName.getText().toString().trim());
		// Empty lists are sent as an empty string, not as []; a list with one entry becomes a JSON
		// array holding one object with that entry's keys.
		if (opendList != null && opendList.size() != 0) {
			params.put("opend",  (JSON.toJSONString(opendList)));
		}else {
			params.put("opend", "");
		}
		if (openingList != null && openingList.size() != 0) {
			params.put("opening", (JSON.toJSONString(openingList)));
		}else {
			params.put("opening", "");
		}
		params.put("custom", etCustom.getText().toString().trim());
		params.put("pic", picStr);
		// carType and rangesId hold the handler's preselected values unless a popup pick replaced
		// them, and both stay empty if nothing was selected.
		params.put("car_type", carType);
		params.put("service_range", rangesId);
		params.put("addr_detail", etAddress_details.getText().toString().trim());
		params.put("area", etArea.getText().toString().trim());
		params.put("timestamp", TimeUtils.getTimestamp());
		params.put("imei", GetIMEI.getIMEI(this));
		HashMap<String, Object> logParams = new HashMap<String, Object>(params);
		logParams.remove("access_token");
		Log.i("aaaa", "更新个人信息："+JSON.toJSONString(logParams));
		// Request id 1027 routes the reply to the update branch of onNetWorkResponse.
		new NetWorkTask(this, null).execute(1027, params, HttpConstantValue.TYPE_POST);
	}
	
	/**
	 * Created with the no-argument constructor, so it runs on the thread that builds the activity,
	 * the main thread; message 1 carries car types, 2 service ranges and 3 the compressed photo.
	 */
	private Handler myHandler = new Handler(){
		@SuppressWarnings({ "unchecked", "deprecation" })
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){// 车辆类型
				carTypeList = (List<Map<String, Object>>) msg.obj;
				for (int i = 0; i < carTypeList.size(); i++) {
					// Every entry whose selected field is "true" is applied in order, so if
					// several are marked, the last one wins.
					if(carTypeList.get(i).get("selected").toString().equals("true")){
						tvCarType.setText(carTypeList.get(i).get("type").toString());
						carType = carTypeList.get(i).get("type").toString();
					}
				}
			}else if(msg.what == 2){ // 服务范围
				serviceList = (List<Map<String, Object>>) msg.obj;
				for (int i = 0; i < serviceList.size(); i++) {
					if(serviceList.get(i).get("selected").toString().equals("true")){
						tvService.setText(serviceList.get(i).get("range").toString());
						// Only the id is uploaded; the range text is just displayed.
						rangesId = serviceList.get(i).get("id").toString();
					}
				}
			}else if(msg.what == 3){//图片压缩完成
				//获取到压缩后的字符串
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// The upload starts here, on the handler's thread, once compression has finished.
				DataManipulationUpData(map.get("photo").toString());
			}
			/*车辆类型*/
			llCarType.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					carTypePopWindow = new  CarTypePopWindow(PersonalDataActivity.this, carTypeList);
					carTypePopWindow.showAsDropDown(llCarType);
				}
			});
			/*服务范围*/
			llService.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					distancePopWindow = new  DistancePopWindow(PersonalDataActivity.this, serviceList);
					distancePopWindow.showAsDropDown(llService);
				}
			});
			
		};
	};
	
	@Override
	public void onNetWorkResponse(int requestId, Object response) {
		Log.e("aaaa", "个人中心："+response);
		// A null response has nothing to parse; the toast, dialog dismissal and button reset
		// further down still run.
		if(response != null){
			Map<String, Object> map = JSONUtils.getMap((String)response);
			if(requestId== 1014){//获取数据
				// Only a status of "10000" fills the form; any other status shows the server's msg
				// field.
				if(map.get("status").toString().equals("10000")){
					Map<String, Object> mapResult = JSONUtils.getMap(map.get("data").toString());
					tvCode.setText(mapResult.get("code").toString());
					etName.setText(mapResult.get("my_name").toString());
					etCustom.setText(mapResult.get("custom").toString());
					etAddress_details.setText(mapResult.get("addr_detail").toString());
					etArea.setText(mapResult.get("area").toString());
					options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.photo)
						.showImageOnFail(R.drawable.photo)
						.cacheInMemory(true)
						.cacheOnDisc(false)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
					// Displays the remote photo URL; a later gallery or camera pick replaces this
					// image locally.
					ImageLoader.getInstance().displayImage(mapResult.get("my_photo").toString(), circlePhoto, options);
					/*重新初始化数据*/
					List<Map<String, Object>> OpendList = JSONUtils.getList(mapResult.get("opend").toString());
					opendAdapter = new OpendSoonGridViewAdapter(PersonalDataActivity.this, OpendList);
					gvOpend.setAdapter(opendAdapter);
					// Parses the same data string as mapResult again, so it reads the same opening
					// field.
					List<Map<String, Object>> OpeningList = JSONUtils.getList(JSONUtils.getMap(map.get("data").toString()).get("opening").toString());
					openingSoonAdapter = new OpeningSoonGridViewAdapter(PersonalDataActivity.this, OpeningList);
					gvOpening.setAdapter(openingSoonAdapter);
					/*车辆类型*/
					List<Map<String, Object>> CarTypeList = JSONUtils.getList(JSONUtils.getMap(map.get("data").toString()).get("car_type").toString());
					// Car types and ranges are handed to myHandler rather than applied here,
					// because that path also installs the popup listeners.
					Message msg = myHandler.obtainMessage();
					msg.what = 1;
					msg.obj = CarTypeList;
					myHandler.sendMessage(msg);
					/*服务距离*/
					List<Map<String, Object>> distanceTypeList = JSONUtils.getList(JSONUtils.getMap(map.get("data").toString()).get("ranges").toString());
					Message distanceMsg = myHandler.obtainMessage();
					distanceMsg.what = 2;
					distanceMsg.obj = distanceTypeList;
					myHandler.sendMessage(distanceMsg);
				}else{
					Toast.makeText(PersonalDataActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			}else if(requestId == 1027){//更新数据
				if(map.get("status").toString().equals("10000")){
					JSONUtils.getMap(map.get("data").toString());
					Toast.makeText(PersonalDataActivity.this, "个人信息上传成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(PersonalDataActivity.this, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			Toast.makeText(PersonalDataActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
		}
		// Runs after every branch, including the null response, so the dialog closes and the
		// button is re-enabled after either request.
		lodingDialog.dismiss();
		btnNext.setEnabled(true);
	}

	/*车辆类型*/
	class CarTypePopWindow extends PopupWindow{
		//分类头视图
		private View view;
		//主要内容
		private ListView lvBody;
		//分类头适配器
		private CarTypeListViewAdapter carTypeListViewAdapter;

		/**
		 * Builds a full-width popup whose list picks one car type; list may be null, which the
		 * adapter treats as empty.
		 */
		@SuppressWarnings("deprecation")
		public CarTypePopWindow(Activity context, List<Map<String, Object>> list) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.pop_window_car_type, null);
			lvBody = (ListView) view.findViewById(R.id.car_type_window_lvbody);
			carTypeListViewAdapter = new CarTypeListViewAdapter(context, list);
			lvBody.setAdapter(carTypeListViewAdapter);
			this.setContentView(view);
			this.setWidth(LayoutParams.FILL_PARENT);
			this.setHeight(LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			// A fully transparent background, so only the inflated layout is visible.
			ColorDrawable dw = new ColorDrawable(0x00000000);
			this.setBackgroundDrawable(dw);
			// Touches on the content view are consumed; a release above the top edge of the list,
			// inside the popup's own layout, dismisses it.
			view.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (view != null) {
						int height = view.findViewById(
								R.id.car_type_window_lvbody).getTop();
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (y < height) {
								dismiss();
							}
						}
					}
					return true;
				}
			});
		}

		/**
		 * Each row is a button; tapping it writes the type into tvCarType and carType and closes
		 * the popup held in carTypePopWindow.
		 */
		class CarTypeListViewAdapter extends BaseAdapter {

			private Context context;
			private List<Map<String, Object>> data;
			private LayoutInflater linf;

			public CarTypeListViewAdapter(Context context, List<Map<String, Object>> list) {
				this.context = context;
				this.data = list;
				linf = LayoutInflater.from(context);
			}

			@Override
			public int getCount() {
				// A null list is replaced by an empty one, so the popup shows no rows.
				if (data == null) {
					data = new ArrayList<Map<String, Object>>();
				}
				return data.size();
			}

			@Override
			public Object getItem(int position) {
				return data.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View view, ViewGroup vg) {
				final int num = position;
				// A new row view is inflated on every call, and the passed-in view is not reused.
				view = linf.inflate(R.layout.pop_window_car_type_item, null);
				final Button btnName = (Button) view
						.findViewById(R.id.car_type_window_item_textView);
				btnName.setText(data.get(position).get("type").toString());
				btnName.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						tvCarType.setText(data.get(num).get("type").toString());
						carType = data.get(num).get("type").toString();
						// Closes through the activity field, which holds this popup because the
						// field is assigned just before it is shown.
						carTypePopWindow.dismiss();
					}
				});
				return view;
			}
		}
	}
	
	/* 服务范围 */
	class DistancePopWindow extends PopupWindow{
		//分类头视图
		private View view;
		//主要内容
		private ListView lvBody;
		//分类头适配器
		private DistanceListViewAdapter distanceListViewAdapter;

		/**
		 * Same structure as CarTypePopWindow, but its rows are service ranges.
		 */
		@SuppressWarnings("deprecation")
		public DistancePopWindow(Activity context, List<Map<String, Object>> list) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.pop_window_distance, null);
			lvBody = (ListView) view.findViewById(R.id.distance_window_lvbody);
			distanceListViewAdapter = new DistanceListViewAdapter(context, list);
			lvBody.setAdapter(distanceListViewAdapter);
			this.setContentView(view);
			this.setWidth(LayoutParams.FILL_PARENT);
			this.setHeight(LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0x00000000);
			this.setBackgroundDrawable(dw);
			// Same release-above-the-list dismissal as the car type popup.
			view.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (view != null) {
						int height = view.findViewById(
								R.id.distance_window_lvbody).getTop();
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (y < height) {
								dismiss();
							}
						}
					}
					return true;
				}
			});
		}

		/**
		 * Rows show each entry's range; a tap stores its id in rangesId and its range in
		 * tvService.
		 */
		class DistanceListViewAdapter extends BaseAdapter {

			private Context context;
			private List<Map<String, Object>> data;
			private LayoutInflater linf;

			public DistanceListViewAdapter(Context context, List<Map<String, Object>> list) {
				this.context = context;
				this.data = list;
				linf = LayoutInflater.from(context);
			}

			@Override
			public int getCount() {
				if (data == null) {
					data = new ArrayList<Map<String, Object>>();
				}
				return data.size();
			}

			@Override
			public Object getItem(int position) {
				return data.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View view, ViewGroup vg) {
				final int num = position;
				view = linf.inflate(R.layout.pop_window_distance_item, null);
				final Button btnName = (Button) view.findViewById(R.id.distance_window_item_textView);
				btnName.setText(data.get(position).get("range").toString());
				btnName.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) { 
						tvService.setText(data.get(num).get("range").toString());
						rangesId = data.get(num).get("id").toString();
						distancePopWindow.dismiss();
					}
				});
				return view;
			}
		}
	}
	
	/*GridView的点击*/
	class OpendSoonGridViewAdapter extends BaseAdapter{
		/**
		 * Parent goods grid: each item is a checkbox labelled from name and ticked when selected
		 * is "true"; tapping one opens a child popup.
		 */
		private Context context;
		private List<Map<String, Object>> data;
		private LayoutInflater linf;
		public OpendSoonGridViewAdapter(Context context, List<Map<String, Object>> list) {
			this.context = context;
			this.data = list;
			linf = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			if (data == null) {
				data = new ArrayList<Map<String, Object>>();
			}
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			final int num = position;
			view = linf.inflate(R.layout.gridview_opend_merchandizetype_item, null);
			CheckBox cbBody = (CheckBox) view.findViewById(R.id.gridview_opend_merchandizettype_item_cbbody);
			LinearLayout layout = (LinearLayout)view.findViewById(R.id.gridview_opend_merchandizettype_item_llspace);
			cbBody.setText(data.get(position).get("name").toString());
			if(data.get(position).get("selected").toString().equals("true")){
				cbBody.setChecked(true);
			}
			// A click listener, not a checked-change listener, opens the popup; the parent's own
			// tick is never written to opendList, only its children's are.
			cbBody.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//将子类弹出
					// The children arrive as a JSON string in the item's "children" field. The
					// parent's id is passed on as the popup's fid.
					List<Map<String, Object>> list = JSONUtils.getList(data.get(num).get("children").toString());
					gridViewChildPopWindow = new GridViewChildPopWindow(PersonalDataActivity.this, list, cbBody, data.get(num).get("id").toString());
					gridViewChildPopWindow.showAsDropDown(cbBody);
				}
			});
			return view;
		}
		
	}
	/*GridView的点击看中弹出的gridview适配器*/
	class GridViewChildPopWindow extends PopupWindow{
		//分类头视图
		private View view;
		//主要内容
		private MyGridView gvBody;
		//分类头适配器
		private GridViewCildAdapter openingSoonAdapter;
		/**
		 * Builds a full-width grid of child goods for the tapped parent; cbBody is that parent's
		 * checkbox, whose background shows whether any child is ticked, and id is the parent's id,
		 * used as fid.
		 */
		public GridViewChildPopWindow(Activity context, List<Map<String, Object>> list, CheckBox cbBody, String id) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.gridview_opend_merchandizetype_item_clickpop, null);
			gvBody = (MyGridView) view.findViewById(R.id.activity_perfectinformation_item_clickpop_gvbody);
			openingSoonAdapter = new GridViewCildAdapter(context, list, cbBody, id);
			gvBody.setAdapter(openingSoonAdapter);
			this.setContentView(view);
			this.setWidth(LayoutParams.FILL_PARENT);
			this.setHeight(LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0x00000000);
			this.setBackgroundDrawable(dw);
			// Dismisses on a release above the top of the grid, as the other popups do.
			view.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (view != null) {
						int height = view.findViewById(
								R.id.activity_perfectinformation_item_clickpop_gvbody).getTop();
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (y < height) {
								dismiss();
							}
						}
					}
					return true;
				}
			});
		}
		/**
		 * Child goods grid that keeps opendList in step with its checkboxes, matching entries by
		 * fid and id.
		 */
		class GridViewCildAdapter extends BaseAdapter{
			private Context context;
			private List<Map<String, Object>> data;
			private LayoutInflater linf;
			private CheckBox cbView;
			/**
			 * Rebuilt on each untick to collect the entries still held under this fid.
			 */
			private List<Map<String, Object>> removeList;
			private String fid;
			public GridViewCildAdapter(Context context, List<Map<String, Object>> list, CheckBox cbBody, String fid) {
				this.context = context;
				this.data = list;
				this.cbView = cbBody;
				this.fid = fid;
				removeList = new ArrayList<Map<String,Object>>();
				linf = LayoutInflater.from(context);
			}
			@Override
			public int getCount() {
				if (data == null) {
					data = new ArrayList<Map<String, Object>>();
				}
				return data.size();
			}

			@Override
			public Object getItem(int position) {
				return data.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View view, ViewGroup arg2) {
				final int num = position;
				// Because a new view is made per call, the code below runs again each time a row
				// is drawn.
				view = linf.inflate(R.layout.gridview_opening_merchandizetype_item, null);
				CheckBox cbBody = (CheckBox) view.findViewById(R.id.gridview_opening_merchandizettype_item_cbbody);
				cbBody.setText(data.get(position).get("name").toString());
				/*初始化数据*/
				if(data.get(position).get("selected").toString().equals("true")){
					// Server-selected children are written into opendList when their row is drawn;
					// any entry with the same fid and id is removed first, so redrawing the row
					// adds no duplicate.
					cbBody.setChecked(true);
					for (int i = 0; i < opendList.size(); i++) {
						if(opendList.get(i).get("fid").equals(fid) && opendList.get(i).get("id").toString().equals(data.get(num).get("id").toString())){
							opendList.remove(i);
						}
					}
					Map<String, Object> resultMap = new HashMap<String, Object>();
					// The stored fid is the child's own fid field, while matching uses the popup's
					// fid, so the two must hold the same value for later lookups to find this
					// entry.
					resultMap.put("fid", data.get(num).get("fid").toString());
					resultMap.put("id", data.get(num).get("id").toString());
					resultMap.put("name", data.get(position).get("name").toString());
					opendList.add(resultMap);
					// The parent checkbox takes the selected background as soon as any preselected
					// child is drawn.
					cbView.setBackgroundResource(R.drawable.gvbody_type1_select);
				}
				/*查看列表里面是否有和当前选中的一样的数据*/
				if (opendList.size() != 0) {
					// Restores ticks chosen in an earlier popup for the same parent, since each
					// tap builds a new popup and adapter.
					for (int i = 0; i < opendList.size(); i++) {
						if (opendList.get(i).get("fid").equals(fid)
								&& opendList.get(i).get("id").toString()
								.equals(data.get(num).get("id").toString())) {// fid相等并且id相等就表示有这个商品
							cbBody.setChecked(true);
						}
					}
				}
				// Attached after the setChecked calls above, so restoring the initial state
				// neither adds nor removes entries.
				cbBody.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!isChecked) {
							// Drops this child's entry, then checks whether any entry under this
							// fid remains.
							for (int i = 0; i < opendList.size(); i++) {
								if (opendList.get(i).get("fid").equals(fid)
										&& opendList.get(i).get("id").toString()
												.equals(data.get(num).get("id").toString())) {
									opendList.remove(i);
								}
							}
							/*排查是否有被同一个ID的对象绑定过*/
							removeList = new ArrayList<Map<String, Object>>();
							for (int i = 0; i < opendList.size(); i++) {
								if (opendList.get(i).get("fid").toString().equals(fid)) {
									removeList.add(opendList.get(i));
								}
							}
							// With no child of this parent left, the parent's background returns
							// to unselected; for example, with ticks under fid 3 for ids 7 and 8,
							// unticking 8 leaves 7 in removeList, so the background stays
							// selected.
							if (opendList.size()==0 || removeList.size() == 0) {
								cbView.setBackgroundResource(R.drawable.gvbody_type1_un);
							}
						} else {
							// Ticking adds an entry and marks the parent as selected.
							Map<String, Object> resultMap = new HashMap<String, Object>();
							resultMap.put("fid", data.get(num).get("fid")
									.toString());
							resultMap.put("id", data.get(num).get("id")
									.toString());
							resultMap.put("name", data.get(num).get("name")
									.toString());
							opendList.add(resultMap);
							cbView.setBackgroundResource(R.drawable.gvbody_type1_select);
						}
						Log.i("aaaa", "opend:"+JSON.toJSONString(opendList));
					}
				});
				return view;
			}
			
		}
	}
	
	/**
	 * Opening goods grid whose checkboxes are mirrored into openingList by id alone, with no
	 * parent fid.
	 */
	class OpeningSoonGridViewAdapter extends BaseAdapter{
		private Context context;
		private List<Map<String, Object>> data;
		private LayoutInflater linf;
		public OpeningSoonGridViewAdapter(Context context, List<Map<String, Object>> list) {
			this.context = context;
			this.data = list;
			linf = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// A null list becomes empty, so the grid shows nothing.
			if (data == null) {
				data = new ArrayList<Map<String, Object>>();
			}
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			final int num = position;
			view = linf.inflate(R.layout.gridview_opening_merchandizetype_item, null);
			CheckBox cbBody = (CheckBox) view.findViewById(R.id.gridview_opening_merchandizettype_item_cbbody);
			cbBody.setText(data.get(position).get("name").toString());
			// Preselected rows are added when drawn, after any entry with the same id is removed,
			// so redrawing does not duplicate them.
			if(data.get(position).get("selected").toString().equals("true")){
				cbBody.setChecked(true);
				for (int i = 0; i < openingList.size(); i++) {
					if(openingList.get(i).get("id").toString().equals(data.get(position).get("id").toString())){
						openingList.remove(i);
					}
				}
				Map<String, Object> resultMap = new HashMap<String, Object>();
				resultMap.put("id", data.get(num).get("id").toString());
				resultMap.put("name", data.get(num).get("name").toString());
				openingList.add(resultMap);
			}
			// Attached after the initial setChecked, so only user toggles reach it: ticking
			// appends an entry, and unticking removes entries with this id.
			cbBody.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						if(isChecked){
							Map<String, Object> resultMap = new HashMap<String, Object>();
							resultMap.put("id", data.get(num).get("id").toString());
							resultMap.put("name", data.get(num).get("name").toString());
							openingList.add(resultMap);
						}else{
							for (int i = 0; i < openingList.size(); i++) {
								if(openingList.get(i).get("id").toString().equals(data.get(num).get("id").toString())){
									openingList.remove(i);
								}
							}	
						}
						Log.i("aaaa", "opening:"+JSON.toJSONString(openingList));
					}
			 });
			return view;
		}
		
	}
}
