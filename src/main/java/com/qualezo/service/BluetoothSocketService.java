/*
 * A background service finds nearby Bluetooth devices whose names start with "XFR", keeps them in
 * the static deviceList and opens an RFCOMM socket to one of them. onCreate registers the command
 * receiver first. It then turns the adapter on if needed, registers the discovery receiver and
 * starts a scan. Commands arrive as "android.intent.action.pitstatus" broadcasts. Their "status"
 * extra selects one of four actions: "0" rescans, "1" connects to "address", "2" disconnects and
 * "3" disconnects and clears the list. Progress goes out as BluetoothEvent posts on EventBus: "0"
 * a device was added, "1" connected, "2" disconnected, "3" the list was cleared.
 */
package com.qualezo.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.qualezo.Manifest;
import com.qualezo.bean.BluetoothDeviceBean;
import com.qualezo.bean.BluetoothEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class BluetoothSocketService extends Service {

    public static final String TAG = "BluetoothSocketService";
    private static final boolean D = true;



    /**
     * Null when the phone has no Bluetooth adapter; onCreate checks for that case.
     */
    public static BluetoothAdapter _bluetooth = BluetoothAdapter.getDefaultAdapter(); // 获取本地蓝牙适配器，即蓝牙设备
    public static BluetoothDevice _device; // 蓝牙设备
    /**
     * _device and _socket are shared statics that connectBluetooth replaces on each call; _socket
     * is set back to null after a failed connect.
     */
    public static BluetoothSocket _socket; // 蓝牙通信socket
    public static String MY_UUID = "00001101-0000-1000-8000-00805F9B34FB";

    /**
     * Public and static, so other classes read the same list. Entries are unique by name, and the
     * connect and disconnect paths update only entry 0.
     */
    public static List<BluetoothDeviceBean> deviceList =new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        //注册监听
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.pitstatus");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the export flag can be passed; NOT_EXPORTED accepts pitstatus only
            // from this app. Before that, a permission only this app's signature holds does so.
            registerReceiver(mPitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mPitReceiver, filter, Manifest.permission.APP_BROADCAST, null);
        }

        // Returning here skips enabling the adapter, registering mReceiver and the first scan;
        // only mPitReceiver is registered by this point.
        if (_bluetooth == null) {
            Toast.makeText(this, "无法打开手机蓝牙，请确认手机是否有蓝牙功能！", Toast.LENGTH_LONG).show();
            return;
        }

        // enable() runs on its own thread, so onCreate carries on without waiting for it. The
        // isEnabled check skips the call when the adapter is already on.
        new Thread(){
            public void run() {
                if(!_bluetooth.isEnabled()){
                    _bluetooth.enable();
                }
            }

        }.start();

        // The same receiver is registered three times with separate filters. Discovery-started and
        // discovery-finished broadcasts reach it but change nothing; only ACTION_FOUND does work.
        registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        // 注册蓝牙搜索广播接收者，接收并处理搜索结果
        registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED));

        /**
         * 自动扫描蓝牙
         */
        doDiscoveryInit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // The BroadcastReceiver that listens for discovered devices
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(TAG, action);

            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // Devices with a null name or a name not starting with "XFR" are skipped.
                // Duplicates are matched by name, not address. Example: if the list holds "XFR01",
                // a second "XFR01" found at another address returns here and posts no event.
                if (device.getName() != null && device.getName().startsWith("XFR")) {
                    for (int i = 0; i < deviceList.size(); i++) {
                        if (device.getName().equals(deviceList.get(i).getName())) {
                            return;
                        }
                    }
                    BluetoothDeviceBean deviceBean = new BluetoothDeviceBean();
                    deviceBean.setName(device.getName());
                    deviceBean.setAddress(device.getAddress());
                    deviceBean.setBondState(device.getBondState());
                    deviceList.add(deviceBean);
                    // One "0" event is posted for each newly added device.
                    EventBus.getDefault().post(new BluetoothEvent("0"));
                }

                // Every found device is logged, including those the filter above skipped.
                Log.i(TAG, device.getName() + "---" + device.getAddress());
            }
            // Nothing is done when discovery is finished
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            }
        }
    };


    /**
     * 自动刷新蓝牙广播
     */
    private BroadcastReceiver mPitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status = intent.getStringExtra("status");
            String address = intent.getStringExtra("address");
            Log.i(TAG, "哈哈哈哈！"+address);
            // A missing status is ignored. Any status other than "0" to "3" also does nothing,
            // since the switch has no default.
            if (status == null) {
                return;
            }
            switch (status) {
                case "0":
                    doDiscoveryInit();
                    break;
                case "1":
                    // connect() blocks, so it must not run on the main thread the receiver runs on.
                    new Thread() {
                        public void run() {
                            connectBluetooth(address);
                        }
                    }.start();
                    break;
                case "2"://点断开BUTTON
                    if (_socket != null) {
                        try {
                            _socket.close();
                        } catch (IOException e) {

                        }
                    }
                    // Only entry 0 is marked disconnected; the list and its other entries stay as
                    // they were.
                    deviceList.get(0).setConnected(false);
                    EventBus.getDefault().post(new BluetoothEvent("2"));
                    break;
                case "3":
                    if (_socket != null) {
                        try {
                            _socket.close();
                        } catch (IOException e) {

                        }
                    }
                    // Clearing the list lets the next scan add the same names again, since
                    // duplicates are checked only against entries still present.
                    deviceList.clear();
                    EventBus.getDefault().post(new BluetoothEvent("3"));
                    break;
            }
        }
    };

    /**
     * A scan already running is cancelled before a new one starts, so "0" restarts the search.
     * startDiscovery returns at once, and results arrive later through mReceiver.
     */
    private void doDiscoveryInit() {
        Log.d(TAG, "doDiscovery()");

        // 如果当前存在搜索任务，则终止
        if (_bluetooth.isDiscovering()) {
            _bluetooth.cancelDiscovery();
        }

        // 开始搜寻蓝牙设备，这是个异步调用方法，需要一些时间才能完成
        _bluetooth.startDiscovery();
        Log.e(TAG, "startDiscovery()");
    }

    //进行连接
    // Callers run it on threads of their own; synchronized, one connect ends before the next starts.
    public static synchronized void connectBluetooth(String address) {
        // The previous socket is closed first, so at most one connection is open at a time; close
        // errors are ignored.
        if (_socket != null) {
            try {
                _socket.close();
            } catch (IOException e) {

            }
        }

        // 取消搜寻
        _bluetooth.cancelDiscovery();

        // 连接蓝牙到选中的设备
        _device = _bluetooth.getRemoteDevice(address);

        try {
            // Creates an RFCOMM socket for the service record named by MY_UUID; the connection
            // itself is not opened here.
            _socket = _device
                    .createRfcommSocketToServiceRecord(UUID.fromString(MY_UUID));
        } catch (IOException e) {
            Log.i(TAG, "连接失败！");
        }

        // connect() blocks the calling thread until the link is made or fails, so no caller runs
        // it on the main thread.
        try {
            // On success, the user sees a toast, entry 0 is marked connected and bonded, and event
            // "1" is posted.
            _socket.connect();
            ToastUtils.show("连接" + _device.getName() + "成功！");
            BluetoothDeviceBean deviceBean =deviceList.get(0);
            deviceBean.setConnected(true);
            deviceBean.setBondState(BluetoothDevice.BOND_BONDED);//12
            EventBus.getDefault().post(new BluetoothEvent("1"));
        } catch (IOException e) {
            // On failure, the socket is closed and set to null, so later connects and the "2" and
            // "3" commands skip closing it.
            try {
                ToastUtils.show("连接失败！");
                _socket.close();
                _socket = null;
            } catch (IOException closeException) {
                ToastUtils.show("连接失败！");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only logs; the static socket and deviceList are left as they are when the service stops.
        super.onDestroy();
        Log.i(TAG, "关闭连接！");
    }
}
