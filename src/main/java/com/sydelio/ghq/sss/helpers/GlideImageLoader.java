/*
 * Banner image loader that hands each path straight to Glide and shows a placeholder drawable when
 * loading fails.
 */
package com.sydelio.ghq.sss.helpers;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sydelio.ghq.sss.R;
import com.youth.banner.loader.ImageLoader;

/**
 * 首页 Banner 的图片加载器（Glide）
 */
public class GlideImageLoader extends ImageLoader {
    /**
     * Path is passed to Glide unchanged, so any source type Glide accepts can be used. errorOf
     * sets placeholder_image as the image shown when the load fails.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).apply(RequestOptions.errorOf(R.drawable.placeholder_image)).into(imageView);
    }
}
