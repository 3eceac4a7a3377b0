/* Stand-in for ctetin ExpandableTextView (com.ctetin.expandabletextviewlibrary), not served by the registry:
   a TextView whose content turns each [text](id) into a tappable blue "text" reported to an OnLinkClickListener. */
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ctetin.expandabletextviewlibrary.app.LinkType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpandableTextView extends TextView {
    private static final Pattern SELF_LINK = Pattern.compile("\\[([^\\[\\]]*)\\]\\(([^()]*)\\)");
    private OnLinkClickListener linkClickListener;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setLinkClickListener(OnLinkClickListener listener) {
        linkClickListener = listener;
    }

    /**
     * Only [text](id) links are styled here. The library also folds long content behind an expand
     * toggle and marks mentions and web links.
     */
    public void setContent(String content) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (content != null) {
            Matcher m = SELF_LINK.matcher(content);
            int last = 0;
            while (m.find()) {
                sb.append(content, last, m.start());
                final String text = m.group(1);
                final String id = m.group(2);
                int start = sb.length();
                sb.append(text);
                sb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (linkClickListener != null) {
                            linkClickListener.onLinkClickListener(LinkType.SELF, text, id);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(Color.parseColor("#409EFF"));
                        ds.setUnderlineText(false);
                    }
                }, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                last = m.end();
            }
            sb.append(content, last, content.length());
        }
        setText(sb);
    }

    // Only a touch that starts on a link is taken; others reach the row's own click handling.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !onLink(event)) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    private boolean onLink(MotionEvent event) {
        Layout layout = getLayout();
        if (layout == null || !(getText() instanceof Spanned)) {
            return false;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return false;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        return ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class).length > 0;
    }

    public interface OnLinkClickListener {
        void onLinkClickListener(LinkType type, String content, String selfContent);
    }
}
