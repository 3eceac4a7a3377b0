package com.app.zzqx;

import android.content.Intent;

import java.util.Map;

/**
 * 政府工作 / 在线互动 列表 (pageType 1 = 在线互动): MyCollectActivity's list over article/gain_tabulation.
 */
public class ZfNewsActivity extends MyCollectActivity {

    /**
     * 1 selects the interact list. Any other value, including a missing extra, selects the work
     * list.
     */
    private int pageType = 0;

    @Override
    public void initParameterM() {
        super.initParameterM();
        if (getIntent() != null) {
            pageType = getIntent().getIntExtra("pageType", 0);
        }
    }

    @Override
    protected String listUrl() {
        return "article/gain_tabulation";
    }

    @Override
    protected void putListParams(Map<String, Object> map) {
        map.put("type", pageType == 1 ? "interact" : "work");
    }

    @Override
    protected int articleRequestCode() {
        // Articles are opened under this code. The same number is the result code that a login
        // hands on below.
        return 33333;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login made inside an article is handed on to the home page.
        if (resultCode == 33333) {
            setResult(33333);
        }
    }

    @Override
    public String barTitleM() {
        return pageType == 1 ? "在线互动" : "政府工作";
    }
}
