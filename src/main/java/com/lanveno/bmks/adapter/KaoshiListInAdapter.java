/*
 * Lists subject exams in a RecyclerView, showing each one's exam name, profession name and exam
 * time. Which action and result views are visible is chosen from the exam's status code. The
 * buttons to enter the exam and to run a test report the row's position to the listener given at
 * construction. The list is held by reference, so the owner must notify the adapter after changing
 * it.
 */
package com.lanveno.bmks.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanveno.bmks.R;
import com.lanveno.bmks.interfaces.OnKaoshiItemInClickListener;
import com.lanveno.bmks.ui.model.Kemu;

import java.util.ArrayList;

/**
 * Holds the caller's list and listener; nothing here copies or filters the list.
 */
public class KaoshiListInAdapter extends RecyclerView.Adapter<KaoshiListInAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Kemu> kemus;
    private OnKaoshiItemInClickListener onItemClickListener;

    public KaoshiListInAdapter(Context context, ArrayList<Kemu> kemus, OnKaoshiItemInClickListener onItemClickListener) {
        this.context = context;
        this.kemus = kemus;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_kaoshi_in, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Kemu kemu = kemus.get(position);
        holder.tv_type.setText(kemu.getExamName());
        holder.tv_title.setText(kemu.getProfName());
        // A null or empty time string leaves only the 考试时间： prefix, so the label never shows the
        // text null.
        holder.tv_time.setText("考试时间：" + (TextUtils.isEmpty(kemu.examTimeStr) ? "" : kemu.examTimeStr));
        // Status 1 shows only the test button, 2 only the enter button, 3 both, 4 none, 5 the
        // success mark and 6 the failure mark. The warning view stays hidden in every listed case.
        // Any status outside 1 to 6 leaves the views as an earlier bind of this recycled holder
        // left them.
        switch (kemu.getStatus()) {
            case 1:
                holder.tv_success.setVisibility(View.GONE);
                holder.tv_failed.setVisibility(View.GONE);
                holder.tv_test.setVisibility(View.VISIBLE);
                holder.tv_worn.setVisibility(View.GONE);
                holder.tv_go_exam.setVisibility(View.GONE);
                break;
            case 2://可以进入考试页面
                holder.tv_success.setVisibility(View.GONE);
                holder.tv_failed.setVisibility(View.GONE);
                holder.tv_test.setVisibility(View.GONE);
                holder.tv_worn.setVisibility(View.GONE);
                holder.tv_go_exam.setVisibility(View.VISIBLE);
                break;
            case 3://可以进行测试
                holder.tv_success.setVisibility(View.GONE);
                holder.tv_failed.setVisibility(View.GONE);
                holder.tv_test.setVisibility(View.VISIBLE);
                holder.tv_worn.setVisibility(View.GONE);
                holder.tv_go_exam.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.tv_success.setVisibility(View.GONE);
                holder.tv_failed.setVisibility(View.GONE);
                holder.tv_test.setVisibility(View.GONE);
                holder.tv_worn.setVisibility(View.GONE);
                holder.tv_go_exam.setVisibility(View.GONE);
                break;
            case 5://考试成功
                holder.tv_success.setVisibility(View.VISIBLE);
                holder.tv_failed.setVisibility(View.GONE);
                holder.tv_test.setVisibility(View.GONE);
                holder.tv_go_exam.setVisibility(View.GONE);
                holder.tv_worn.setVisibility(View.GONE);
                break;
            case 6://考试失败
                holder.tv_success.setVisibility(View.GONE);
                holder.tv_failed.setVisibility(View.VISIBLE);
                holder.tv_test.setVisibility(View.GONE);
                holder.tv_go_exam.setVisibility(View.GONE);
                holder.tv_worn.setVisibility(View.GONE);
                break;
        }
        // Both listeners capture the bind-time position. Views set to GONE receive no taps, so
        // only the buttons the status made visible can report a click.
        holder.tv_go_exam.setOnClickListener(view -> onItemClickListener.OnKaoshiCLicked(position));
        holder.tv_test.setOnClickListener(view -> onItemClickListener.OnTestClied(position));
    }

    @Override
    public int getItemCount() {
        return kemus.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_type)
        TextView tv_type;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_success)
        TextView tv_success;
        @BindView(R.id.tv_failed)
        TextView tv_failed;
        @BindView(R.id.tv_go_exam)
        TextView tv_go_exam;
        @BindView(R.id.tv_test)
        TextView tv_test;
        @BindView(R.id.tv_worn)
        TextView tv_worn;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the eight annotated fields from itemView before onBindViewHolder reads them.
            ButterKnife.bind(this, itemView);
        }
    }
}
