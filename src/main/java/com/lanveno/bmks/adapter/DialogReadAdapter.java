/*
 * Shows each notice as a checkbox and records the ticks in a boolean array that runs parallel to
 * the list. isAllSelect reads only that array, never the views, so ticks on rows scrolled off
 * screen still count.
 */
package com.lanveno.bmks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanveno.bmks.R;

import java.util.ArrayList;

/**
 * The exam notices, each ticked by the reader; a null list shows none.
 */
public class DialogReadAdapter extends RecyclerView.Adapter<DialogReadAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<String> notices;
    private final boolean[] ticked;

    public DialogReadAdapter(Context context, ArrayList<String> notices) {
        this.context = context;
        this.notices = notices == null ? new ArrayList<>() : notices;
        // The array is sized once from the list, so the list must not grow or shrink afterwards,
        // or the ticks and rows fall out of step.
        this.ticked = new boolean[this.notices.size()];
    }

    /** Whether every notice is ticked. */
    public boolean isAllSelect() {
        // An empty list has no unticked entry, so it counts as all ticked and this returns true.
        for (boolean t : ticked) {
            if (!t) {
                return false;
            }
        }
        return true;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder((CheckBox) LayoutInflater.from(context).inflate(R.layout.item_read, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Detaching the old listener first matters on recycled views. Without it, setChecked would
        // fire the listener left from the previous row and copy this row's tick into that row's
        // slot.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(notices.get(position));
        holder.checkBox.setChecked(ticked[position]);
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> ticked[position] = checked);
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        ViewHolder(CheckBox checkBox) {
            super(checkBox);
            this.checkBox = checkBox;
        }
    }
}
