/*
 * Holds one list of load targets, URL strings or Uris, and on each page loads one of them with
 * Glide into a new ImageView. The view itself is the page key: instantiateItem adds and returns
 * it, isViewFromObject compares by identity, and destroyItem removes it. Because getItemPosition
 * always answers POSITION_NONE, notifyDataSetChanged rebuilds every page.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of an image gallery, one image per page, from API images or from local URIs. A tap on a
 * page is reported to the PagerClickListener.
 */
public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Told when a gallery page is tapped.
     */
    public interface PagerClickListener {
        void onPageClicked();
    }

    private final Context context;
    /**
     * Each entry is a URL string or a Uri, whichever Glide is given to load.
     */
    private final List<Object> images = new ArrayList<>();
    private PagerClickListener pagerClickListener;

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    public void setImages(List<DsApiImageInfo> imageInfos) {
        images.clear();
        for (DsApiImageInfo imageInfo : imageInfos) {
            // Only the URL is kept; the image's other fields play no part in paging.
            images.add(imageInfo.url);
        }
        notifyDataSetChanged();
    }

    public void setImageUris(List<Uri> imageUris) {
        images.clear();
        // The URIs are copied into the adapter's own list, so later changes to the caller's list
        // do not show.
        images.addAll(imageUris);
        notifyDataSetChanged();
    }

    public void setPagerClickListener(PagerClickListener listener) {
        pagerClickListener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page counts as gone, so after setImages the pager recreates its pages instead of
        // keeping views with the old images.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> {
            // Read at tap time, so a listener set after the pages exist still gets the taps.
            if (pagerClickListener != null) {
                pagerClickListener.onPageClicked();
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(context).load(images.get(position)).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
