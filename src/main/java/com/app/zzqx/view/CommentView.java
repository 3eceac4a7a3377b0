/*
 * Builds a bottom comment bar that inflates its own layout and shows a capped comment count, a
 * collect icon, and share and count blocks that XML attributes can hide. Taps arrive as throttled
 * RxBinding streams. The collect block reports the current state to the host, the count block
 * scrolls a host-supplied NestedScrollView to the comments section, and the input block opens a
 * CommentPopupView. Opening the popup first sends users with no stored user id to LoginActivity;
 * otherwise it waits for the callback from AppUtil.isbindPhone. The hint, type and callbacks are
 * shared state that the host sets before taps arrive, and the typed comment comes back through
 * onConfirm.
 */
package com.app.zzqx.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.app.zzqx.LoginActivity;
import com.app.zzqx.R;
import com.app.zzqx.util.AppUtil;
import com.app.zzqx.util.Utils;
import com.app.zzqx.view.pup.CommentPopupView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CommentView extends RelativeLayout {

    private TextView tv_comments_content;

    private LinearLayout ll_comments_number;
    private ImageView iv_comments_number;
    private TextView tv_comments_number;

    private ImageView iv_comments_uncollect;
    private ImageView iv_comments_share;

    /**
     * Only drives which icon is shown and what the collect tap reports. The view never flips it
     * itself, so the host must call setCollection after handling the tap.
     */
    private boolean isCollection = false;
    /**
     * Raw comment count. The label shows it by the same rule in setAttribute and initView: zero is
     * blank, 1 to 999 appear as is, and anything larger is capped.
     */
    private long number = 0;

    private View ll_comments_uncollect;
    private View ll_comments_share;

    private View ll_comments_content;

    /**
     * Hint handed to the next popup. It is reset to contentHintDf on each input tap and on each
     * popup dismiss, so a custom hint from setAttribute only lasts for one popup opened directly
     * through showCommentPopupView.
     */
    private String contentHint = "";
    private String contentHintDf = "快来发表你的观点";

    //0-一级评论，1-二级评论和以下评论
    private int type = 0;
    /**
     * Both stay null until setNestedScrollView is called, and until then count taps do nothing.
     */
    private View commentsRootView;
    private NestedScrollView nestedScrollView;

    public CommentView(Context context) {
        super(context);
        initView(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    public void setNestedScrollView(NestedScrollView nestedScrollView, View commentsRootView){
        this.nestedScrollView = nestedScrollView;
        this.commentsRootView = commentsRootView;
    }

    /**
     * Updates the default hint and the current hint together, then pushes the hint to the input
     * label at once.
     */
    public void setContentHintDf(String contentHintDf) {
        this.contentHintDf = contentHintDf;
        contentHint = "" + contentHintDf;
        if (tv_comments_content != null) {
            tv_comments_content.setHint(contentHint);
        }
    }

    /**
     * Receives the text confirmed in the popup. It is read only at confirm time, so it may be set
     * or replaced after the popup is already open.
     */
    private Consumer<String> onConfirm;

    public void setOnConfirm(Consumer<String> onConfirm) {
        this.onConfirm = onConfirm;
    }

    public boolean isCollection() {
        return isCollection;
    }

    /**
     * Only swaps between the collect and uncollect images; no callback fires.
     */
    public void setCollection(boolean collection) {
        isCollection = collection;
        if (iv_comments_uncollect != null) {
            if (isCollection) {
                iv_comments_uncollect.setImageResource(R.mipmap.collect);
            } else {
                iv_comments_uncollect.setImageResource(R.mipmap.uncollect);
            }
        }
    }

    /**
     * Called with the state as it was before the tap, e.g. false when the item is not yet
     * collected, so the host decides to collect it.
     */
    private Consumer<Boolean> onCollectionCall;

    public void setOnCollectionCall(Consumer<Boolean> onCollectionCall) {
        this.onCollectionCall = onCollectionCall;
    }

    /**
     * A null or empty hint keeps the previous one. Count text: 0 gives an empty label, 1000 gives
     * "999+", and 42 gives "42".
     */
    public void setAttribute(long number, String contentHint) {
        this.number = number;
        if (!StringUtils.isEmpty(contentHint)) {
            this.contentHint = contentHint;
        }
        if (tv_comments_number != null) {
            if (number == 0) {
                tv_comments_number.setText("");
            } else if (number > 999) {
                tv_comments_number.setText("999+");
            } else {
                tv_comments_number.setText(String.valueOf(number));
            }
        }
    }

    /**
     * Lets the host, for example inside onConfirm, tell which comment level the text belongs to.
     * An input tap resets it to 0, so a host that wants 1 must set it and then call
     * showCommentPopupView directly.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }


    /**
     * Runs from every constructor. Inflating with attach set to true makes this view the parent,
     * which is why findViewById can reach the children.
     */
    private void initView(final Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.comment_view, this, true);
        tv_comments_content = findViewById(R.id.tv_comments_content);

        ll_comments_number = findViewById(R.id.ll_comments_number);
        iv_comments_number = findViewById(R.id.iv_comments_number);
        tv_comments_number = findViewById(R.id.tv_comments_number);

        iv_comments_uncollect = findViewById(R.id.iv_comments_uncollect);
        iv_comments_share = findViewById(R.id.iv_comments_share);

        ll_comments_uncollect = findViewById(R.id.ll_comments_uncollect);
        ll_comments_share = findViewById(R.id.ll_comments_share);
        ll_comments_content = findViewById(R.id.ll_comments_content);
        if (attrs != null) {
            // Missing attributes default to true, so each block stays visible.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommentView);
            boolean showNumber = typedArray.getBoolean(R.styleable.CommentView_cv_showNumber, true);
            boolean showUncollect = typedArray.getBoolean(R.styleable.CommentView_cv_showUncollect, true);
            boolean showShare = typedArray.getBoolean(R.styleable.CommentView_cv_showShare, true);
            typedArray.recycle();
            if (!showUncollect) {
                ll_comments_uncollect.setVisibility(GONE);
            }
            if (!showShare) {
                ll_comments_share.setVisibility(GONE);
            }
            if (!showNumber) {
                ll_comments_number.setVisibility(GONE);
            }
        }

        // Field initializers have already run at this point, so number is 0 and isCollection is
        // false. The count starts empty and the uncollect icon shows until the host sets real
        // values.
        if (number == 0) {
            tv_comments_number.setText("");
        } else if (number > 999) {
            tv_comments_number.setText("999+");
        } else {
            tv_comments_number.setText(String.valueOf(number));
        }
        if (isCollection) {
            iv_comments_uncollect.setImageResource(R.mipmap.collect);
        } else {
            iv_comments_uncollect.setImageResource(R.mipmap.uncollect);
        }

        // throttleFirst passes only the first tap in each 600 ms window, so a quick double tap
        // fires once.
        RxView.clicks(ll_comments_uncollect).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onCollectionCall.accept(isCollection);
            }
        });
        RxView.clicks(ll_comments_content).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // A content tap always starts a top-level comment with the default hint and drops
                // any reply hint set earlier.
                contentHint = "" + contentHintDf;
                type = 0;
                showCommentPopupView();
            }
        });

        RxView.clicks(ll_comments_number).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                goCommentsSection();
            }
        });

    }

    /**
     * post defers the scroll until pending layout has run, so getTop returns the laid-out offset.
     * Because getTop is measured against the direct parent, the scroll lands on the section when
     * that parent is the scroll content.
     */
    public void goCommentsSection() {
        if (nestedScrollView != null){
            nestedScrollView.post(new Runnable() {
                public void run() {
                    nestedScrollView.scrollTo(0, commentsRootView.getTop());

                }
            });
        }
    }

    /**
     * With no stored user id, the top activity starts LoginActivity for a result and the popup is
     * not shown, so the user must tap again after logging in.
     */
    public void showCommentPopupView() {
        Activity activity = ActivityUtils.getTopActivity();
        if (StringUtils.isEmpty(Utils.getUserid(activity))) {
            activity.setResult(33333);
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 33333);
        } else {
            // The Boolean passed to the callback is not consulted; any call to the callback opens
            // the popup.
            AppUtil.INSTANCE.isbindPhone(activity, new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    initCommentPopupView();
                }
            });

        }
    }

    /**
     * Creates a new popup on every call, and it is destroyed on dismiss, so no popup state carries
     * over between openings.
     */
    private void initCommentPopupView() {
        CommentPopupView commentPopupView = new CommentPopupView(getContext());
        commentPopupView.setContentHint(contentHint);
        commentPopupView.setOnConfirm(new Consumer<String>() {
            @Override
            public void accept(String comment) throws Exception {
                if (onConfirm != null) {
                    onConfirm.accept(comment);
                }
            }
        });
        // autoFocusEditText(false) stops the keyboard from opening by itself when the popup
        // appears.
        XPopup.Builder builder = new XPopup.Builder(getContext()).isDestroyOnDismiss(true).autoFocusEditText(false).setPopupCallback(new XPopupCallback() {
            @Override
            public void onShow(BasePopupView basePopupView) {

            }

            @Override
            public void onDismiss(BasePopupView basePopupView) {
                // Restores the default hint so a reply hint set for this popup does not carry into
                // the next one.
                contentHint = "" + contentHintDf;
            }

            @Override
            public void beforeShow(BasePopupView basePopupView) {

            }

            @Override
            public void beforeDismiss(BasePopupView basePopupView) {

            }

            @Override
            public boolean onBackPressed(BasePopupView basePopupView) {
                // Returning false leaves back-press handling to XPopup's default behaviour.
                return false;
            }

            @Override
            public void onCreated(BasePopupView basePopupView) {

            }

            @Override
            public void onDrag(BasePopupView basePopupView, int value, float percent, boolean upOrLeft) {

            }

            @Override
            public void onClickOutside(BasePopupView basePopupView) {

            }

            @Override
            public void onKeyBoardStateChanged(BasePopupView basePopupView, int height) {

            }
        });
        builder.asCustom(commentPopupView).show();
    }
}
