/*
 * A RecyclerView adapter that shows an editable list of ActionBean steps and writes user edits
 * straight back into the backing list. Each row shows a 1-based index, the action text, its result
 * and an editable delay. Rows of command type 2 or 3 also get a radio pair that chooses hex or
 * numeric parameters, plus a parameter field. The TextWatchers and the radio listener each keep
 * the row position taken at bind time and update mData at that index. The list is held by
 * reference, so getData returns the live list with the edited values in it.
 */
package com.zenritia.thing.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenritia.thing.R;
import com.zenritia.thing.bean.ActionBean;
import com.zenritia.thing.listene.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ActionListAdapter extends RecyclerView.Adapter<ActionListAdapter.ViewHolder> {
    private Activity mContext;
    private View inflater;
    /**
     * Receives taps on a row's action area; when it is null, taps are ignored and the row's result
     * is not cleared.
     */
    private OnRecyclerViewItemClickListener mItemClickListener;
    private List<ActionBean> mData;

    public ActionListAdapter(Activity context) {
        this.mContext = context;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to it show
     * up on the next bind.
     */
    public void setData(List<ActionBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void addData(ActionBean mData) {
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
        // Does nothing on a null or empty list; otherwise drops only the last item.
        if (mData == null || mData.size() == 0) {
            return;
        }
        mData.remove(mData.size() - 1);
        notifyDataSetChanged();
    }


    /**
     * Never returns null: a missing list is replaced by a new empty one that the adapter keeps.
     */
    public List<ActionBean> getData() {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        return mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(mContext).inflate(R.layout.item_action_list, parent, false);
        return new ViewHolder(inflater);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ActionBean mBean = mData.get(position);
        holder.mTvResult.setText(mBean.getResult());
        // Displayed numbering starts at 1, so position 0 shows "#1".
        holder.mTvIndex.setText("#" + (position + 1));
        holder.mTvAction.setText(mBean.getAction());
        holder.mLlActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, position);
                    // The result is cleared in the bean only after the listener runs, and with no
                    // notify, so the row's result text changes on its next bind.
                    mData.get(position).setResult("");
                }
            }
        });

        // Command type 1 takes no parameters, so both parameter rows are hidden.
        if (mBean.getCmdType() == 1) {
            holder.mLlParamSelect.setVisibility(View.GONE);
            holder.mLlParam.setVisibility(View.GONE);
        } else if (mBean.getCmdType() == 2 || mBean.getCmdType() == 3) {
            holder.mLlParamSelect.setVisibility(View.VISIBLE);
            holder.mLlParam.setVisibility(View.VISIBLE);
            // paramType 0 selects radiobutton1 (hex input). Any other value selects radiobutton2.
            // The previous bind's listener is dropped first, or check() would write this row's type
            // into the old position's bean.
            holder.mRadioGroup.setOnCheckedChangeListener(null);
            holder.mRadioGroup.check(mBean.getParamType() == 0 ? R.id.radiobutton1 : R.id.radiobutton2);
            if (mBean.getParamType() == 0) {
                holder.mEtParam.setHint("输入处理后的hex数据");
            } else {
                holder.mEtParam.setHint("输入数值(数字类型),逗号分隔");
            }
            // Picking a radio button stores the new type in the bean and empties the field. The
            // watchers ignore empty text, so the bean's stored params keep their old value until
            // new text is typed.
            holder.mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.radiobutton1:
                            mData.get(position).setParamType(0);
                            holder.mEtParam.setHint("输入处理后的hex数据");
                            holder.mEtParam.setText("");
                            break;
                        case R.id.radiobutton2:
                            mData.get(position).setParamType(1);
                            holder.mEtParam.setHint("输入数值(数字类型),逗号分隔");
                            holder.mEtParam.setText("");
                            break;
                        default:
                            break;
                    }
                }
            });
            // The previous bind's watcher is kept in the tag so it can be detached before setText.
            // Otherwise loading this row's params would fire it and write them into the position
            // bound before.
            if (holder.mEtParam.getTag() instanceof TextWatcher) {
                holder.mEtParam.removeTextChangedListener((TextWatcher) holder.mEtParam.getTag());
            }
            holder.mEtParam.setText(mBean.getParams());
            ParamsTextWatcher mParamsTextWatcher = new ParamsTextWatcher(position);
            holder.mEtParam.addTextChangedListener(mParamsTextWatcher);
            holder.mEtParam.setTag(mParamsTextWatcher);

        }

        // Same detach-then-set order as the params field, applied to the delay time.
        if (holder.mEtDelayTime.getTag() instanceof TextWatcher) {
            holder.mEtDelayTime.removeTextChangedListener((TextWatcher) holder.mEtDelayTime.getTag());
        }
        holder.mEtDelayTime.setText("" + mBean.getTime());

        DelayTimeTextWatcher mTimeTextWatcher = new DelayTimeTextWatcher(position);
        holder.mEtDelayTime.addTextChangedListener(mTimeTextWatcher);
        holder.mEtDelayTime.setTag(mTimeTextWatcher);

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Caches the row's child views once per inflated layout so that binds avoid repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlActionView, mLlParamSelect, mLlParam;
        private AppCompatImageView mIvSelect;
        private AppCompatTextView mTvAction, mTvResult, mTvIndex;
        private AppCompatEditText mEtDelayTime, mEtParam;
        private RadioGroup mRadioGroup;


        public ViewHolder(View view) {
            super(view);
            mLlActionView = view.findViewById(R.id.ll_action);
            mTvAction = view.findViewById(R.id.tv_action);
            mEtDelayTime = view.findViewById(R.id.et_delay_time);
            mTvResult = view.findViewById(R.id.tv_result);
            mTvIndex = view.findViewById(R.id.tv_index);
            mIvSelect = view.findViewById(R.id.iv_select);
            mRadioGroup = view.findViewById(R.id.radiogroup);
            mLlParamSelect = view.findViewById(R.id.ll_param_select);
            mLlParam = view.findViewById(R.id.ll_params);
            mEtParam = view.findViewById(R.id.et_params);

        }
    }


    /**
     * After each edit, copies the delay field back into the bean at its bound position, parsing
     * the text as a decimal integer. Empty text is skipped, so clearing the field leaves the
     * previous time in place.
     */
    class DelayTimeTextWatcher implements TextWatcher {
        private int position;

        public DelayTimeTextWatcher(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                mData.get(position).setTime(Integer.valueOf(s + ""));
            }
        }
    }

    /**
     * After each edit, copies the parameter field text back into the bean at its bound position;
     * an empty field leaves the stored params unchanged.
     */
    class ParamsTextWatcher implements TextWatcher {
        private int position;

        public ParamsTextWatcher(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                mData.get(position).setParams(s + "");
            }
        }
    }


}
