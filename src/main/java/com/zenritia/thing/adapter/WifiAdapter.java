/*
 * Lists Wi-Fi scan results, each row showing the network's SSID and a band label derived from its
 * frequency. Data is held by reference and changed through setData, addData and remove, each
 * followed by a full refresh. Row taps are forwarded to the item-click listener with the bound
 * position.
 */
package com.zenritia.thing.adapter;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenritia.thing.R;
import com.zenritia.thing.listene.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class WifiAdapter extends RecyclerView.Adapter<WifiAdapter.ViewHolder> {
    private Activity mContext;
    private List<ScanResult> mData;
    private View inflater;
    private OnRecyclerViewItemClickListener mItemClickListener;

    public WifiAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the caller's list itself; null shows an empty list.
     */
    public void setData(List<ScanResult> mData){
        this.mData = mData;
        notifyDataSetChanged();
    }
    public void addData(ScanResult mData){
        if (this.mData == null){
            this.mData = new ArrayList<>();
        }
        this.mData.add(mData);
        notifyDataSetChanged();
    }
    /**
     * Removes only the last result; no-op on a null or empty list.
     */
    public void remove(){
        if (mData != null && mData.size() != 0) {
            mData.remove(mData.size() - 1);
            notifyDataSetChanged();
        }
    }
    /**
     * Never returns null, creating an empty list that later additions reuse.
     */
    public List<ScanResult> getData(){
        if (mData == null){
            mData = new ArrayList<>();
        }
        return mData;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(mContext).inflate(R.layout.wifi_list_item,parent,false);
        return new ViewHolder(inflater);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ScanResult result = mData.get(position);
        holder.mTvName.setText(result.SSID);
        holder.mTvHz.setText(getBandLabel(result.frequency));

        // The listener is replaced on every bind and reports the position captured at that bind.
        // Taps are ignored when no listener is set.
        holder.mLlWifiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (mItemClickListener!=null) mItemClickListener.onItemClick(v,position);
            }
        });
    }
    /**
     * Clamping the frequency into a range and comparing both clamps tests membership. The two
     * values agree only when frequency lies inside the range, inclusive.
     */
    public String getBandLabel(int frequency){
        int notBelow24 = Math.max(2401, frequency);
        int notAbove24 = Math.min(frequency, 2499);
        // For example, 2437 gives max 2437 and min 2437, which are equal, so the 2.4 GHz label is
        // returned.
        if (notBelow24==notAbove24){
            return "2.4GHZ";
        }
        int notBelow5 = Math.max(4901, frequency);
        int notAbove5 = Math.min(frequency, 5899);
        // For example, 5180 fails the first test (5180 vs 2499) but gives 5180 and 5180 here, so
        // the 5 GHz label is returned.
        if (notBelow5==notAbove5){
            return "5.GHZ";
        }
        // Frequencies outside both ranges, such as 6000, get an empty label.
        return "";
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * 创建ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView mTvName;
        private AppCompatTextView mTvHz;
        private LinearLayout mLlWifiView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.name_tv);
            mTvHz = itemView.findViewById(R.id.hz_tv);
            mLlWifiView = itemView.findViewById(R.id.ll_wifi_item);
        }
    }


    public void setOnItemClickListener( OnRecyclerViewItemClickListener mItemClickListener){
        this.mItemClickListener = mItemClickListener;
    }


}
