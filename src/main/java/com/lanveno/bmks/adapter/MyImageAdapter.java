/*
 * Pages through a list of image URLs. Each page gets its own PhotoView, and Glide loads the image
 * into it. getCount returns 0 for a null list. Pages are added to and removed from the container
 * as the pager requests them.
 */
package com.lanveno.bmks.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class MyImageAdapter extends PagerAdapter {

    private List<String> imageUrls;
    private Context activity;

    public MyImageAdapter(List<String> imageUrls, Context activity) {
        this.imageUrls = imageUrls;
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String imageUrl = imageUrls.get(position);
        // A fresh view is built for each page; nothing is reused between pages.
        PhotoView photoView = new PhotoView(activity);
        Glide.with(activity).load(imageUrl).into(photoView);
        container.addView(photoView);
        photoView.setOnClickListener(v -> {
        });
        return photoView;
    }

    @Override
    public int getCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the PhotoView returned by instantiateItem, so removing it undoes the
        // addView above.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager discard and recreate every page on notifyDataSetChanged,
        // so a changed URL list is redrawn in full.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }
}
