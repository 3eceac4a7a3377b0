/*
 * RecyclerView adapter over a list of WorkTabulationBean. setDataList swaps in a list and redraws
 * every row, and onBindViewHolder fills the title, the optional source, a date cut by TimeCut and
 * a Glide cover. The row layout comes from the constructor, and subclasses pass their own through
 * the protected one. A tap reports the row's adapter position to the listener, if one is set.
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
import com.app.zzqx.util.TimeCut;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of the home page's work articles: title, source and date beside the cover.
 * HomeZxhdAdapter shows the interact articles with its own card layout, which has no source line.
 */
public class HomeWorkAdapter extends RecyclerView.Adapter<HomeWorkAdapter.ViewHolder> {

    /**
     * Starts as an empty list. setDataList may also set null, and getItemCount then reports 0.
     */
    private List<? extends HomeDataBean.DataBean.WorkTabulationBean> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Row layout. It must contain tv_title, tv_time and iv_cover, while tv_showname is optional.
     */
    private int itemLayout;

    public HomeWorkAdapter() {
        this(R.layout.item_home_work);
    }

    protected HomeWorkAdapter(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    /**
     * Keeps the caller's list without copying it. The wildcard also accepts lists of subclasses of
     * the bean.
     */
    public void setDataList(List<? extends HomeDataBean.DataBean.WorkTabulationBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeDataBean.DataBean.WorkTabulationBean bean = dataList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        // In a layout without tv_showname the view is null, and the source is skipped.
        if (holder.tvShowname != null) {
            holder.tvShowname.setText(bean.getShowname());
        }
        holder.tvTime.setText(bean.getCreate_time() == null ? "" : TimeCut.INSTANCE.cut(bean.getCreate_time()));
        Glide.with(holder.itemView)
                .load(bean.getCover())
                .placeholder(R.mipmap.news_placeholder)
                .error(R.mipmap.news_error)
                .into(holder.ivCover);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read when the row is tapped, not when it was bound, so it stays
                // correct after rows shift. It is -1 (NO_POSITION) while the row is being removed.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvShowname;
        TextView tvTime;
        ImageView ivCover;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvShowname = itemView.findViewById(R.id.tv_showname);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivCover = itemView.findViewById(R.id.iv_cover);
        }
    }
}
