/*
 * Callback that receives a clicked item's data together with its position.
 */
package com.zenritia.thing.listene;

public interface ItemClickListener<T> {
    void onItemClick(T data, int position);
}
