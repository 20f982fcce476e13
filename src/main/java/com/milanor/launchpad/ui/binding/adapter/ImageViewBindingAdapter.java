package com.milanor.launchpad.ui.binding.adapter;

import android.databinding.BindingAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageViewBindingAdapter {
    @BindingAdapter("imageUrl")
    public static void setImageUrl(ImageView imageView, String url) {
        // Picasso rejects an empty path, so an empty url loads nothing (as null does).
        Picasso.with(imageView.getContext())
                .load(url == null || url.isEmpty() ? null : url)
                .into(imageView);
    }
}
