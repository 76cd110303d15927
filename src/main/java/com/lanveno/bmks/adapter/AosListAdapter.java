/*
 * Lists a province's 科类 rows as text items and marks the row whose code matches the chosen code.
 * The adapter keeps no selection state of its own. The chosen code is fixed when the adapter is
 * built, and a tap only reports the row's position to the listener, so showing a different choice
 * needs a new adapter.
 */
package com.lanveno.bmks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanveno.bmks.R;
import com.lanveno.bmks.interfaces.OnItemClickListener;
import com.lanveno.bmks.ui.model.Province;

import java.util.List;

/**
 * A province's 科类; the chosen one (by code) is shown selected, a tap reports the row.
 */
public class AosListAdapter extends RecyclerView.Adapter<AosListAdapter.ViewHolder> {
    private final Context context;
    /**
     * The chosen code as text; a null value matches no row.
     */
    private final String selectedAos;
    private final List<Province.AosBean> aosList;
    private final OnItemClickListener onItemClickListener;

    public AosListAdapter(Context context, String selectedAos, List<Province.AosBean> aosList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.selectedAos = selectedAos;
        this.aosList = aosList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder((TextView) LayoutInflater.from(context).inflate(R.layout.item_aos, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Province.AosBean aos = aosList.get(position);
        holder.textView.setText(aos.aosName);
        // The code is turned into text by concatenation before the comparison, so a code 3 matches
        // the string "3".
        holder.textView.setSelected((aos.aos + "").equals(selectedAos));
        // The listener is set again on every bind, so a recycled view reports its current
        // position, not the one it was first bound to.
        holder.textView.setOnClickListener(v -> onItemClickListener.OnItemClicked(position));
    }

    @Override
    public int getItemCount() {
        return aosList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
