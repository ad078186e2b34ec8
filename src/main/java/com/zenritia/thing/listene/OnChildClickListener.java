/*
 * Callback for a click on a child view, with its position.
 */
package com.zenritia.thing.listene;

import android.view.View;

public interface OnChildClickListener {
    void onChildClick(View view, int position);
}
