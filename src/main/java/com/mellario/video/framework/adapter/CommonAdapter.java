/*
 * The adapter owns only the list reference. The listener supplies the layout for each view type
 * and binds each row from its item, holder, type and position. getItemViewType is not overridden,
 * so every row has type 0 and getLayoutId is always asked for type 0.
 */
package com.mellario.video.framework.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 通用列表适配器：布局与绑定交给 OnBindDataListener；数据为 null 时列表为空
 */
public class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    private List<T> mData;
    private final OnBindDataListener<T> mOnBindDataListener;

    public CommonAdapter(List<T> data, OnBindDataListener<T> onBindDataListener) {
        this.mData = data;
        this.mOnBindDataListener = onBindDataListener;
    }

    /**
     * 替换数据，调用方随后刷新
     */
    public void setData(List<T> data) {
        // This only swaps the reference. RecyclerView keeps its old item count and rows until the
        // caller sends a notify call.
        this.mData = data;
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommonViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(mOnBindDataListener.getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        mOnBindDataListener.onBindViewHolder(mData.get(position), holder, getItemViewType(position), position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public interface OnBindDataListener<T> {

        void onBindViewHolder(T model, CommonViewHolder viewHolder, int type, int position);

        int getLayoutId(int type);
    }
}
