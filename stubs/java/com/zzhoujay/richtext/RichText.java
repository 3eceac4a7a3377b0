/* Stand-in for zzhoujay RichText (com.zzhoujay.richtext), not served by the registry:
   shows HTML in a TextView (android.text.Html) with tappable links and <img> pictures loaded by Glide. */
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class RichText {
    private static File cacheDir;
    private static Context appContext;
    /** Picture loads not finished yet; recycle() cancels them. */
    private static final Set<CustomTarget<Bitmap>> PENDING = new HashSet<>();

    private final String html;
    private OnUrlClickListener urlClickListener;

    private RichText(String html) {
        this.html = html;
    }

    public static void initCacheDir(Context context) {
        appContext = context.getApplicationContext();
        cacheDir = new File(context.getCacheDir(), "richText");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static void recycle() {
        if (appContext != null) {
            for (CustomTarget<Bitmap> target : new HashSet<>(PENDING)) {
                Glide.with(appContext).clear(target);
            }
        }
        PENDING.clear();
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    public RichText urlClick(OnUrlClickListener listener) {
        urlClickListener = listener;
        return this;
    }

    public void into(final TextView textView) {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return loadPicture(textView, source);
            }
        };
        SpannableStringBuilder text = new SpannableStringBuilder(
                HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null));
        // Each link goes to the listener; a false answer leaves the tap without effect.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            final String url = span.getURL();
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (urlClickListener != null) {
                        urlClickListener.urlClicked(url);
                    }
                }
            }, start, end, flags);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static int maxWidth(TextView textView) {
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        return width > 0 ? width : textView.getResources().getDisplayMetrics().widthPixels;
    }

    /** A grey box until the picture arrives, then the picture scaled to fit the text width. */
    private static Drawable loadPicture(final TextView textView, String source) {
        final PictureDrawable picture = new PictureDrawable(maxWidth(textView));
        if (source == null || source.isEmpty()) {
            return picture;
        }
        Context context = appContext != null ? appContext : textView.getContext().getApplicationContext();
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                PENDING.remove(this);
                picture.show(new BitmapDrawable(textView.getResources(), resource), resource.getWidth(), resource.getHeight(), maxWidth(textView));
                // Set the text again so the line heights follow the new picture size.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                PENDING.remove(this);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };
        PENDING.add(target);
        Glide.with(context).asBitmap().load(source).into(target);
        return picture;
    }

    private static class PictureDrawable extends Drawable {
        private Drawable inner;

        PictureDrawable(int width) {
            inner = new ColorDrawable(0xFFEEEEEE);
            setSize(width, width / 2);
        }

        void show(Drawable drawable, int width, int height, int maxWidth) {
            inner = drawable;
            if (width > maxWidth) {
                height = height * maxWidth / width;
                width = maxWidth;
            }
            setSize(width, height);
        }

        private void setSize(int width, int height) {
            setBounds(0, 0, width, height);
            inner.setBounds(0, 0, width, height);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            inner.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
