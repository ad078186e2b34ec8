/* Stand-in for the com.coffee.bluetooth library (Bluetooth SPP client), which no registry serves. */
package com.coffee.bluetooth;

import android.content.Context;

public class BtFactory {
    static BT sBt;

    /** The one link shared by the whole app. */
    public static synchronized BT getBtService(Context context) {
        if (sBt == null) {
            sBt = new BT();
        }
        return sBt;
    }
}
