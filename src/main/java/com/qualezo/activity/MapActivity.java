/*
 * Geocodes an address passed in the launching intent and marks it on a Baidu map. initView
 * initializes the SDK before setContentView inflates the MapView. It then creates the geocoder and
 * starts the search, and listener() attaches this activity as the result listener afterwards. A
 * failed lookup is retried once through canRetry. The map view and the geocoder are paused,
 * resumed and destroyed along with the activity.
 */
package com.qualezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.qualezo.R;

/**
 * 地图
 * 
 */
public class MapActivity extends Activity implements OnGetGeoCoderResultListener {
	private MapView mapView;// 百度地图
	private BaiduMap mBaiduMap;// 地图对象
	// 定位相关
	private GeoCoder mSearch = null;// 编码管理器

	private Intent intent;// Intent跳转
	private String address = "";// 订单地址

	private BitmapDescriptor bdA;
	private Marker mMarker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(); // 实例化
		listener(); // 监听事件
	}

	// 实例化
	private void initView() {
		// The Baidu SDK has to be initialized before a layout containing a MapView is inflated, so
		// this call comes before setContentView.
		SDKInitializer.initialize(getApplication());
		intent = getIntent();
		address = intent.getStringExtra("address");
		setContentView(R.layout.activity_map);
		mapView = (MapView) findViewById(R.id.activity_map_mapbody);// 百度地图
		bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		mBaiduMap = mapView.getMap();

		
		mSearch = GeoCoder.newInstance();
		SearchButtonProcess(address);
	}

	// 按地址编码，城市取地址前两个字
	public void SearchButtonProcess(String addr) {
		Log.i("aaaa", "addr:" + addr.trim());
		// The city filter is the first two characters of addr taken before trimming, while the
		// query is the whole trimmed address.
		mSearch.geocode(new GeoCodeOption()
		.city(addr.substring(0, 2))
		.address(addr.trim()));
	}

	// 注册监听事件
	private void listener() {
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result and an error code are handled the same way. The first failure repeats the
		// search with the same address, and the second shows a toast.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			if(canRetry){
				canRetry = false;
				SearchButtonProcess(address);
			}else{
				Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			}
		} else {

			// 创建图标
			LatLng llA = new LatLng(result.getLocation().latitude,result.getLocation().longitude);

			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
					.zIndex(9).draggable(true);
			// 在地图上添加Marker，并显示
			mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
			// The map is centred on the geocoded point at zoom level 15. The marker uses icon bdA,
			// which is loaded once in initView.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(llA, 15));

		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}
	
	// 避免重新执行一次搜索
	private boolean canRetry = true;

	@Override
	protected void onPause() {
		// The map view is paused and resumed along with the activity so that it tracks the
		// activity's state.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Frees the map view and the geocoder. Resetting canRetry affects only this instance, which
		// is being destroyed.
		mapView.onDestroy();
		mSearch.destroy();
		canRetry = true;
		super.onDestroy();
	}
}
