/*
 * Callback for a RecyclerView item click, passing the view and position.
 */
package com.zenritia.thing.listene;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, int position);
}
