/*
 * A popup window that lists items in a vertical RecyclerView like a spinner. The constructor
 * builds the list with a SpinerAdapter bound back to this window. The adapter inflates each row
 * from mLayoutId and calls the subclass's setData to fill it. A row tap goes through click to the
 * listener with the list item and its position. The adapter reads the window's list and layout
 * fields directly, so the list passed in is the one shown. The window takes focus and closes on an
 * outside touch.
 */
package com.zenritia.thing.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenritia.thing.listene.ItemClickListener;

import java.util.List;

/**
 * Lists its data like a spinner, each item inflated from itemLayoutId and filled by setData.
 * Tapping outside closes it.
 */
public abstract class SpinerPopWindow<T> extends PopupWindow {
    private List<T> mList;
    private int mLayoutId;
    private ItemClickListener<T> mItemClickListener;

    public SpinerPopWindow(Context context, List<T> list, int itemLayoutId) {
        super(context);
        mList = list;
        mLayoutId = itemLayoutId;
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter keeps this window and reads mLayoutId and mList from it on every create,
        // bind and count. Changes to the same list object show after a data refresh.
        recyclerView.setAdapter(new SpinerAdapter(this));
        setContentView(recyclerView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Called from onBindViewHolder for each row. Subclasses fetch child views with holder.getView
     * and fill them from the item at position.
     */
    public abstract void setData(SpinerAdapter.SpinerHolder holder, int position);

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    public static class SpinerAdapter extends RecyclerView.Adapter<SpinerAdapter.SpinerHolder> {
        private SpinerPopWindow<?> mPop;

        SpinerAdapter(SpinerPopWindow<?> pop) {
            mPop = pop;
        }

        @Override
        public SpinerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SpinerHolder(LayoutInflater.from(parent.getContext()).inflate(mPop.mLayoutId, parent, false));
        }

        @Override
        public void onBindViewHolder(SpinerHolder holder, int position) {
            mPop.setData(holder, position);
            // The listener is set again on each bind, so a recycled row reports the position it
            // was last bound to.
            holder.itemView.setOnClickListener(v -> mPop.click(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the window can be built before any data exists.
            return mPop.mList == null ? 0 : mPop.mList.size();
        }

        public static class SpinerHolder extends RecyclerView.ViewHolder {
            SpinerHolder(View itemView) {
                super(itemView);
            }

            public View getView(int id) {
                return itemView.findViewById(id);
            }
        }
    }

    private void click(int position) {
        if (mItemClickListener != null) {
            // Without a listener a tap does nothing. The position comes from the bind, so it
            // indexes the same list the adapter counted.
            mItemClickListener.onItemClick(mList.get(position), position);
        }
    }
}
