/*
 * Feeds banner images into their ImageViews through Glide.
 */
package com.ralrelix.m.android.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图加载（本地图片 id 或网络地址）
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Integers are cast so Glide treats them as drawable resource ids; every other path type
        // goes to Glide's generic load.
        if (path instanceof Integer) {
            Glide.with(context).load((Integer) path).into(imageView);
        } else {
            Glide.with(context).load(path).into(imageView);
        }
    }
}
