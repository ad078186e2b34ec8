/* Stand-in for the com.coffee.bluetooth library (Bluetooth SPP client), which no registry serves. */
package com.coffee.bluetooth.listener;

import java.util.List;

public interface BtCallBack<T> {
    /** Gets the whole list found so far on each change. */
    void showData(List<T> data);
}
