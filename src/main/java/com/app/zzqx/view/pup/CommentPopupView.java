/*
 * Bottom input popup for a comment. An optional hint is applied when the popup is built, and the
 * send button passes the trimmed, non-empty text to the Consumer set by setOnConfirm before
 * closing.
 */
package com.app.zzqx.view.pup;

import android.content.Context;
import android.widget.EditText;

import com.app.zzqx.R;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.core.BottomPopupView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Bottom comment input: 发送 hands non-empty text to onConfirm and dismisses.
 */
public class CommentPopupView extends BottomPopupView {

    private String contentHint = "";
    private Consumer<String> onConfirm;

    public CommentPopupView(Context context) {
        super(context);
    }

    public void setContentHint(String contentHint) {
        this.contentHint = contentHint;
    }

    public void setOnConfirm(Consumer<String> onConfirm) {
        this.onConfirm = onConfirm;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.comment_popup_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The hint is read only here, so setContentHint must be called before the popup is first
        // created.
        EditText et_comment = findViewById(R.id.et_comment);
        // An empty hint keeps the layout's default one.
        if (contentHint != null && !contentHint.isEmpty()) {
            et_comment.setHint(contentHint);
        }
        RxView.clicks(findViewById(R.id.tv_send))
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String text = et_comment.getText().toString().trim();
                        // Whitespace-only input trims to empty: a toast is shown and the popup
                        // stays open.
                        if (text.isEmpty()) {
                            ToastUtils.showShort("请输入评论内容");
                            return;
                        }
                        // Without a consumer, the text is discarded and the popup still closes.
                        if (onConfirm != null) {
                            onConfirm.accept(text);
                        }
                        dismiss();
                    }
                });
    }
}
