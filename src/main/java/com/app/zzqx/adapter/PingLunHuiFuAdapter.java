/*
 * Binds reply rows for a RecyclerView: each row shows the replier's name, the time, the reply
 * text, the title of the article replied on, and a round avatar loaded with Glide. The caller owns
 * the list and sets an optional click listener. A tap reports the holder's current adapter
 * position, so the caller can index back into its own list.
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
import com.app.zzqx.bean.PlhfBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Rows of replies to the member's article comments. It shows the caller's list itself, so the
 * caller's notifyDataSetChanged after changing that list is enough, and a tapped position indexes
 * the same list.
 */
public class PingLunHuiFuAdapter extends RecyclerView.Adapter<PingLunHuiFuAdapter.ViewHolder> {

    private final List<PlhfBean.DataBean.AnswerTabulationBean> mList;
    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public PingLunHuiFuAdapter(List<PlhfBean.DataBean.AnswerTabulationBean> mList) {
        this.mList = mList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ping_lun_hui_fu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PlhfBean.DataBean.AnswerTabulationBean item = mList.get(position);
        holder.tvUserName.setText(item.getRealname());
        holder.tvTime.setText(item.getCreate_time());
        holder.tvContent.setText(item.getContent());
        // When the article or its title is missing, the label prefix is shown with an empty title,
        // so null never reaches setText.
        holder.tvArticleTitle.setText("原文：" + (item.getArticle() != null && item.getArticle().getTitle() != null ? item.getArticle().getTitle() : ""));
        // CircleCrop makes the avatar round; default_head shows while the image loads and when the
        // load fails.
        Glide.with(holder.itemView.getContext())
                .load(item.getHeadimg())
                .placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.ivUserImg);
        // A fresh listener is set on each bind because holders are recycled. It reads
        // getAdapterPosition at tap time rather than capturing position, so it stays right after
        // items move. That call can return RecyclerView.NO_POSITION (-1) for an item that was just
        // removed.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, and then onBindViewHolder is never called.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivUserImg;
        TextView tvUserName;
        TextView tvTime;
        TextView tvContent;
        TextView tvArticleTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ivUserImg = itemView.findViewById(R.id.iv_user_img);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvArticleTitle = itemView.findViewById(R.id.tv_article_title);
        }
    }
}
