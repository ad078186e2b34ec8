/* Stand-in for the com.coffee.bluetooth library (Bluetooth SPP client), which no registry serves. */
package com.coffee.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import com.coffee.bluetooth.callback.ConnectCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/** One RFCOMM (SPP) link. The callback is called on the main thread. */
public class BT {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ConnectCallback mCallback;
    private volatile BluetoothSocket mSocket;
    private volatile BluetoothDevice mDevice;
    private volatile Thread mReader;

    public void setConnectCallBack(ConnectCallback callback) {
        mCallback = callback;
    }

    public boolean isConnect() {
        BluetoothSocket socket = mSocket;
        return socket != null && socket.isConnected();
    }

    /** Drops any current link, then connects on a background thread and starts reading. */
    public void connect(final BluetoothDevice device) {
        disconnect();
        mMainHandler.post(() -> mCallback.onConnecting());
        new Thread(() -> {
            BluetoothSocket socket = null;
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
            } catch (Exception e) {
                e.printStackTrace();
                close(socket);
                mMainHandler.post(() -> mCallback.onConnFailed());
                return;
            }
            final BluetoothSocket linked = socket;
            mReader = new Thread(() -> read(linked));
            mReader.setDaemon(true);
            mDevice = device;
            mSocket = linked;
            mReader.start();
            mMainHandler.post(() -> mCallback.onConnSuccess());
        }).start();
    }

    public void disconnect() {
        BluetoothSocket socket = mSocket;
        if (socket == null) {
            return;
        }
        mSocket = null;
        mDevice = null;
        // ends a read blocked on a pipe too
        mReader.interrupt();
        close(socket);
        mMainHandler.post(() -> mCallback.onCloseConn());
    }

    String getConnectedAddress() {
        BluetoothDevice device = mDevice;
        return device != null && isConnect() ? device.getAddress() : null;
    }

    void write(byte[] bytes) {
        BluetoothSocket socket = mSocket;
        if (socket == null) {
            return;
        }
        try {
            OutputStream out = socket.getOutputStream();
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Hands each chunk to ReadObservable until the link ends. */
    private void read(BluetoothSocket socket) {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = socket.getInputStream();
            int len;
            while ((len = in.read(buffer)) > 0) {
                ReadObservable.getInstance().notifyObservers(Arrays.copyOf(buffer, len));
            }
        } catch (IOException ignored) {
        }
        if (socket == mSocket) {
            disconnect();
        }
    }

    private static void close(BluetoothSocket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
