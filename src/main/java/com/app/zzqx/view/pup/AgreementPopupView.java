/*
 * Shows a centered agreement dialog whose text carries two tappable, highlighted titles that each
 * open WebActivity with a url and title extra, plus cancel and confirm buttons. Everything is
 * wired in onShow once the layout from getImplLayoutId has been inflated; the buttons close the
 * popup and then pass false or true to the Consumer given in the constructor or through
 * setOnClick.
 */
package com.app.zzqx.view.pup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.app.zzqx.R;
import com.app.zzqx.WebActivity;
import com.app.zzqx.util.klog.KLog;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.core.CenterPopupView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AgreementPopupView extends CenterPopupView {

    /**
     * Read at tap time, so a Consumer set through setOnClick before a tap replaces the one from
     * the constructor; it receives false for cancel and true for confirm.
     */
    private Consumer<Boolean> onClick;

    public AgreementPopupView(Context context, Consumer<Boolean> onClick) {
        super(context);
        this.onClick = onClick;
    }

    public void setOnClick(Consumer<Boolean> onClick) {
        this.onClick = onClick;
    }


    //显示
    @Override
    protected void onShow() {
        super.onShow();
        TextView cancel = findViewById(R.id.tv_cancel);
        TextView confirm = findViewById(R.id.tv_confirm);
        // throttleFirst lets only the first click in each 600 ms window through, so a double tap
        // cannot report twice.
        RxView.clicks(cancel)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The popup is dismissed before the callback runs, so the callback sees it
                        // already closing.
                        dismiss();
                        onClick.accept(false);
                    }
                });
        RxView.clicks(confirm)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dismiss();
                        onClick.accept(true);
                    }
                });

        TextView tv_content = findViewById(R.id.tv_content);
        // The span offsets below are character indexes into this exact text, so any change to the
        // wording must move them too.
        SpannableString ss = new SpannableString("请您务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款。您可阅读《用户协议》和《隐私政策》详细信息。如您同意，请点击“同意”开始接受我们的服务。");
        SpannableStringBuilder style = new SpannableStringBuilder(ss);
        // Offsets 34 to 40 (end exclusive) cover the six characters from the opening 《 to the
        // closing 》 of the first bracketed title; the colour span and the clickable span share
        // this range.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#409EFF")), 34, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的前景色，高亮  
        style.setSpan(new ClickableSpan() {  //设置部分文字点击事件  
            @Override
            public void onClick(View v) {
                KLog.i("mlzh", "SpannableStringBuilder===" + "用户协议");
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", "https://www.company.example/privacyb.html");
                intent.putExtra("title", "用户协议");
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);      //取消下划线  
            }

        }, 34, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Offsets 41 to 47 cover the second bracketed title, starting right after the 和 at index
        // 40.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#409EFF")), 41, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的前景色，高亮  
        style.setSpan(new ClickableSpan() {  //设置部分文字点击事件  
            @Override
            public void onClick(View v) {
                KLog.i("mlzh", "SpannableStringBuilder===" + "隐私政策");
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", "https://www.company.example/privacy.html");
                intent.putExtra("title", "隐私政策");
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);      //取消下划线  
            }

        }, 41, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(style);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, and
        // neither link would respond.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //返回布局
    @Override
    protected int getImplLayoutId() {
        // This layout must contain tv_cancel, tv_confirm and tv_content, because onShow looks them
        // up by those ids.
        return R.layout.agreement_pup;
    }
}
