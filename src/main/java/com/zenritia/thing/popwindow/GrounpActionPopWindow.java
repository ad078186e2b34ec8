/*
 * Spinner popup for a group's configuration entries; it inflates pop_action_layout unless another
 * layout id is given and shows each entry's value name in the row's tv_item.
 */
package com.zenritia.thing.popwindow;

import android.content.Context;
import android.widget.TextView;

import com.zenritia.thing.R;
import com.zenritia.thing.bean.CommandGrounpBean;
import com.zenritia.thing.view.SpinerPopWindow;

import java.util.List;

public class GrounpActionPopWindow extends SpinerPopWindow<CommandGrounpBean.ConfigureList> {
    private List<CommandGrounpBean.ConfigureList> mData;
    public GrounpActionPopWindow(Context context, List<CommandGrounpBean.ConfigureList> data) {
        this(context, data, R.layout.pop_action_layout);
    }

    public GrounpActionPopWindow(Context context, List<CommandGrounpBean.ConfigureList> data, int lay_id) {
        super(context, data, lay_id);
        // This is the same list passed to the base class; setData indexes it by row position.
        mData = data;
    }

    @Override
    public void setData(SpinerAdapter.SpinerHolder holder, int position) {
        ((TextView) holder.getView(R.id.tv_item)).setText(mData.get(position).getValueName());
    }
}
