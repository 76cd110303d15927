/*
 * Shows one card per exam, with its logo, school, profession and exam names, and a continue button
 * unless the exam is committed. Each card embeds a nested list of the exam's video upload items,
 * displayed through KaoshiIngInAdapter. Video upload taps in that nested list are passed to this
 * adapter's listener together with the card's position. Before building the nested list, the code
 * checks whether the upload service is running; if it is not, unfinished items in the exam's own
 * list are marked as failed.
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
import com.lanveno.bmks.interfaces.OnKaoshiIngInClickListener;
import com.lanveno.bmks.interfaces.OnKaoshiIngOutClickListener;
import com.lanveno.bmks.ui.model.Exam;
import com.lanveno.bmks.ui.model.ExamUploadItem;
import com.lanveno.bmks.utils.ServiceUtils;

import java.util.ArrayList;

public class KaoshiIngOutAdapter extends RecyclerView.Adapter<KaoshiIngOutAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Exam> exams;
    private OnKaoshiIngOutClickListener onItemClickListener;

    public KaoshiIngOutAdapter(Context context,
                               ArrayList<Exam> exams,
                               OnKaoshiIngOutClickListener onItemClickListener) {
        this.context = context;
        this.exams = exams;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_examimg_out, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Exam exam = exams.get(position);
        Glide.with(context).load(exam.getLogo()).into(holder.ivLogo);
        holder.tvName.setText(exam.getSchoolName());
        holder.tv_type.setText(exam.getProfName());
        holder.tv_year.setText(exam.getExamName());
        // Only commitStatus 1 hides the continue button; any other value, including 0, shows it.
        holder.tv_continue.setVisibility(exam.getCommitStatus()==1? View.GONE:View.VISIBLE);
        holder.tv_continue.setOnClickListener(view -> onItemClickListener.OnContinueClicked(position));
        // Each bind installs a new layout manager and, below, a new nested adapter, so a recycled
        // card never keeps the previous exam's subjects.
        holder.rv_kemu.setLayoutManager(new LinearLayoutManager(context));
        // Without a running upload service, unfinished uploads are shown as failed
        if(!ServiceUtils.isServiceRunning(context,"com.lanveno.bmks.service.UploadService")){
            ArrayList<ExamUploadItem> examUploadItems = exam.getVideoList();
            for (ExamUploadItem item:examUploadItems){
                // Statuses 0 and 1, and any negative value, become 3. An item left at 1 with 40%
                // progress therefore shows the failure mark and retry button. The change is made
                // on the exam's item objects, so it stays after this bind.
                if(item.getUploadStatus()<=1){
                    item.setUploadStatus(3);
                }
            }
        }
        // The nested adapter reads the same list the loop above just updated. The inner row index
        // arrives as kemu and is paired with this card's position, while the image and play taps
        // are left without effect.
        KaoshiIngInAdapter kemuAdapter = new KaoshiIngInAdapter(context, exam.getVideoList(), new OnKaoshiIngInClickListener() {
            @Override
            public void OnVideoUploadClicked(int kemu) {
                onItemClickListener.OnVideoUploadClicked(position,kemu);
            }

            @Override
            public void OnImageUploadClicked(int kemu) {

            }

            @Override
            public void OnVideoClicked(int kemu) {
            }

            @Override
            public void OnImageClicked(int kemu) {

            }
        });
        holder.rv_kemu.setAdapter(kemuAdapter);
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
        @BindView(R.id.tv_year)
        TextView tv_year;
        @BindView(R.id.tv_type)
        TextView tv_type;
        @BindView(R.id.tv_continue)
        TextView tv_continue;
        @BindView(R.id.rv_kemu)
        RecyclerView rv_kemu;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
