/*
 * Edits the member's single delivery address. initViewM wires the save button and calls initDataM,
 * which fetches the stored address and fills the three fields. save checks name, phone and address
 * in that order, posts them, and on success sets result code 4444 and finishes, so the caller can
 * see that an address was saved.
 */
package com.app.zzqx;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.zzqx.bean.AddressBean;
import com.app.zzqx.bean.BaseBean;
import com.app.zzqx.util.Api;
import com.app.zzqx.util.HttpCallBack;
import com.app.zzqx.util.RxHttp;
import com.app.zzqx.util.Utils;
import com.blankj.utilcode.util.GsonUtils;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The member's delivery address: shows the stored one and saves a new one, answering 4444.
 */
public class DeliveryAddressAddActivity extends AppActivity {

    private EditText etName;
    private EditText etPhone;
    private EditText etAddress;

    @Override
    public int initVariableIdM() {
        return R.layout.activity_delivery_address_add;
    }

    @Override
    public String barTitleM() {
        return "收货地址";
    }

    @Override
    public boolean isShowBackM() {
        return true;
    }

    @Override
    public void initViewM(Bundle savedInstanceState) {
        super.initViewM(savedInstanceState);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        etAddress = findViewById(R.id.et_address);
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()) {
                    save();
                }
            }
        });
        // Loads the stored address as soon as the fields are found, so they are filled before the
        // user edits.
        initDataM();
    }

    @Override
    public void initDataM() {
        super.initDataM();
        Map<String, Object> map = new HashMap<>();
        // The request carries no parameters.
        RxHttp.INSTANCE.rxPost(Api.MEMBER_MY_ADDRESS, map, new HttpCallBack<AddressBean>() {
            @Override
            public BaseBean<AddressBean> onTransition(String json) {
                return GsonUtils.fromJson(json, new TypeToken<BaseBean<AddressBean>>() {
                }.getType());
            }

            @Override
            public void onCall(BaseBean<AddressBean> bean) {
                if (bean.isSuccessful() && bean.getData() != null) {
                    etName.setText(bean.getData().getName());
                    etPhone.setText(bean.getData().getPhone());
                    etAddress.setText(bean.getData().getAddress());
                } else if (bean.getErrno() != -100) {
                    ToastUtils.showShortToast(DeliveryAddressAddActivity.this, "" + bean.getErrmsg());
                }
            }
        });
    }

    private void save() {
        String name = etName.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        // The first failed check shows its own toast and stops; the phone check goes through
        // AccountForm, which toasts for an empty or malformed number.
        if (name.isEmpty()) {
            ToastUtils.showShortToast(DeliveryAddressAddActivity.this, "请输入收货人姓名");
            return;
        }
        String phone = AccountForm.checkedPhone(this, etPhone);
        if (phone == null) {
            return;
        }
        if (address.isEmpty()) {
            ToastUtils.showShortToast(DeliveryAddressAddActivity.this, "请输入收货地址");
            return;
        }
        // Shown only after every check has passed, and dismissed in the callback on both outcomes.
        loadingPopup.show();
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("phone", phone);
        map.put("address", address);
        AccountForm.post(Api.MEMBER_ADD_ADDRESS, map, bean -> {
            loadingPopup.dismiss();
            if (bean.isSuccessful()) {
                ToastUtils.showShortToast(DeliveryAddressAddActivity.this, "保存成功");
                // A caller receives 4444 only after a successful save; leaving with back keeps the
                // default RESULT_CANCELED.
                setResult(4444);
                finish();
            } else {
                // errno -100 is shown as a network error, any other failure with the server's
                // message.
                ToastUtils.showShortToast(DeliveryAddressAddActivity.this, bean.getErrno() == -100 ? "网络异常" : "" + bean.getErrmsg());
            }
        });
    }
}
