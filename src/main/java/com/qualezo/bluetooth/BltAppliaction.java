/*
 * Application subclass holding one static BluetoothSocket that any code in the process can read or
 * replace.
 */
package com.qualezo.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothSocket;

public class BltAppliaction  extends Application {
        public static BluetoothSocket bluetoothSocket;
}
