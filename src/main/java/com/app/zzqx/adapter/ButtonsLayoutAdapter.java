/*
 * Banner adapter whose pages are grids of tiles. onCreateHolder inflates an empty
 * item_buttons_page, and onBindView fills its ll_tiles with horizontal rows of COLUMNS tiles taken
 * from page.getTbas(), each tile inflated from itemLayout. Subclasses choose itemLayout through
 * the protected constructor. The click consumer is read when a tile is tapped, so setOnClick also
 * applies to pages bound earlier.
 */
package com.app.zzqx.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.zzqx.R;
import com.app.zzqx.bean.TbaBean;
import com.app.zzqx.util.ImageLoad;
import com.youth.banner.adapter.BannerAdapter;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Banner of tile pages: each page is a TbaBean whose getTbas() tiles are laid out five to a row
 * (40dp icons; ButtonsLayoutAdapter_50 gives another tile layout); a tap hands the tapped tile to
 * the consumer set with setOnClick.
 */
public class ButtonsLayoutAdapter extends BannerAdapter<TbaBean, ButtonsLayoutAdapter.PageHolder> {

    /**
     * Tiles per row, also used as each row's weightSum.
     */
    private static final int COLUMNS = 5;

    private Activity activity;
    /**
     * Layout inflated for each tile. It must contain iv_icon and tv_name, which are read without a
     * null check.
     */
    private int itemLayout;
    /**
     * May be null, and taps are then ignored.
     */
    private Consumer<TbaBean> onClick;

    public ButtonsLayoutAdapter(Activity activity, List<TbaBean> pages) {
        this(activity, pages, R.layout.item_buttons);
    }

    protected ButtonsLayoutAdapter(Activity activity, List<TbaBean> pages, int itemLayout) {
        super(pages);
        this.activity = activity;
        this.itemLayout = itemLayout;
    }

    public void setOnClick(Consumer<TbaBean> onClick) {
        this.onClick = onClick;
    }

    @Override
    public PageHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buttons_page, parent, false));
    }

    @Override
    public void onBindView(PageHolder holder, TbaBean page, int position, int size) {
        // Banner holders are reused across pages, so the old rows are removed first; otherwise the
        // tiles of the last page bound would remain.
        holder.llTiles.removeAllViews();
        List<TbaBean> tiles = page.getTbas();
        // A page with a null tile list stays empty.
        if (tiles == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        LinearLayout row = null;
        for (int i = 0; i < tiles.size(); i++) {
            TbaBean tile = tiles.get(i);
            // A new row starts at every index that is a multiple of 5: 7 tiles give a row of tiles
            // 0–4 and a row of tiles 5–6. Index 0 always creates a row, so row is set before the
            // first inflate.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(holder.itemView.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                // weightSum keeps a short last row in the same columns as the full ones.
                row.setWeightSum(COLUMNS);
                holder.llTiles.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            View item = inflater.inflate(itemLayout, row, false);
            ImageView ivIcon = item.findViewById(R.id.iv_icon);
            TextView tvName = item.findViewById(R.id.tv_name);
            ImageLoad.INSTANCE.load(activity, ivIcon, tile.getImg(), R.mipmap.news_placeholder, R.mipmap.news_error);
            tvName.setText(tile.getName());
            item.setOnClickListener(v -> {
                if (onClick != null) {
                    // Consumer.accept declares Exception, so any failure in the handler is printed
                    // here and not thrown out of the click.
                    try {
                        onClick.accept(tile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Width 0 with weight 1 against weightSum 5 makes each tile a fifth of the row, so a
            // two-tile row keeps its tiles at that width on the left.
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        LinearLayout llTiles;

        PageHolder(@NonNull View itemView) {
            super(itemView);
            llTiles = itemView.findViewById(R.id.ll_tiles);
        }
    }
}
