package com.app.zzqx.view;

import android.content.Context;
import android.widget.EditText;

import com.app.zzqx.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.core.BottomPopupView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Bottom comment input. 发送 keeps the text and dismisses; the caller reads isSend() and
 * getComment() when the popup is dismissed.
 */
public class CustomEditTextBottomPopup extends BottomPopupView {

    private boolean send = false;
    /**
     * Updated only when 发送 is tapped.
     */
    private String comment = "";

    public CustomEditTextBottomPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.comment_popup_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RxView.clicks(findViewById(R.id.tv_send))
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        EditText et_comment = findViewById(R.id.et_comment);
                        // Trimmed text is kept even when empty; callers check getComment()
                        // themselves.
                        comment = et_comment.getText().toString().trim();
                        send = true;
                        dismiss();
                    }
                });
    }

    /**
     * Called when the popup shows: puts the kept text back into the input and clears the sent flag.
     */
    public void setComment() {
        // Without this reset, a popup dismissed by tapping outside would still report the earlier
        // send.
        send = false;
        EditText et_comment = findViewById(R.id.et_comment);
        if (et_comment != null) {
            et_comment.setText(comment);
            et_comment.setSelection(comment.length());
        }
    }

    public boolean isSend() {
        return send;
    }

    public String getComment() {
        return comment;
    }
}
