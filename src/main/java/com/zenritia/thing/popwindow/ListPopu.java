/*
 * Spinner popup over plain strings that writes each string unchanged into the row's tv_item, using
 * pop_action_layout unless another layout is passed.
 */
package com.zenritia.thing.popwindow;

import android.content.Context;
import android.widget.TextView;

import com.zenritia.thing.R;
import com.zenritia.thing.view.SpinerPopWindow;

import java.util.List;

public class ListPopu extends SpinerPopWindow<String> {
    private List<String> mData;
    public ListPopu(Context context, List<String> data) {
        this(context, data, R.layout.pop_action_layout);
    }

    public ListPopu(Context context, List<String> data, int lay_id) {
        super(context, data, lay_id);
        // setData reads the string at each row position from this list.
        mData = data;
    }

    @Override
    public void setData(SpinerAdapter.SpinerHolder holder, int position) {
        ((TextView) holder.getView(R.id.tv_item)).setText(mData.get(position));
    }
}
