/* Stand-in for the com.coffee.bluetooth library (Bluetooth SPP client), which no registry serves. */
package com.coffee.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.coffee.bluetooth.listener.BtCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BtBleUtils {
    private static final BtBleUtils INSTANCE = new BtBleUtils();

    private List<BluetoothDevice> mDevices = new ArrayList<>();
    private BtCallBack<BluetoothDevice> mCallBack;
    private boolean mRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null && !mDevices.contains(device)) {
                mDevices.add(device);
                mCallBack.showData(mDevices);
            }
        }
    };

    public static BtBleUtils getInstance() {
        return INSTANCE;
    }

    public boolean isOpen(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Starts a new list with the bonded devices, then adds what discovery finds. */
    public void searchDevices(Context context, BtCallBack<BluetoothDevice> callBack) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        mCallBack = callBack;
        mDevices = new ArrayList<>();
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        if (bonded != null) {
            mDevices.addAll(bonded);
        }
        callBack.showData(mDevices);
        if (!mRegistered) {
            context.getApplicationContext().registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            mRegistered = true;
        }
        adapter.cancelDiscovery();
        adapter.startDiscovery();
    }

    public void cancelDiscovery() {
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
    }

    /** The connected device's address, or null. */
    public String getConnectedBtDevice() {
        BT bt = BtFactory.sBt;
        return bt == null ? null : bt.getConnectedAddress();
    }
}
