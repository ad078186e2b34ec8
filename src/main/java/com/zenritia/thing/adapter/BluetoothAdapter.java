/*
 * A RecyclerView adapter that lists Bluetooth devices by name, each with a status text. The status
 * reads as connected when the device's address matches the one BtBleUtils reports as connected.
 * Taps on the status text are passed, with the row position, to an OnChildClickListener, which
 * decides what to do. The list handling mirrors the action list adapter: setData shares the
 * caller's list, addData creates it lazily and remove drops the last item.
 */
package com.zenritia.thing.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.coffee.bluetooth.BtBleUtils;
import com.zenritia.thing.R;
import com.zenritia.thing.listene.OnChildClickListener;

import java.util.ArrayList;
import java.util.List;

public class BluetoothAdapter extends RecyclerView.Adapter<BluetoothAdapter.ViewHolder> {
    private Activity mContext;
    private View inflater;
    private List<BluetoothDevice> mData;
    private OnChildClickListener onChildClickListener;
    public BluetoothAdapter(Activity context) {
        this.mContext = context;
    }

    public void setData(List<BluetoothDevice> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void addData(BluetoothDevice mData) {
        if (this.mData == null) {
            this.mData = new ArrayList<>();
        }
        this.mData.add(mData);
        notifyDataSetChanged();
    }

    /***
     * 移除最后一条数据
     */
    public void remove() {
        // Ignores a null or empty list.
        if (mData == null || mData.size() == 0) {
            return;
        }
        mData.remove(mData.size() - 1);
        notifyDataSetChanged();
    }


    /**
     * Never returns null; a missing list is created and kept.
     */
    public List<BluetoothDevice> getData() {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        return mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(mContext).inflate(R.layout.bluetooth_list_item, parent, false);
        return new ViewHolder(inflater);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BluetoothDevice mBean = mData.get(position);
        // Both lines log the row's address and the connected device on every bind, under the tag
        // "TAG".
        Log.d("TAG","蓝牙状态=="+mBean.getAddress());
        Log.d("TAG","以链接=="+BtBleUtils.getInstance().getConnectedBtDevice());
        holder.mTvName.setText(mBean.getName());
       // The comparison is on the address string; TextUtils.equals also accepts null on either
       // side without throwing.
       if(TextUtils.equals(mBean.getAddress(),BtBleUtils.getInstance().getConnectedBtDevice())){
           holder.mTvStates.setText("已连接");
       }else{
           holder.mTvStates.setText("连接");
       }


            // The listener captures the position of this bind; with no listener set, taps do
            // nothing.
            holder.mTvStates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildClickListener != null) {
                    onChildClickListener.onChildClick(view, position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.onChildClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView mTvName,mTvStates;

        public ViewHolder(View view) {
            super(view);
            mTvName = view.findViewById(R.id.name_tv);
            mTvStates = view.findViewById(R.id.status_tv);
        }
    }


}
