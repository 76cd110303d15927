/*
 * Shows a list of exam entries, one row per Exam, built from the row layout. Each row has a
 * Glide-loaded logo, the school name, a tvSign view and a nested vertical list that
 * KaoshiListInAdapter builds from getExamProfList. tvSign is shown only when isLetterStatus is
 * false. Taps on tvSign and taps inside the nested list all go to one OnKaoshiItemClickListener.
 * Each call carries the outer row position, and nested taps also carry the inner position.
 */
package com.lanveno.bmks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanveno.bmks.R;
import com.lanveno.bmks.interfaces.OnKaoshiItemClickListener;
import com.lanveno.bmks.interfaces.OnKaoshiItemInClickListener;
import com.lanveno.bmks.ui.model.Exam;

import java.util.ArrayList;

public class KaoshiListOutAdapter extends RecyclerView.Adapter<KaoshiListOutAdapter.ViewHolder> {

    private Context context;
    private OnKaoshiItemClickListener onItemClickListener;
    /**
     * Held by reference and indexed directly by row position in onBindViewHolder and getItemCount,
     * so it must not be null.
     */
    private ArrayList<Exam> exams;

    public KaoshiListOutAdapter(Context context, ArrayList<Exam> exams,
                                OnKaoshiItemClickListener onItemClickListener) {
        this.context = context;
        this.exams = exams;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public KaoshiListOutAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_kaoshi_out, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KaoshiListOutAdapter.ViewHolder holder, int position) {
        Exam obj = exams.get(position);
        Glide.with(context).load(obj.getLogo()).into(holder.ivLogo);
        holder.tvName.setText(obj.getSchoolName());
        // Set both ways on every bind because holders are recycled: GONE when isLetterStatus is
        // true, VISIBLE otherwise.
        holder.tvSign.setVisibility(obj.isLetterStatus() ? View.GONE : View.VISIBLE);
        // A new layout manager and a new inner adapter are attached on every bind, so a recycled
        // row never keeps the previous entry's nested items.
        holder.rvProject.setLayoutManager(new LinearLayoutManager(context));

        // The position captured here is the one this row was bound with; the listener gets it as
        // the outer index.
        holder.tvSign.setOnClickListener(v -> {
            onItemClickListener.OnItemClicked(position);
        });
        holder.rvProject.setAdapter(new KaoshiListInAdapter(context, obj.getExamProfList(), new OnKaoshiItemInClickListener() {
            @Override
            public void OnKaoshiCLicked(int pos) {
                // The inner adapter reports only the inner index, and the captured outer position
                // is added to it. For example, a tap on inner item 0 of row 2 gives
                // OnExamClicked(2, 0).
                onItemClickListener.OnExamClicked(position, pos);
            }

            @Override
            public void OnTestClied(int pos) {
                // Same pairing as above: row 1, inner item 3 becomes OnTestClicked(1, 3).
                onItemClickListener.OnTestClicked(position, pos);
            }
        }));
    }

    @Override
    public int getItemCount() {
        return exams.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_sign)
        TextView tvSign;
        @BindView(R.id.rv_project)
        RecyclerView rvProject;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
