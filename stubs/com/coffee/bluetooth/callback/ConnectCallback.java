/* Stand-in for the com.coffee.bluetooth library (Bluetooth SPP client), which no registry serves. */
package com.coffee.bluetooth.callback;

/** Link state changes, each called on the main thread. */
public interface ConnectCallback {
    void onConnecting();

    void onConnSuccess();

    void onConnFailed();

    void onCloseConn();
}
