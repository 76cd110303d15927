/*
 * Shows one row per exam subject upload item in a RecyclerView: the subject number and name, a
 * video file name built from the name, and a video upload state chosen from the item's upload
 * status. The item list and click listener come from the constructor and are read on every bind,
 * so changes to the list's items appear only after the owner notifies the adapter. Each bound row
 * sends its upload, play and image taps to the listener with the row's position.
 */
package com.lanveno.bmks.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanveno.bmks.R;
import com.lanveno.bmks.interfaces.OnKaoshiIngInClickListener;
import com.lanveno.bmks.ui.model.ExamUploadItem;

import java.util.ArrayList;

public class KaoshiIngInAdapter extends RecyclerView.Adapter<KaoshiIngInAdapter.ViewHolder> {

    /**
     * This is the caller's list, held by reference and not copied; getItemCount and
     * onBindViewHolder both index into it.
     */
    private ArrayList<ExamUploadItem> examUploadItems;
    private Context context;
    private OnKaoshiIngInClickListener onKaoshiIngInClickListener;

    public KaoshiIngInAdapter(Context context,
                              ArrayList<ExamUploadItem> examUploadItems,
                              OnKaoshiIngInClickListener listener) {
        this.context = context;
        this.examUploadItems = examUploadItems;
        this.onKaoshiIngInClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; parent is
        // passed only so the row's layout parameters are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_examing_in, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        ExamUploadItem item = examUploadItems.get(position);
        // The written-test section is shown only when the item has a picture URL;
        // TextUtils.isEmpty treats null and empty alike, so both hide it.
        holder.ll_bishi.setVisibility(TextUtils.isEmpty(item.getPicUrl()) ? View.GONE : View.VISIBLE);
        holder.tvKemu.setText(item.getSubjectNo());
        holder.tvType.setText(item.getSubjectName());
        // For a subject named X the label reads X视频.mp4.
        holder.tvVideoName.setText(item.getSubjectName() + "视频.mp4");
        // Status 0 hides all four video state views, 1 shows only the progress text, 2 only the
        // success mark, and 3 the failure mark together with the upload button so the user can
        // retry. Any other value leaves the four views as an earlier bind of this recycled holder
        // set them.
        switch (item.getUploadStatus()) {
            case 0:
                holder.tvProgress.setVisibility(View.GONE);
                holder.tvVideoSuccess.setVisibility(View.GONE);
                holder.tvVideoFailed.setVisibility(View.GONE);
                holder.tvVideoUpload.setVisibility(View.GONE);
                break;
            case 1://正在上传
                holder.tvProgress.setVisibility(View.VISIBLE);
                holder.tvVideoSuccess.setVisibility(View.GONE);
                holder.tvVideoFailed.setVisibility(View.GONE);
                holder.tvVideoUpload.setVisibility(View.GONE);
                // With progress 45 the text becomes 正在上传(45%).
                holder.tvProgress.setText("正在上传(" + item.getProgress() + "%)");
                break;
            case 2://上传成功
                holder.tvProgress.setVisibility(View.GONE);
                holder.tvVideoSuccess.setVisibility(View.VISIBLE);
                holder.tvVideoFailed.setVisibility(View.GONE);
                holder.tvVideoUpload.setVisibility(View.GONE);
                break;
            case 3://上传失败
                holder.tvProgress.setVisibility(View.GONE);
                holder.tvVideoSuccess.setVisibility(View.GONE);
                holder.tvVideoFailed.setVisibility(View.VISIBLE);
                holder.tvVideoUpload.setVisibility(View.VISIBLE);
                break;
        }
        // The listeners capture the position given at bind time, so the index they report is the
        // one in effect when this row was last bound.
        holder.tvVideoUpload.setOnClickListener(view -> onKaoshiIngInClickListener.OnVideoUploadClicked(position));
        holder.tvImageUpload.setOnClickListener(view -> onKaoshiIngInClickListener.OnImageUploadClicked(position));
        holder.rlPlay.setOnClickListener(view -> onKaoshiIngInClickListener.OnVideoClicked(position));
        holder.ivImage.setOnClickListener(view -> onKaoshiIngInClickListener.OnImageClicked(position));


    }

    @Override
    public int getItemCount() {
        return examUploadItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_kemu)
        TextView tvKemu;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.iv_preview)
        ImageView ivPreview;
        @BindView(R.id.rl_play)
        RelativeLayout rlPlay;
        @BindView(R.id.tv_video_name)
        TextView tvVideoName;
        @BindView(R.id.tv_progress)
        TextView tvProgress;
        @BindView(R.id.tv_video_success)
        TextView tvVideoSuccess;
        @BindView(R.id.tv_video_failed)
        TextView tvVideoFailed;
        @BindView(R.id.tv_video_upload)
        TextView tvVideoUpload;
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_image_name)
        TextView tvImageName;
        @BindView(R.id.tv_image_success)
        TextView tvImageSuccess;
        @BindView(R.id.tv_image_failed)
        TextView tvImageFailed;
        @BindView(R.id.tv_image_upload)
        TextView tvImageUpload;
        @BindView(R.id.ll_bishi)
        LinearLayout ll_bishi;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; they are null until this returns.
            ButterKnife.bind(this, itemView);
        }
    }
}
