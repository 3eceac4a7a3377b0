/*
 * Shows local image files, given as paths, center-cropped by Glide in item_images rows. setmList
 * points the adapter at the caller's list and redraws it. A tap reports the row's adapter position
 * to the listener, if one is set.
 */
package com.app.zzqx.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Horizontal list of picked local images (file paths); a tap reports the row position.
 */
public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ViewHolder> {

    /**
     * Null until setmList is called, and getItemCount reports 0 until then.
     */
    private List<String> mList;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagesAdapter() {
    }

    /**
     * Keeps the caller's list (not a copy), so later changes to it show on the next refresh.
     */
    public void setmList(List<String> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_images, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(holder.itemView.getContext())
                .load(new File(mList.get(position)))
                .placeholder(R.mipmap.news_placeholder)
                .error(R.mipmap.news_error)
                .centerCrop()
                .into(holder.ivImg);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Read at tap time, so the reported position follows rows that have moved since
                // they were bound.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }
}
