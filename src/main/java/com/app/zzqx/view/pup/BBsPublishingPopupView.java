package com.app.zzqx.view.pup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.zzqx.R;
import com.app.zzqx.bean.ForumPlateListBean;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

/**
 * Full-width plate list shown below the publishing screen's bar. A tap stores the plate and
 * dismisses; the caller reads getChooseForumPlate() in its dismiss callback.
 */
public class BBsPublishingPopupView extends AttachPopupView {

    private List<ForumPlateListBean> forumPlateListBeans;
    /** Null until a plate is tapped; kept across shows. */
    private ForumPlateListBean chooseForumPlate;
    private LinearLayout llPlateList;

    public BBsPublishingPopupView(Context context) {
        super(context);
    }

    public void setForumPlateListBeans(List<ForumPlateListBean> forumPlateListBeans) {
        this.forumPlateListBeans = forumPlateListBeans;
        // Before onCreate the container is null; the list is then built on the next show.
        if (llPlateList != null) {
            showPlates();
        }
    }

    public ForumPlateListBean getChooseForumPlate() {
        return chooseForumPlate;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        llPlateList = findViewById(R.id.ll_plate_list);
    }

    //显示
    @Override
    protected void onShow() {
        super.onShow();
        // Rebuilt on every show, so the current choice is marked.
        showPlates();
    }

    private void showPlates() {
        // Cleared first so repeated shows or list updates do not duplicate rows.
        llPlateList.removeAllViews();
        if (forumPlateListBeans == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ForumPlateListBean plate : forumPlateListBeans) {
            // The parent gives layout params but the row is not attached, so addView below adds it
            // once.
            TextView row = (TextView) inflater.inflate(R.layout.bbs_publishing_pup_item, llPlateList, false);
            row.setText(plate.getName());
            // Matched by reference, so a new list with equal plates shows no choice marked.
            row.setTextColor(plate == chooseForumPlate ? Color.parseColor("#DF1A00") : Color.parseColor("#333333"));
            row.setOnClickListener(v -> {
                // Stored before dismiss so the dismiss callback can read it.
                chooseForumPlate = plate;
                dismiss();
            });
            llPlateList.addView(row);
        }
    }

    //返回宽度
    @Override
    protected int getPopupWidth() {
        // Full app width, regardless of the anchor's width.
        return XPopupUtils.getAppWidth(getContext());
    }

    //返回布局
    @Override
    protected int getImplLayoutId() {
        return R.layout.bbs_publishing_pup;
    }
}
