/*
 * Home banner adapter: onCreateHolder inflates item_image_title, and onBindView loads the cover
 * with Glide, sets the title and attaches a click handler. The listener is read at tap time, so
 * one set after binding still receives taps.
 */
package com.app.zzqx.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.R;
import com.app.zzqx.bean.HomeDataBean;
import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Home banner: each page shows the article's cover with its title along the bottom.
 */
public class ImageTitleAdapter extends BannerAdapter<HomeDataBean.DataBean.BannerTabulationBean, ImageTitleAdapter.ImageTitleHolder> {

    /**
     * May be null, and taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public ImageTitleAdapter(List<HomeDataBean.DataBean.BannerTabulationBean> datas) {
        super(datas);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ImageTitleHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ImageTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_title, parent, false));
    }

    @Override
    public void onBindView(ImageTitleHolder holder, HomeDataBean.DataBean.BannerTabulationBean data, int position, int size) {
        Glide.with(holder.itemView)
                .load(data.getCover())
                .placeholder(R.mipmap.news_placeholder)
                .error(R.mipmap.news_error)
                .into(holder.ivCover);
        // The title text is set again on each bind, replacing what the reused holder last showed.
        holder.tvTitle.setText(data.getTitle());
        // position is the real index into the list, not the looped banner position.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    /**
     * Receives the tapped view and the item's index in the list passed to the constructor.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ImageTitleHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;

        ImageTitleHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
