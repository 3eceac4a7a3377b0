/*
 * Lets the user view and edit a personal signature. On create it posts type "gain" to
 * "member/autograph" and fills the edit box when errno is 0. The modify button trims the text,
 * rejects empty text or text over 100 characters, then posts type "update" with the content. A
 * successful update sets result code 4444 and closes the screen. Each response is parsed with
 * Gson, and its UI work runs through runOnUiThread.
 */
package com.app.zzqx;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.zzqx.bean.PersonalSignatureBean;
import com.app.zzqx.util.Api;
import com.app.zzqx.util.MyCallBack;
import com.app.zzqx.util.Utils;
import com.google.gson.Gson;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PersonalSignatureActivity extends AppActivity {
    private static int PERSONALSIGNATURECODE = 5555;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private String personalSignature;
    @BindView(R.id.et_personalSignature)
    EditText etPersonalSignature;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_signature);
        // Binding has to follow setContentView so the views exist. It has to precede initData,
        // which writes the title.
        ButterKnife.bind(this);
        initData();

    }

    private void initData() {
        mTvTitle.setText("个性签名");
        requestPersonalSignature();
    }

    /**
     * 个性签名请求
     */
    private void requestPersonalSignature() {
        Map<Object, Object> params = new HashMap<>();
        params.put("type","gain");
        Api.apiPost(this, "member/autograph", params, new MyCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                final PersonalSignatureBean bean = gson.fromJson(result, PersonalSignatureBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Only errno 0 fills the box; any other reply leaves it empty and shows
                        // nothing.
                        if (bean.getErrno() == 0) {

                            etPersonalSignature.setText(bean.getData().getContent());
                        }

                    }
                });

            }
        });

    }


    @OnClick({R.id.back, R.id.tv_modify})
    public void onViewClick(View view) {
        // The whole switch, including back, runs only when Utils.isFastClick() returns true.
        if (Utils.isFastClick()) {
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;

                case R.id.tv_modify:
                    // Trimming means input of only spaces counts as empty and is rejected.
                    String content = etPersonalSignature.getText().toString().trim();
                    if (content.isEmpty()) {
                        ToastUtils.showShortToast(PersonalSignatureActivity.this, "请输入内容");
                        return;
                    }
                    // length() counts UTF-16 units, so 100 passes and 101 is rejected. Characters
                    // outside the BMP count as two.
                    if (content.length() > 100) {
                        ToastUtils.showShortToast(PersonalSignatureActivity.this, "个性签名最多100个字");
                        return;
                    }
                    Map<Object, Object> params = new HashMap<>();
                    params.put("type", "update");
                    params.put("content", content);
                    Api.apiPost(PersonalSignatureActivity.this, "member/autograph", params, new MyCallBack() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(String result) {
                            Gson gson = new Gson();
                            final PersonalSignatureBean bean = gson.fromJson(result, PersonalSignatureBean.class);
                            // The callback's UI changes are moved onto the main thread with
                            // runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bean.getErrno() == 0) {
                                        ToastUtils.showShortToast(PersonalSignatureActivity.this, "修改成功");
                                        // The result code is set before finish so the activity
                                        // that started this screen receives 4444 only after a
                                        // successful update.
                                        PersonalSignatureActivity.this.setResult(4444);
                                        finish();


                                    } else {
                                        ToastUtils.showLongToast(PersonalSignatureActivity.this, "修改失败");
                                    }
                                }
                            });

                        }
                    });


                    break;
            }
        }
    }
}
