/* Stand-in for the com.coffee.bluetooth library (Bluetooth SPP client), which no registry serves. */
package com.coffee.bluetooth;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each chunk read from the link to every registered observer. */
public class ReadObservable {
    private static final ReadObservable INSTANCE = new ReadObservable();
    private final List<ReadObserver> mObservers = new CopyOnWriteArrayList<>();

    public static ReadObservable getInstance() {
        return INSTANCE;
    }

    public void addObserver(ReadObserver observer) {
        mObservers.add(observer);
    }

    public void removeObserver(ReadObserver observer) {
        mObservers.remove(observer);
    }

    void notifyObservers(byte[] bytes) {
        for (ReadObserver observer : mObservers) {
            observer.update(bytes);
        }
    }
}
