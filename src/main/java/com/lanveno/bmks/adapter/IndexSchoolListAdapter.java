/*
 * Shows schools with their logo, name and province, and passes a tap on a row to the listener by
 * position. Rows are bound straight from the list given at construction, so that list is what is
 * displayed. Later changes to it show only after the adapter is notified.
 */
package com.lanveno.bmks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanveno.bmks.R;
import com.lanveno.bmks.interfaces.OnItemClickListener;
import com.lanveno.bmks.ui.model.School;

import java.util.ArrayList;

/**
 * The home page's schools; a tap reports the row.
 */
public class IndexSchoolListAdapter extends RecyclerView.Adapter<IndexSchoolListAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<School> schools;
    private final OnItemClickListener onItemClickListener;

    public IndexSchoolListAdapter(Context context, ArrayList<School> schools, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.schools = schools;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_school, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        School school = schools.get(position);
        // Glide loads the logo into the view and replaces any load still pending on that view from
        // an earlier row, so a recycled row does not end up with the previous school's logo.
        Glide.with(context).load(school.getLogo()).into(holder.ivLogo);
        holder.tvName.setText(school.getSchoolName());
        holder.tvProvince.setText(school.getProvince());
        // Set on the whole row at every bind, so a recycled row reports its current position.
        holder.itemView.setOnClickListener(v -> onItemClickListener.OnItemClicked(position));
    }

    @Override
    public int getItemCount() {
        return schools.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivLogo;
        final TextView tvName;
        final TextView tvProvince;

        ViewHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvName = itemView.findViewById(R.id.tv_name);
            tvProvince = itemView.findViewById(R.id.tv_province);
        }
    }
}
