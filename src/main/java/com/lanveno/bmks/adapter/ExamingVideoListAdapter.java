/*
 * Lists one subject's recorded videos as radio rows with a play control, and keeps a single choice
 * in currentSelect. A tap on a radio sets the choice and rebinds every row, so only that row shows
 * checked; a tap on play goes to the listener. The getters then read the chosen row: its id, its
 * name, and its file on this device. getPath takes that file from the row itself or, failing that,
 * from the local LitePal table by videoId.
 */
package com.lanveno.bmks.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanveno.bmks.R;
import com.lanveno.bmks.interfaces.OnItemClickListener;
import com.lanveno.bmks.ui.model.VideoRecordRes;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos recorded for one subject; the user picks one to submit, a tap on 播放 reports the row.
 * A video the server lists is found on this device by its videoId.
 */
public class ExamingVideoListAdapter extends RecyclerView.Adapter<ExamingVideoListAdapter.ViewHolder> {
    private final Context context;
    private final String subjectName;
    private final ArrayList<VideoRecordRes> videos;
    private final OnItemClickListener onItemClickListener;
    /**
     * Index into videos of the chosen row; it stays -1 until the user taps a radio.
     */
    private int currentSelect = -1;

    public ExamingVideoListAdapter(Context context, String subjectName, ArrayList<VideoRecordRes> videos, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.subjectName = subjectName;
        this.videos = videos;
        this.onItemClickListener = onItemClickListener;
    }

    /** The chosen row, -1 when none. */
    public int getCurrentSelect() {
        return currentSelect;
    }

    /** The chosen video's file on this device, null when it has none. */
    public String getPath() {
        return currentSelect < 0 ? null : getPath(currentSelect);
    }

    /**
     * Prefers the path on the row itself. A row with no videoId returns that path as it is, even
     * when empty or null, since there is nothing to look it up by. Otherwise the first stored
     * VideoRecordRes with the same videoId supplies the path, and no match gives null. The query
     * runs on the calling thread.
     */
    public String getPath(int position) {
        VideoRecordRes video = videos.get(position);
        if (!TextUtils.isEmpty(video.getLocalPath()) || video.getVideoId() == null) {
            return video.getLocalPath();
        }
        List<VideoRecordRes> stored = LitePal.where("videoId = ?", video.getVideoId()).find(VideoRecordRes.class);
        return stored.isEmpty() ? null : stored.get(0).getLocalPath();
    }

    public String getCurrentVideoId() {
        return currentSelect < 0 ? null : videos.get(currentSelect).getVideoId();
    }

    public String getOriginalName() {
        return currentSelect < 0 ? null : videos.get(currentSelect).getOriginalName();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_examing_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows are labelled by position, so row 0 reads "<subject>视频1".
        holder.rbSelect.setText(subjectName + "视频" + (position + 1));
        holder.rbSelect.setChecked(position == currentSelect);
        holder.rbSelect.setOnClickListener(v -> {
            currentSelect = position;
            // A full refresh, rather than updating two items, so the row that was checked before
            // is redrawn unchecked.
            notifyDataSetChanged();
        });
        holder.tvPlay.setOnClickListener(v -> onItemClickListener.OnItemClicked(position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RadioButton rbSelect;
        final TextView tvPlay;

        ViewHolder(View itemView) {
            super(itemView);
            rbSelect = itemView.findViewById(R.id.rb_select);
            tvPlay = itemView.findViewById(R.id.tv_play);
        }
    }
}
