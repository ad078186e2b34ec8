/*
 * Spinner popup that lists partners by their getParentName value in tv_item, defaulting to
 * pop_action_layout; the one-argument constructor delegates to the one that takes a layout.
 */
package com.zenritia.thing.popwindow;

import android.content.Context;
import android.widget.TextView;

import com.zenritia.thing.R;
import com.zenritia.thing.bean.PartnerBean;
import com.zenritia.thing.view.SpinerPopWindow;

import java.util.List;

public class PartnerPopWindow extends SpinerPopWindow<PartnerBean> {
    private List<PartnerBean> mData;
    public PartnerPopWindow(Context context, List<PartnerBean> data) {
        this(context, data, R.layout.pop_action_layout);
    }

    public PartnerPopWindow(Context context, List<PartnerBean> data, int lay_id) {
        super(context, data, lay_id);
        // setData looks up each row's partner in this list by position.
        mData = data;
    }

    @Override
    public void setData(SpinerAdapter.SpinerHolder holder, int position) {
        ((TextView) holder.getView(R.id.tv_item)).setText(mData.get(position).getParentName());
    }
}
