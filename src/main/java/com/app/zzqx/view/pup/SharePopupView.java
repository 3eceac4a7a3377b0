/*
 * Shows a bottom sheet with three share options and a cancel button. Each option reports a fixed
 * integer to the Consumer set through setOnClick and then closes the sheet; cancel only closes it.
 * Taps are throttled to one per 600 ms, and the Consumer has to be set before an option is tapped.
 */
package com.app.zzqx.view.pup;

import android.content.Context;

import com.app.zzqx.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.core.BottomPopupView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SharePopupView extends BottomPopupView {

    private Consumer<Integer> onClick;

    public SharePopupView(Context context) {
        super(context);
    }

    public void setOnClick(Consumer<Integer> onClick) {
        this.onClick = onClick;
    }
    //显示
    @Override
    protected void onShow() {
        super.onShow();
        // The codes are fixed per view: ll_wxfxhy sends 0, ll_wxfxpyq sends 1 and ll_qqfx sends 2,
        // so the receiver's handling must match this mapping rather than the order the options are
        // listed here.
        RxView.clicks(findViewById(R.id.ll_wxfxhy))
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Unlike the other popups, the callback runs before dismiss, so it is
                        // called while the sheet is still showing.
                        onClick.accept(0);
                        dismiss();
                    }
                });
        RxView.clicks(findViewById(R.id.ll_qqfx))
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onClick.accept(2);
                        dismiss();
                    }
                });
        RxView.clicks(findViewById(R.id.ll_wxfxpyq))
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onClick.accept(1);
                        dismiss();
                    }
                });
        // Cancel closes the sheet without calling onClick, so no code is reported.
        RxView.clicks(findViewById(R.id.tv_cancel))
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
        return R.layout.share_popup_view;
    }
}
