/*
 * Banner that loads each URL in its list into the holder's image view with Glide. It shows a
 * placeholder while the image loads and an error image when the load fails.
 */
package com.app.zzqx.adapter;

import com.app.zzqx.R;
import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * Banner of image URLs.
 */
public class ImageBannerAdapter extends BannerImageAdapter<String> {

    public ImageBannerAdapter(List<String> urls) {
        super(urls);
    }

    @Override
    public void onBindView(BannerImageHolder holder, String url, int position, int size) {
        Glide.with(holder.imageView)
                .load(url)
                .placeholder(R.mipmap.news_placeholder)
                .error(R.mipmap.news_error)
                .into(holder.imageView);
    }
}
