/*
 * Finds each row's child views once and caches them by id, so rebinding a recycled row skips
 * findViewById. The setters cast the cached view to the type they need.
 */
package com.mellario.video.framework.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellario.video.framework.helper.GlideHelper;

/**
 * 通用 ViewHolder：按 id 缓存子 View
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public CommonViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        // A miss stores whatever findViewById returned. If that was null, the next call looks the
        // id up again.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    /**
     * The view must be a TextView (a Button qualifies), or the cast throws ClassCastException.
     */
    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setButtonText(int viewId, String text) {
        setText(viewId, text);
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    /**
     * A remote image, a local image or a local video (its first frame).
     */
    public void setImageUrl(Context context, int viewId, String url) {
        // Nothing is loaded when the context is a finishing or destroyed activity; GlideHelper
        // checks this.
        GlideHelper.loadUrl(context, url, (ImageView) getView(viewId));
    }
}
