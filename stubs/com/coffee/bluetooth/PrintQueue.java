/* Stand-in for the com.coffee.bluetooth library (Bluetooth SPP client), which no registry serves. */
package com.coffee.bluetooth;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public class PrintQueue {
    private static PrintQueue sQueue;
    private final BT mBt;

    private PrintQueue(BT bt) {
        mBt = bt;
    }

    public static synchronized PrintQueue getQueue(Context context) {
        if (sQueue == null) {
            sQueue = new PrintQueue(BtFactory.getBtService(context));
        }
        return sQueue;
    }

    /** Writes the text to the link; a no-op without one. */
    public void print(String text) {
        mBt.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
