/*
 * Shows a full-width attached filter popup with four mutually exclusive choice buttons, a title
 * input and cancel/confirm buttons. The tap handlers call tvChoose, which restyles the buttons and
 * records the current choice in index. Confirm closes the popup and hands a CallBean built from
 * that choice and the typed title to the Consumer set through setOnClick, so that Consumer has to
 * be set before confirm is tapped.
 */
package com.app.zzqx.view.pup;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.app.zzqx.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AttachCustomPopupView extends AttachPopupView {

    private Consumer<CallBean> onClick;

    public AttachCustomPopupView(Context context) {
        super(context);
    }

    /**
     * Holds the selected choice: 0 means nothing is selected, 1 to 4 name the highlighted button;
     * it persists across taps while the popup lives.
     */
    private int index = 0;


    public void setOnClick(Consumer<CallBean> onClick) {
        this.onClick = onClick;
    }

    //显示
    @Override
    protected void onShow() {
        super.onShow();
        TextView tv_choose_bt1 = findViewById(R.id.tv_choose_bt1);
        TextView tv_choose_bt2 = findViewById(R.id.tv_choose_bt2);
        TextView tv_choose_bt3 = findViewById(R.id.tv_choose_bt3);
        TextView tv_choose_bt4 = findViewById(R.id.tv_choose_bt4);
        EditText et_tilie = findViewById(R.id.et_tilie);
        TextView cancel = findViewById(R.id.tv_cancel);
        TextView confirm = findViewById(R.id.tv_confirm);
        // Each choice button passes its own number to tvChoose, throttled to one tap per 600 ms so
        // a quick double tap cannot select and then clear the same choice.
        RxView.clicks(tv_choose_bt1)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        tvChoose(1);
                    }
                });
        RxView.clicks(tv_choose_bt2)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        tvChoose(2);
                    }
                });
        RxView.clicks(tv_choose_bt3)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        tvChoose(3);
                    }
                });
        RxView.clicks(tv_choose_bt4)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        tvChoose(4);
                    }
                });
        RxView.clicks(cancel)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                    }
                });
        RxView.clicks(confirm)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Builds a fresh CallBean on every confirm from the state at that moment:
                        // the current index and the EditText text.
                        dismiss();
                        CallBean bean = new CallBean();
                        // When nothing is selected time_type is left unset, so it stays null and
                        // the receiver can tell "no choice" from choices "1" to "4".
                        if (index != 0)
                            bean.setTime_type(index+"");
                        bean.setTitle(et_tilie.getText().toString());
                        onClick.accept(bean);
                    }
                });
    }

    /**
     * First resets all four buttons to the default background and grey text, then highlights
     * button i unless it was already the selection, so exactly one or zero buttons end up
     * highlighted.
     */
    private void tvChoose(int i) {
        TextView tv_choose_bt1 = findViewById(R.id.tv_choose_bt1);
        TextView tv_choose_bt2 = findViewById(R.id.tv_choose_bt2);
        TextView tv_choose_bt3 = findViewById(R.id.tv_choose_bt3);
        TextView tv_choose_bt4 = findViewById(R.id.tv_choose_bt4);
        tv_choose_bt1.setBackgroundResource(R.drawable.screen_df);
        tv_choose_bt2.setBackgroundResource(R.drawable.screen_df);
        tv_choose_bt3.setBackgroundResource(R.drawable.screen_df);
        tv_choose_bt4.setBackgroundResource(R.drawable.screen_df);
        tv_choose_bt1.setTextColor(Color.parseColor("#333333"));
        tv_choose_bt2.setTextColor(Color.parseColor("#333333"));
        tv_choose_bt3.setTextColor(Color.parseColor("#333333"));
        tv_choose_bt4.setTextColor(Color.parseColor("#333333"));
        // Tapping the selected button again clears it: with index 2, tvChoose(2) leaves all four
        // plain and stores 0; with index 2, tvChoose(3) highlights button 3 and stores 3.
        if (index == i) {
            i = 0;
        } else {
            if (i == 1) {
                tv_choose_bt1.setTextColor(Color.parseColor("#ffdf1a00"));
                tv_choose_bt1.setBackgroundResource(R.drawable.screen_selected);
            } else if (i == 2) {
                tv_choose_bt2.setTextColor(Color.parseColor("#ffdf1a00"));
                tv_choose_bt2.setBackgroundResource(R.drawable.screen_selected);
            } else if (i == 3) {
                tv_choose_bt3.setTextColor(Color.parseColor("#ffdf1a00"));
                tv_choose_bt3.setBackgroundResource(R.drawable.screen_selected);
            } else if (i == 4) {
                tv_choose_bt4.setTextColor(Color.parseColor("#ffdf1a00"));
                tv_choose_bt4.setBackgroundResource(R.drawable.screen_selected);
            }
        }
        // Stores the final value, 0 after a toggle-off, so the next confirm and the next toggle
        // comparison both use it.
        index = i;

    }


    //返回宽度
    @Override
    protected int getPopupWidth() {
        // Makes the popup as wide as the app window rather than sizing it from its content.
        return XPopupUtils.getAppWidth(getContext());
    }

    //返回布局
    @Override
    protected int getImplLayoutId() {
        return R.layout.news_list_screen_pup;
    }
    
    /**
     * Result passed to the confirm callback: time_type is the choice number as text, or null when
     * none is selected, and title is the text typed into the input, possibly empty.
     */
    public static class CallBean {
        public String getTime_type() {
            return time_type;
        }

        public void setTime_type(String time_type) {
            this.time_type = time_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String time_type;
        public String title;
        
    }
}
