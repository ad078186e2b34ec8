/* Stand-in for the com.coffee.bluetooth library (Bluetooth SPP client), which no registry serves. */
package com.coffee.bluetooth;

public interface ReadObserver {
    /** One chunk read from the socket, called on the reader thread. */
    void update(byte[] bytes);
}
