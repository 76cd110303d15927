/*
 * Shows the subjects of an exam, one row per ExamDetailKemu. Each row has a number, a name,
 * content and requirement text rendered from HTML, a shooting time and a set of status labels. The
 * upload status chooses which of five labels are visible. Tapping the record label or the upload
 * label passes the row position to the OnKemuMenuClickListener given at construction.
 */
package com.lanveno.bmks.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanveno.bmks.R;
import com.lanveno.bmks.interfaces.OnKemuMenuClickListener;
import com.lanveno.bmks.ui.model.ExamDetailKemu;

import java.util.ArrayList;

public class KemuListAdapter extends RecyclerView.Adapter<KemuListAdapter.ViewHolder> {

    private Context context;
    private OnKemuMenuClickListener onItemClickListener;
    private ArrayList<ExamDetailKemu> examDetailKemus;

    public KemuListAdapter(Context context,
                           ArrayList<ExamDetailKemu> examDetailKemus,
                           OnKemuMenuClickListener onItemClickListener) {
        this.context = context;
        // Kept by reference and indexed by row position, so it must not be null and must match
        // what the RecyclerView was last told.
        this.examDetailKemus = examDetailKemus;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public KemuListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_kemu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KemuListAdapter.ViewHolder holder, int position) {
        ExamDetailKemu obj = examDetailKemus.get(position);
        holder.tvNum.setText(obj.getSubjectNo() + "    ");
        holder.tvTitle.setText(obj.getSubjectName());
        // Html.fromHtml turns markup in the content and requirement strings into styled text
        // instead of showing the tags literally.
        holder.tvNeirong.setText(Html.fromHtml(obj.getContent()));
        holder.tvYaoqiu.setText(Html.fromHtml(obj.getExamRequire()));
        // At 60 seconds or more the time is minutes and seconds, e.g. 150 shows as "2:30min".
        // Below that it is plain seconds, e.g. 45 shows as "45秒".
        if(obj.getShootTime() >= 60)
            holder.tvTime.setText(obj.getShootTime() / 60 + ":" + String.format("%02d", obj.getShootTime() % 60) + "min");
        else
            holder.tvTime.setText(obj.getShootTime() + "秒");
        // Every case sets all five labels explicitly because a recycled holder may still show the
        // previous row's state. A value outside -1 to 3 matches no case and leaves the old
        // visibilities in place.
        switch (obj.getUploadStatus()) {
            case -1:    // -1：未录制
                // Only the record label is visible, so the only active tap target is
                // OnRecordClicked.
                holder.tvFinish.setVisibility(View.GONE);
                holder.tvRecord.setVisibility(View.VISIBLE);
                holder.tvNoupload.setVisibility(View.GONE);
                holder.tvUploading.setVisibility(View.GONE);
                holder.tvFailed.setVisibility(View.GONE);
                break;
            case 0:     //0：未上传
                holder.tvFinish.setVisibility(View.GONE);
                holder.tvRecord.setVisibility(View.GONE);
                holder.tvNoupload.setVisibility(View.VISIBLE);
                holder.tvUploading.setVisibility(View.GONE);
                holder.tvFailed.setVisibility(View.GONE);
                break;
            case 1:     //1：上传中
                holder.tvFinish.setVisibility(View.GONE);
                holder.tvRecord.setVisibility(View.GONE);
                holder.tvNoupload.setVisibility(View.GONE);
                holder.tvUploading.setVisibility(View.VISIBLE);
                holder.tvFailed.setVisibility(View.GONE);
                break;
            case 2:     //2：上传成功
                // Only the finished label is visible, and it has no click listener, so the row
                // offers no action.
                holder.tvFinish.setVisibility(View.VISIBLE);
                holder.tvRecord.setVisibility(View.GONE);
                holder.tvNoupload.setVisibility(View.GONE);
                holder.tvUploading.setVisibility(View.GONE);
                holder.tvFailed.setVisibility(View.GONE);
                break;
            // The failed label appears together with the upload label. Tapping the upload label
            // calls OnUploadClicked, just as in status 0.
            case 3:     //3：失败
                holder.tvFinish.setVisibility(View.GONE);
                holder.tvRecord.setVisibility(View.GONE);
                holder.tvNoupload.setVisibility(View.VISIBLE);
                holder.tvUploading.setVisibility(View.GONE);
                holder.tvFailed.setVisibility(View.VISIBLE);
                break;
        }

        // Listeners are set on every bind, but each only matters while the switch above has made
        // its label visible. The position passed is the one this row was bound with.
        holder.tvRecord.setOnClickListener(v -> {
            onItemClickListener.OnRecordClicked(position);
        });
        holder.tvNoupload.setOnClickListener(v -> {
            onItemClickListener.OnUploadClicked(position);
        });
        holder.tvUploading.setOnClickListener(v -> {
            //正在上传，暂时不能操作
        });
    }

    @Override
    public int getItemCount() {
        // Size of the list passed in, read directly, so an empty list shows no rows.
        return examDetailKemus.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_neirong)
        TextView tvNeirong;
        @BindView(R.id.tv_yaoqiu)
        TextView tvYaoqiu;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_finish)
        TextView tvFinish;
        @BindView(R.id.tv_record)
        TextView tvRecord;
        @BindView(R.id.tv_noupload)
        TextView tvNoupload;
        @BindView(R.id.tv_uploading)
        TextView tvUploading;
        @BindView(R.id.tv_failed)
        TextView tvFailed;
        /**
         * ButterKnife.bind fills all ten fields from itemView before onBindViewHolder touches
         * them.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
