/*
 * Shows a centered dialog whose message comes from the content field, with a confirm button that
 * closes it and passes true to the constructor's Consumer, and a close view that only closes it.
 * The text is read when onShow runs, so content must be set before the popup is shown.
 */
package com.app.zzqx.view.pup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.zzqx.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.core.CenterPopupView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class GengXinPopupView extends CenterPopupView {

    private Consumer<Boolean> onClick;

    public GengXinPopupView(Context context,String content,Consumer<Boolean> onClick) {
        super(context);
        this.content = content;
        this.onClick = onClick;
    }
    /**
     * Set by the constructor or setContent and read only in onShow; a change made after showing
     * does not update the displayed text.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    //显示
    @Override
    protected void onShow() {
        super.onShow();
        TextView tv_content = findViewById(R.id.tv_content);
        TextView confirm = findViewById(R.id.tv_confirm);
        View close = findViewById(R.id.iv_colse);
        // Writes the stored content into the message view each time the popup is shown.
        tv_content.setText(getContent());
        RxView.clicks(confirm)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                        onClick.accept(true);
                    }
                });

        // Closing through this view dismisses without calling onClick, so the caller only ever
        // receives true, and only from confirm.
        RxView.clicks(close)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                    }
                });

    }

    //返回布局
    @Override
    protected int getImplLayoutId() {
        return R.layout.gengxin_pup;
    }
}
