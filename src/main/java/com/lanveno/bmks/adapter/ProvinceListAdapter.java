/*
 * Lists provinces, one row per Province, each showing the province name. A tap on the name is
 * reported to an OnItemClickListener as the row's position only. The adapter keeps the caller's
 * list by reference and indexes it directly by that position.
 */
package com.lanveno.bmks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanveno.bmks.R;
import com.lanveno.bmks.interfaces.OnItemClickListener;
import com.lanveno.bmks.ui.model.Province;

import java.util.ArrayList;

public class ProvinceListAdapter extends RecyclerView.Adapter<ProvinceListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Province> provinces;
    private OnItemClickListener onItemClickListener;

    public ProvinceListAdapter(Context context, ArrayList<Province> provinces, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.provinces = provinces;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ProvinceListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_province, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProvinceListAdapter.ViewHolder holder, int position) {
        Province obj = provinces.get(position);
        holder.tv_province.setText(obj.getProvinceName());
        // The listener receives only the position captured when this row was bound, not the
        // Province object. For example, a tap on the fourth row reports 3.
        holder.tv_province.setOnClickListener(v -> {
            onItemClickListener.OnItemClicked(position);
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so it must not be null; an empty list shows no rows.
        return provinces.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_province)
        TextView tv_province;

        /**
         * ButterKnife.bind fills tv_province from itemView, so the field is set before
         * onBindViewHolder uses it.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
