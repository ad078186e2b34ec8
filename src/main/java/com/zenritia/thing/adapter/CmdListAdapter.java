/*
 * Shows one card per saved command group, with the group name, a device identifier and a nested
 * list of action entries. Each card owns a reusable nested adapter that holds the row bean's
 * action list. Picking an entry from the popup the card opens copies the chosen settings into that
 * action and writes the list back to the row's bean. Taps on the device id, group name, scan icon
 * and send button are passed to the child-click listener with the row position, and the host
 * decides what to do.
 */
package com.zenritia.thing.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenritia.thing.R;
import com.zenritia.thing.bean.ActionBean;
import com.zenritia.thing.bean.CommandGrounpBean;
import com.zenritia.thing.bean.SaveBean;
import com.zenritia.thing.listene.ItemClickListener;
import com.zenritia.thing.listene.OnChildClickListener;
import com.zenritia.thing.listene.OnRecyclerViewItemClickListener;
import com.zenritia.thing.popwindow.GrounpActionPopWindow;
import com.zenritia.thing.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CmdListAdapter extends RecyclerView.Adapter<CmdListAdapter.ViewHolder> {

    /**
     * Used to inflate rows, to build the nested adapters and popups, and its window's decor view
     * anchors each popup.
     */
    private AppCompatActivity mContext;
    private List<SaveBean> mData;
    private View inflater;
    private OnRecyclerViewItemClickListener mItemClickListener;
    private OnChildClickListener onChildClickListener;

    public CmdListAdapter(AppCompatActivity mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the given list itself, so later addData, remove, setItem and the write-back done
     * during binding all change the caller's list. Null is accepted and shows zero rows.
     */
    public void setData(List<SaveBean> mData){
        this.mData = mData;
        notifyDataSetChanged();
    }
    public void addData(SaveBean mData){
        if (this.mData == null){
            this.mData = new ArrayList<>();
        }
        this.mData.add(mData);
        notifyDataSetChanged();
    }
    /**
     * Drops only the last row, and does nothing when the list is null or empty.
     */
    public void remove(){
        if (mData != null && mData.size() != 0) {
            mData.remove(mData.size() - 1);
            notifyDataSetChanged();
        }
    }
    /**
     * Never returns null: a missing list is replaced by an empty one that later addData calls also
     * use.
     */
    public List<SaveBean> getData(){
        if (mData == null){
            mData = new ArrayList<>();
        }
        return mData;
    }
    /**
     * Has no null guard, so a list must be set and position must be an existing index.
     */
    public SaveBean getItem(int position){
        return mData.get(position);
    }
    /**
     * Refreshes only the changed row. Position must already exist in the list, so a freshly
     * created empty list has no slot to replace.
     */
    public void setItem(int position,SaveBean mData){
        if (this.mData == null){
            this.mData = new ArrayList<>();
        }
        this.mData.set(position,mData);
        notifyItemChanged(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(mContext).inflate(R.layout.item_cmd_list,parent,false);
        return new ViewHolder(inflater);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Snapshot of the row index, used by every row-level callback below, because the nested
        // listener's own position parameter hides the outer one.
        final  int  p = position;
        holder.mTvCommandGroup.setText(mData.get(position).getGroupName());
        holder.mTvDeviceId.setText(mData.get(position).getImie());
        holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The nested adapter is made once per holder and reused when the holder is recycled for
        // another row; only its data is swapped on each bind.
        if (holder.mActionListAdapter == null){
            holder.mActionListAdapter = new ActionListAdapter(mContext);
        }
        if (holder.mActionList == null){
            holder.mActionList = new ArrayList<>();
        }
        // Both lists come straight from the row's bean, so edits to mActionList change the bean's
        // own list.
        holder.mGrounpActionList = mData.get(position).getmGrounpActionList();
        holder.mActionList = mData.get(position).getmActionList();
        holder.mRecyclerView.setAdapter(holder.mActionListAdapter);
        holder.mActionListAdapter.setData(holder.mActionList);
        // Here position is the index of the tapped action inside the nested list, not the card's
        // row index.
        holder.mActionListAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Without configurable actions for this group, a tap does nothing.
                if (holder.mGrounpActionList==null||holder.mGrounpActionList.size()==0){
                    return;
                }
                GrounpActionPopWindow listPopu = new GrounpActionPopWindow(mContext,holder.mGrounpActionList);
                // The popup takes 70% of screen width and height. For example, a 1080x2340 screen
                // gives 756x1638, centered on the activity's decor view.
                listPopu.setWidth((int) (ScreenUtils.getScreenWidth(mContext) * 0.7));
                listPopu.setHeight((int) (ScreenUtils.getScreenHeight(mContext) * 0.7));
                listPopu.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                listPopu.setOnItemClickListener(new ItemClickListener<CommandGrounpBean.ConfigureList>() {
                    @Override
                    public void onItemClick(CommandGrounpBean.ConfigureList data, int itemId) {
                        // Copies the chosen configuration into the tapped action and always sets
                        // paramType to 1, then refreshes the nested list and stores it on the bean
                        // at row p.
                        holder.mActionList.get(position).setAction(data.getValueName());
                        holder.mActionList.get(position).setValue(data.getNumber());
                        holder.mActionList.get(position).setKeyNum(data.getKeyNum());
                        holder.mActionList.get(position).setCmdType(data.getCmdType());
                        holder.mActionList.get(position).setStart(data.getStart());
                        holder.mActionList.get(position).setEnd(data.getEnd());
                        holder.mActionList.get(position).setParamType(1);
                        holder.mActionListAdapter.setData(holder.mActionList);
                        mData.get(p).setmActionList(holder.mActionList);
                        listPopu.dismiss();
                    }
                });
            }
        });
        // The device id, group name, scan icon and send button all report the clicked view and p.
        // The listener tells them apart by the view, and a missing listener makes these taps do
        // nothing.
        holder.mTvDeviceId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             if (onChildClickListener!=null)   onChildClickListener.onChildClick(v,p);
            }
        });
        holder.mTvCommandGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildClickListener!=null)   onChildClickListener.onChildClick(v,p);
            }
        });
        // Add and remove act only on this card's nested action adapter, never on the outer list of
        // cards.
        holder.mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mActionListAdapter.addData(new ActionBean("","","",0));
            }
        });
        holder.mBtnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mActionListAdapter.remove();
            }
        });
        holder.mIvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildClickListener!=null)   onChildClickListener.onChildClick(v,p);
            }
        });
        holder.mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildClickListener!=null)   onChildClickListener.onChildClick(v,p);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound before data arrives.
        return mData == null ? 0 : mData.size();
    }

    /**
     * 创建ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView mTvDeviceId;
        private AppCompatTextView mTvCommandGroup;
        private RecyclerView mRecyclerView;
        private AppCompatButton mBtnAdd;
        private AppCompatButton mBtnRemove;
        private AppCompatImageView mIvScan;
        private AppCompatButton mBtnSend;
        /**
         * Survives recycling, while the two lists below are reassigned on every bind.
         */
        private ActionListAdapter mActionListAdapter;
        private List<ActionBean> mActionList;
        private List<CommandGrounpBean.ConfigureList> mGrounpActionList;
        private CommandGrounpBean mCurrentGroup;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvDeviceId = itemView.findViewById(R.id.tv_device_id);
            mTvCommandGroup = itemView.findViewById(R.id.tv_command_group);
            mRecyclerView = itemView.findViewById(R.id.rl_action);
            mBtnAdd = itemView.findViewById(R.id.btn_add);
            mBtnRemove = itemView.findViewById(R.id.btn_remove);
            mIvScan = itemView.findViewById(R.id.iv_scan);
            mBtnSend = itemView.findViewById(R.id.btn_send);
        }
    }


    public void setOnItemClickListener( OnRecyclerViewItemClickListener mItemClickListener){
        this.mItemClickListener = mItemClickListener;
    }
    /**
     * Click handlers read this field when a tap happens, so it can be set or changed after rows
     * are bound.
     */
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }


}
