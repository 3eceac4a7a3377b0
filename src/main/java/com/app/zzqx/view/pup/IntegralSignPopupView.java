package com.app.zzqx.view.pup;

import android.content.Context;
import android.widget.TextView;

import com.app.zzqx.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Centred sign-in result showing the caller's points text; the confirm button closes it.
 */
public class IntegralSignPopupView extends CenterPopupView {

    private String integralNum = "";
    private TextView tvIntegralNum;

    public IntegralSignPopupView(Context context) {
        super(context);
    }

    /**
     * The whole line to show, e.g. "获得积分+5分". It may be set before or after the popup is
     * created.
     */
    public void setIntegralNum(String integralNum) {
        this.integralNum = integralNum;
        // Before onCreate the view is still null. The text is then only kept, and onCreate applies
        // it.
        if (tvIntegralNum != null) {
            tvIntegralNum.setText(integralNum);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvIntegralNum = findViewById(R.id.tv_integral_num);
        // This applies text set before creation. With nothing set, the default "" leaves the line
        // empty.
        tvIntegralNum.setText(integralNum);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }

    //返回布局
    @Override
    protected int getImplLayoutId() {
        return R.layout.integral_sign_pup;
    }
}
